/*
 * Holds the SharedPreferences file name and the key strings that BeautySpImp uses for each stored
 * int; renaming any value leaves data already saved under the old name unreachable.
 */
package com.yz.live.sp.beauty;

public class BeautySpPublic {

    public final static String SP_NAME = "beauty_data";

    public final static String BEAUTY_STYLE = "beautyStyle";
    public final static String BEAUTY_STYLE_SMOOTH = "beautyStyleSmooth";
    public final static String BEAUTY_STYLE_NATURE = "beautyStyleNature";
    public final static String BEAUTY_STYLE_PS = "beautyStylePs";
    public final static String BEAUTY_WHITENESS_LEVEL = "beautyWhitenessLevel";
    public final static String BEAUTY_RUDDY_LEVEL = "beautyRuddyLevel";
    public final static String LIVE_MIRROR_TYPE = "liveMirrorType";
}
