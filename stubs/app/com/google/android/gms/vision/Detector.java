/*
 * Stand-in for Play services' vision Detector. There is no camera image to search here: what the
 * camera sees is handed in by the host through CameraSource, and the detector passes it on to its
 * processor as one detection.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    void detect(T item) {
        SparseArray<T> items = new SparseArray<>();
        items.append(0, item);
        if (processor != null)
            processor.receiveDetections(new Detections<>(items));
    }
}
