/*
 * Scans QR codes through the camera into a SurfaceView and reports each decoded value to a
 * listener on the UI thread. The constructor builds a QR-only barcode detector and an autofocus
 * camera source over it. start then hooks the surface callbacks and the detector processor, so the
 * camera starts once the surface exists and stops when it is destroyed. Detections store the first
 * code's text in qrCodeContent and post this object as a Runnable to the activity, whose run
 * passes the text on. stop releases the camera and surface and drops all references, so it is the
 * last call on an instance.
 */
package com.qualeno.kalker.Utils.QRCode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;

public class QRCodeReader implements SurfaceHolder.Callback, Detector.Processor<Barcode>, Runnable, View.OnClickListener {

    private SurfaceView cameraView;
    private BarcodeDetector barcodeDetector;
    private QRCodeListener qrCodeListener;
    /**
     * Last decoded text, written by receiveDetections and read later by run on the UI thread.
     */
    private String qrCodeContent;
    private Activity activity;
    private Context context;
    private CameraSource cameraSource;
    /**
     * When false, receiveDetections drops every frame's results, which pauses reporting without
     * stopping the camera.
     */
    public boolean isActive = true;

    /**
     * Only builds the detector and camera source, both on the application context; nothing runs
     * until start is called and the surface is created.
     */
    @RequiresPermission(android.Manifest.permission.CAMERA)
    public QRCodeReader(SurfaceView cameraView, QRCodeListener qrCodeListener, Activity activity) {
        this.cameraView = cameraView;
        this.qrCodeListener = qrCodeListener;
        this.activity = activity;
        context = activity.getApplicationContext();
        barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(context, barcodeDetector).setAutoFocusEnabled(true).build();
    }

    public void start() {
        cameraView.getHolder().addCallback(this);
        barcodeDetector.setProcessor(this);
    }

    public void stop() {
        // release camera resources and drop references
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        if (cameraView != null) {
            cameraView.getHolder().getSurface().release();
            cameraView = null;
        }
        barcodeDetector = null;
        context = null;
        activity = null;
        qrCodeListener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        ProgressBarDialog.getInstance().dismiss();
        try {
            // in case, if user changed permission on fly
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The camera starts only if permission is granted at this moment; if it was
                // revoked, the preview stays empty and no dialog is shown.
                cameraSource.start(cameraView.getHolder());
            }
        } catch (Exception e) {
            // initializing camera can fail, even if permissions are granted.
            // catch error and don't let application crash
            String errorMessage = ResourceProvider.getInstance().getString(R.string.qr_code_camera_error);
            // The OK button routes to onClick, which leaves the reader through the activity's back
            // action.
            new MessageDialog.Builder()
                    .setMessage(errorMessage)
                    .showCancelButton(false)
                    .setOkClickListener(this)
                    .build()
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops but keeps the camera source, so a recreated surface can start it again; only stop
        // releases it.
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void release() {
        // unused
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        if (!isActive) return;

        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        if (barcodes.size() != 0) {
            // When a frame holds several codes, only the first one is used.
            qrCodeContent = barcodes.valueAt(0).displayValue;
            activity.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        // Guards against delivery after stop has cleared the listener.
        if (qrCodeListener != null) {
            qrCodeListener.onQRCodeRead(qrCodeContent);
        }
    }

    @Override
    public void onClick(View view) {
        // go back from the reader
        activity.onBackPressed();
    }

    /**
     * Qr code listener.
     */
    public interface QRCodeListener {

        /**
         * Qr code has been read.
         *
         * @param qrCodeContent - data embedded into qr code.
         */
        void onQRCodeRead(String qrCodeContent);

    }

}
