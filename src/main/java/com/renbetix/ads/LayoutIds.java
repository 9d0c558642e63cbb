package com.renbetix.ads;

public final class LayoutIds {
    /**
     * 0x7f is the package ID that aapt gives app resources.
     */
    public static final int LAYOUT_ID = 0x7f040000;
}
