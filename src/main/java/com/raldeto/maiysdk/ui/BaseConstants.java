package com.raldeto.maiysdk.ui;

public class BaseConstants {
    /** Length of the SDK's slide animations, in ms. */
    public static final int animDuration = 300;
}
