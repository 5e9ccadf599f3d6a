/*
 * Stand-in for the AwesomeQRCode renderer, which no registry serves. It really encodes the
 * contents as a QR code with ZXing and draws it black on white, size by size pixels with the
 * given margin, square dots at full scale (the only style the app asks for).
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class AwesomeQRCode {

    public interface Callback {
        void onRendered(Renderer renderer, Bitmap bitmap);

        void onError(Renderer renderer, Exception e);
    }

    public static class Renderer {
        private String contents;
        private int size;
        private int margin;

        public Renderer contents(String contents) {
            this.contents = contents;
            return this;
        }

        public Renderer size(int size) {
            this.size = size;
            return this;
        }

        public Renderer margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Renderer dotScale(float dotScale) {
            return this;
        }

        public Renderer roundedDots(boolean roundedDots) {
            return this;
        }

        /**
         * Renders on a thread of its own and reports there.
         */
        public void renderAsync(final Callback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = render();
                    } catch (Exception e) {
                        callback.onError(Renderer.this, e);
                        return;
                    }
                    callback.onRendered(Renderer.this, bitmap);
                }
            }).start();
        }

        private Bitmap render() throws Exception {
            int inner = size - 2 * margin;
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, inner, inner,
                    Collections.singletonMap(EncodeHintType.MARGIN, 0));
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int mx = x - margin;
                    int my = y - margin;
                    boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                            && matrix.get(mx, my);
                    pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        }
    }
}
