/*
 * The two placements for the boot foreground image. Each constant carries the lowercase string
 * that getValue returns for comparison with the answer's position field.
 */
package com.tortelio.android.splash;

/**
 * Where the boot foreground image goes, matched (ignoring case) against InitialResult.BootImgBean.img_pos.
 */
public enum PositionType {
    /** middle of the screen */
    YPE_POS_MIDDLE("middle"),
    /** top of the screen */
    TYPE_POS_UP("up");

    private final String value;

    PositionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
