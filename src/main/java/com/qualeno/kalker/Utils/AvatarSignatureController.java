package com.qualeno.kalker.Utils;

/**
 * Signature controller for loading person avatar.
 * Every time person data changes, signature needs to change also.
 * Singleton pattern included
 */
class AvatarSignatureController {
    private static AvatarSignatureController instance;
    private long signature = 0;
    private InternalDataManager idm = new InternalDataManager();

    private AvatarSignatureController(){
    }

    public static AvatarSignatureController getInstance() {
        if (instance == null)
            instance = new AvatarSignatureController();
        return instance;
    }

    /**
     * Use to get current signature
     */
    long getSignature() {
        if (signature == 0)
            signature = idm.getAvatarSignature();
        return signature;
    }

    /**
     * Use to update signature every time avatar changes
     */
    void updateSignature() {
        signature = System.currentTimeMillis();
        idm.saveAvatarSignature(signature);
    }

    /**
     * Use when the logged user is removed
     */
    void clearSignature() {
        signature = 0;
        idm.saveAvatarSignature(signature);
    }

}
