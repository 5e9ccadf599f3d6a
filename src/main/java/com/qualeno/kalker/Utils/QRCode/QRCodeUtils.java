/*
 * Renders text as a square QR code bitmap in the background and shows it in an ImageView.
 * generateQRCode configures the renderer, and its success callback hands the bitmap to showQRCode,
 * which sets it on the UI thread. On failure the error is only logged and the view keeps its old
 * image.
 */
package com.qualeno.kalker.Utils.QRCode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;

public class QRCodeUtils {

    // Constant, because width and height are equal.
    private static final int SIZE = 800;
    /**
     * Passed to the renderer's margin setting together with SIZE.
     */
    private static final int MARGIN = 20;

    public static void generateQRCode(final String content, final ImageView imageView, final Activity activity) {
        new AwesomeQRCode.Renderer()
                .contents(content)
                .size(SIZE)
                .margin(MARGIN)
                .dotScale(1f)
                .roundedDots(false)
                .renderAsync(new AwesomeQRCode.Callback() {
                    @Override
                    public void onRendered(AwesomeQRCode.Renderer renderer, Bitmap bitmap) {
                        showQRCode(imageView, bitmap, activity);
                    }

                    @Override
                    public void onError(AwesomeQRCode.Renderer renderer, Exception e) {
                        e.printStackTrace();
                        Log.wtf("QRCode", "error on generate");
                    }
                });
    }

    /**
     * Posts to the UI thread because the render callback is not assumed to run on it, and view
     * changes must happen there.
     */
    private static void showQRCode(final ImageView imageView, final Bitmap qrCode, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(qrCode);
            }
        });
    }

}
