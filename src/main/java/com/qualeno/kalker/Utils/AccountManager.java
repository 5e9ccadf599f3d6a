/*
 * Holds the signed-in user as a lazily created singleton, loading it from InternalDataManager on
 * first access and writing it back after each change. Login builds the user from JSON person data,
 * stores the password, refreshes the device token when one exists, and stamps a new avatar
 * signature. Logout keeps the stored user but clears its password and logged flag before showing
 * the relogin screen. changeUser deletes the stored user entirely, shows the login screen and
 * resets the signature.
 */
package com.qualeno.kalker.Utils;

import com.google.gson.JsonElement;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.Utils.GCM.DeviceTokenService;

public class AccountManager {
    private static AccountManager instance;

    private FragmentController fc = FragmentController.getInstance();

    private InternalDataManager internalDataManager = new InternalDataManager();

    private User user;

    private AccountManager() {
        this.user = internalDataManager.getLoggedUser();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public void loginUser(JsonElement personData, String password) {
        Person person = Person.createPerson(personData);
        user = new User(person);
        user.isLogged = true;
        user.password = password;
        internalDataManager.saveLoggedUser(user);

        String token = DeviceTokenService.getToken();
        if (token != null)
            DatabaseAPI.getInstance().refreshToken(token);

        //be sure signature is up to date
        AvatarSignatureController.getInstance().updateSignature();
    }

    public void editUserData(User edited) {
        user = edited;
        internalDataManager.saveLoggedUser(user);
    }

    /**
     * Expects a loaded user, because user is dereferenced here without a check.
     */
    public void editUserAvatar(String newAvatar) {
        user.setAvatar(newAvatar);
        internalDataManager.saveLoggedUser(user);
        AvatarSignatureController.getInstance().updateSignature();
    }

    public void logoutUser() {
        user.isLogged = false;
        user.password = null;
        internalDataManager.saveLoggedUser(user);
        DatabaseAPI.getInstance().logoutUser();
        fc.loadReloginFragment();
    }

    public void changeUser() {
        user = null;
        internalDataManager.deleteLoggedUser();
        fc.loadLoginFragment();
        AvatarSignatureController.getInstance().clearSignature();
    }
}
