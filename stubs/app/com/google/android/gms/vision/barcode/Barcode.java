/*
 * Stand-in for Play services' Barcode: the format constant the app asks for and the read value.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
