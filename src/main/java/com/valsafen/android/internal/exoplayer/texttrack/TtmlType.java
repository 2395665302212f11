package com.valsafen.android.internal.exoplayer.texttrack;

/**
 * Maps TTML sub-type strings to constants. from compares exactly and case-sensitively; any
 * unmatched string, including null, gives UNKOWN, and "unknown" maps to UNKOWN too.
 */
public enum TtmlType {
    UNKOWN("unknown"),
    IMAGE("ttml_image"),
    TEXT("ttml_text");

    private final String type;

    TtmlType(String type) {
        this.type = type;
    }

    public static TtmlType from(String type) {
        for (TtmlType textTrackType : TtmlType.values()) {
            if (textTrackType.getType().equals(type)) {
                return textTrackType;
            }
        }
        return TtmlType.UNKOWN;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Gives, for example, TtmlType{type='ttml_text'} rather than the constant name.
        return "TtmlType{" +
                "type='" + type + '\'' +
                "}";
    }
}
