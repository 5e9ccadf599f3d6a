/*
 * Stand-in for Play services' CameraSource. The camera is a device that is not here: a started
 * source is the running camera, and the host shows it a code with see(), which reaches the
 * detector as a detection would.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private static CameraSource running;

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    /**
     * The started camera, or null when none runs.
     */
    public static CameraSource getRunning() {
        return running;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        running = this;
        return this;
    }

    public void stop() {
        if (running == this)
            running = null;
    }

    public void release() {
        stop();
    }

    /**
     * Host side: the camera sees this item, for a barcode detector a Barcode.
     */
    @SuppressWarnings("unchecked")
    public void see(Object item) {
        ((Detector<Object>) detector).detect(item);
    }
}
