/*
 * The three display modes for the boot image. Each constant carries the lowercase string that
 * getValue returns for comparison with the answer's display field, for example bg_only.
 */
package com.tortelio.android.splash;

/**
 * How the boot image is shown, matched (ignoring case) against InitialResult.BootImgBean.img_display.
 */
public enum ShowType {
    /** foreground and background */
    TYPE_SHOW_NORMAL("normal"),
    /** background only */
    TYPE_SHOW_BG_ONLY("bg_only"),
    /** foreground only */
    TYPE_SHOW_FG_ONLY("fg_only");

    private final String value;

    ShowType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
