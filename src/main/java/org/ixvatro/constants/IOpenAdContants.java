/*
 * Groups enumerations whose constants each carry a fixed string code, such as view modes, view
 * states, video states, slot types and network types. Every enum here except ApiFramework
 * implements IOpenAdEnum, exposes its code through getValue and offers a static parse(String).
 * That method scans values() in declaration order and returns the first constant whose code
 * matches ignoring case, or null when none does. AdSlotType adds an integer code with its own
 * parse(int), and NetworkType and MraidNetworkType add small derived helpers. The types hold no
 * state beyond their final codes.
 */
package org.ixvatro.constants;

public interface IOpenAdContants {
    /**
     * View modes keyed by lowercase codes; parse("EXPAND") and parse("expand") both give EXPAND
     * because the match ignores case.
     */
    public enum ViewMode implements IOpenAdEnum {
        EXPAND("expand"),
        COLLAPSE("collapse"),
        THUMBNAIL("thumbnail");

        private final String value;

        ViewMode(String s) {
            value = s;
        }

        /**
         * Linear scan with early break; an unknown code or a null argument returns null, since
         * equalsIgnoreCase(null) is false, so callers must null-check the result.
         */
        public static ViewMode parse(String other) {
            ViewMode ret = null;
            for (ViewMode vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Sender codes are uppercase, but parse still accepts "app" or "Ad" through the
     * case-insensitive match.
     */
    public enum MessageSender implements IOpenAdEnum {
        APP("APP"), SDK("SDK"), AD("AD");

        private final String value;

        MessageSender(String s) {
            value = s;
        }

        public static MessageSender parse(String other) {
            MessageSender ret = null;
            for (MessageSender vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * View state codes; LEFT_BEHIND uses an underscore, so parse("left-behind") returns null while
     * parse("left_behind") returns LEFT_BEHIND.
     */
    public enum ViewState implements IOpenAdEnum {
        LOADING("loading"), DEFAULT("default"), RESIZED("resized"), EXPANDED("expanded"), HIDDEN("hidden"),
        LEFT_BEHIND("left_behind"), OPENED("opened");

        private final String value;

        ViewState(String s) {
            value = s;
        }

        public static ViewState parse(String other) {
            ViewState ret = null;
            for (ViewState vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Close region positions use hyphenated codes; BOTTOM_RIGTH is the constant whose code is
     * "bottom-right", so parse("bottom-right") yields BOTTOM_RIGTH.
     */
    public enum MraidCloseRegionPosition implements IOpenAdEnum {
        TOP_LEFT("top-left"), TOP_CENTER("top-center"), TOP_RIGHT("top-right"), CENTER("center"),
        BOTTOM_LEFT("bottom-left"), BOTTOM_CENTER("bottom-center"), BOTTOM_RIGTH("bottom-right");

        private final String value;

        MraidCloseRegionPosition(String s) {
            value = s;
        }

        public static MraidCloseRegionPosition parse(String other) {
            MraidCloseRegionPosition ret = null;
            for (MraidCloseRegionPosition vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Player states; PLAYBACK_COMPLETED is matched by the code "playback_completed", not
     * "completed".
     */
    public enum VideoState implements IOpenAdEnum {
        ERROR("error"), IDLE("idle"), PREPARING("preparing"), PREPARED("prepared"), PLAYING("playing"),
        PAUSED("paused"), PLAYBACK_COMPLETED("playback_completed");

        private final String value;

        VideoState(String s) {
            value = s;
        }

        public static VideoState parse(String other) {
            VideoState ret = null;
            for (VideoState vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * NONE is a real constant with code "none", distinct from the null that parse returns for
     * unrecognised text.
     */
    public enum Orientation implements IOpenAdEnum {
        PORTRAIT("portrait"), LANDSCAPE("landscape"), NONE("none");

        private final String value;

        Orientation(String s) {
            value = s;
        }

        public static Orientation parse(String other) {
            Orientation ret = null;
            for (Orientation vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public enum AdUnitType implements IOpenAdEnum {
        HTML5("html5"), VIDEO("video"), IMAGE("image");

        private final String value;

        AdUnitType(String s) {
            value = s;
        }

        public static AdUnitType parse(String other) {
            AdUnitType ret = null;
            for (AdUnitType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Slot types carry both a text code and an integer code; UNKNOWN uses -999999, which lies
     * outside the 7 to 12 range used by the others.
     */
    public enum AdSlotType implements IOpenAdEnum {
        UNKNOWN("unknown", -999999), PREROLL("preroll", 7), MIDROLL("midroll", 8), POSTROLL("postroll", 9),
        PAUSEROLL("pauseroll", 10), OVERLAY("overlay", 11), DISPLAY("display", 12);

        private final String value;
        private final int code;

        private AdSlotType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        /**
         * Looks up by integer code, e.g. parse(9) gives POSTROLL and parse(6) gives null; unlike
         * the string overload this cannot receive null.
         */
        public static AdSlotType parse(int other) {
            AdSlotType ret = null;
            for (AdSlotType t : values()) {
                if (t.code == other) {
                    ret = t;
                    break;
                }
            }
            return ret;
        }

        public static AdSlotType parse(String other) {
            AdSlotType ret = null;
            for (AdSlotType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        public int getIntCode() {
            return code;
        }

        /**
         * Integer code rendered as decimal text, e.g. OVERLAY gives "11" and UNKNOWN gives
         * "-999999".
         */
        public String getStringCode() {
            return String.valueOf(getIntCode());
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * PREROLL, MIDROLL and POSTROLL are linear; the result is a boxed Boolean but is never
         * null.
         */
        public Boolean isLinear() {
            return this == PREROLL || this == MIDROLL || this == POSTROLL;
        }

        /**
         * DISPLAY and PAUSEROLL are non-linear; OVERLAY and UNKNOWN count as neither linear nor
         * non-linear.
         */
        public Boolean isNonLinear() {
            return this == DISPLAY || this == PAUSEROLL;
        }
    }

    public enum CreativeType implements IOpenAdEnum {
        /**
         * THE_3RD_PARTY is parsed from the code "swf", not from its own name.
         */
        UNKNOWN("unknown"), VIDEO("video"), IMG("img"), THE_3RD_PARTY("swf");

        private final String value;

        CreativeType(String s) {
            value = s;
        }

        public static CreativeType parse(String other) {
            CreativeType ret = null;
            for (CreativeType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Two constants share the code "0", and because parse stops at the first match in declaration
     * order, parse("0") returns ONLINE_CONTENT_VIDEO_PAIR_ONLINE_ADVERTISING, never
     * ONLINE_CONTENT_VIDEO_PAIR_NATIVE_ADVERTISING; getValue still returns "0" for both.
     */
    public enum VC implements IOpenAdEnum {
        UNKNOWN("unknown"), ONLINE_CONTENT_VIDEO_PAIR_ONLINE_ADVERTISING("0"),
        ONLINE_CONTENT_VIDEO_PAIR_NATIVE_ADVERTISING("0"), NATIVE_CONTENT_VIDEO_PAIR_ONLINE_ADVERTISING("1"),
        NATIVE_CONTENT_VIDEO_PAIR_NATIVE_ADVERTISING("2");

        private final String value;

        VC(String s) {
            value = s;
        }

        public static VC parse(String other) {
            VC ret = null;
            for (VC vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public enum VideoQuality implements IOpenAdEnum {
        UNKNOWN("unknown"), ULTRA_HD("ultra_hd"), HD("hd"), SD("sd"), LOW("low");

        private final String value;

        VideoQuality(String s) {
            value = s;
        }

        public static VideoQuality parse(String other) {
            VideoQuality ret = null;
            for (VideoQuality vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public enum DeviceType implements IOpenAdEnum {
        UNKNOWN("unknown"), TABLET("tablet"), PHONE("phone");

        private final String value;

        DeviceType(String s) {
            value = s;
        }

        public static DeviceType parse(String other) {
            DeviceType ret = null;
            for (DeviceType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Codes are decimal strings; WIFI uses "1000" and the rest run from "0" for UNKNOWN to "15"
     * for HSPAPlus, so parse("13") gives LTE.
     */
    public enum NetworkType implements IOpenAdEnum {
        WIFI("1000"),
        UNKNOWN("0"),
        GPRS("1"),
        EDGE("2"),
        UMTS("3"),
        CDMA("4"),
        EVDO_0("5"),
        EVDO_A("6"),
        LxRTT("7"),
        HSDPA("8"),
        HSUPA("9"),
        HSPA("10"),
        IDEN("11"),
        EVDO_B("12"),
        LTE("13"),
        EHRPD("14"),
        HSPAPlus("15");

        private final String value;

        NetworkType(String s) {
            value = s;
        }

        public static NetworkType parse(String other) {
            NetworkType ret = null;
            for (NetworkType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        /**
         * Parses the string code, e.g. WIFI gives 1000 and LTE gives 13; every code in this enum
         * is numeric, so the conversion succeeds for each constant.
         */
        public int getIntValue() {
            return Integer.valueOf(getValue());
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Reachability codes separate from NetworkType; parse("wifi") gives MRAID_WIFI and
     * parse("1000") gives null.
     */
    public enum MraidNetworkType implements IOpenAdEnum {
        MRAID_UNKNOWN("unknown"), MRAID_OFFLINE("offline"), MRAID_CELL("cell"), MRAID_WIFI("wifi");

        private final String value;

        MraidNetworkType(String s) {
            value = s;
        }

        public static MraidNetworkType parse(String other) {
            MraidNetworkType ret = null;
            for (MraidNetworkType vm : values()) {
                if (vm.value.equalsIgnoreCase(other)) {
                    ret = vm;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Only MRAID_CELL and MRAID_WIFI count as online; MRAID_UNKNOWN and MRAID_OFFLINE return
         * false.
         */
        public Boolean isOnline() {
            return this == MRAID_CELL || this == MRAID_WIFI;
        }
    }

    /**
     * Plain enum without codes or parse; it does not implement IOpenAdEnum, so its constants are
     * identified by name only.
     */
    public enum ApiFramework {
        MRAID_1, MRAID_2, ORMMA_1, FULL_PACKAGE_OF_MOBILE_RICH_AD_INTERFACE, VIDEO, STATIC_IMAGE
    }
}
