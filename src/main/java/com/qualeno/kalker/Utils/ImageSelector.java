/*
 * Lets a fragment pick an image and turn it into a small avatar file. selectPhoto starts the
 * system picker through the fragment. The fragment's activity result must then go to getPhotoUri
 * to get the picked image. createAvatarFile decodes that image, scales it to fit a 200 by 200 box
 * and writes it as JPEG into the app's cache directory.
 */
package com.qualeno.kalker.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSelector {
    /**
     * The fragment's own result handler passes this code back, and getPhotoUri checks it, so
     * results of other requests are ignored.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * A float, so the ratio in resizePhoto is computed as a fraction rather than in integer
     * division.
     */
    private static final float PHOTO_SIZE = 200;
    private static final int IMAGE_QUALITY = 40;

    private Fragment fragment;
    private ContentResolver contentResolver;

    public ImageSelector(Fragment fragment, ContentResolver contentResolver) {
        this.fragment = fragment;
        this.contentResolver = contentResolver;
    }

    public void selectPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    public Uri getPhotoUri(int requestCode, int resultCode, Intent data) {
        // Returns null when the picker was cancelled, when it is a result for another request, or
        // when it holds no image.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            return data.getData();
        else
            return null;
    }
    public File createAvatarFile(Uri photoUri, String filename) {
        File directory = fragment.getContext().getCacheDir();
        String fullName = filename + ".jpg";
        if(!directory.exists()) {
            directory.mkdir();
        }
        File file = null;
        try {
            // The name is the given name plus ".jpg", then random characters, then "avatar", so
            // two calls with the same name still give distinct files.
            file = File.createTempFile(fullName, "avatar", directory);
            if(file.exists()) {
                file.delete();
                file = File.createTempFile(fullName, "avatar", directory);
            }
            OutputStream stream = new FileOutputStream(file);
            try {
                processBitmap(photoUri, stream);

                stream.flush();
            } finally {
                stream.close();
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        // Errors are printed, not thrown. The result is null if the temp file could not be made,
        // and otherwise it is the file itself.
        return file;
    }

    private void processBitmap(Uri data, OutputStream stream) throws IOException {
        Bitmap photo = MediaStore.Images.Media.getBitmap(contentResolver, data);
        photo = resizePhoto(photo);
        photo.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, stream);
    }
    private Bitmap resizePhoto(Bitmap photo) {
        // The smaller ratio makes the longer side exactly 200 and keeps the shape. For 800 by 400
        // the ratio is min(0.25, 0.5) = 0.25, giving 200 by 100. Smaller images are enlarged: 100
        // by 50 gives ratio 2 and also becomes 200 by 100.
        float ratio = Math.min(
                (PHOTO_SIZE / photo.getWidth()),
                (PHOTO_SIZE / photo.getHeight()));

        int width = Math.round(ratio * photo.getWidth());
        int height = Math.round(ratio * photo.getHeight());

        return Bitmap.createScaledBitmap(photo, width, height, false);
    }
}
