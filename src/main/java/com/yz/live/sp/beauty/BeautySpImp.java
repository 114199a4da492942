/*
 * Persists beauty and mirror settings as ints in a private SharedPreferences file named by
 * BeautySpPublic, behind a lazily created instance shared by the whole process. Callers obtain it
 * through getInstance, read values with getters that fall back to 0, and write them with setters
 * that commit at once.
 */
package com.yz.live.sp.beauty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class BeautySpImp {

    private static BeautySpImp instance;

    /**
     * One editor is created in the constructor and reused by every setter, so all writes go
     * through it, and each setter commits right after its put.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private BeautySpImp(Context context) {
        sp = context.getSharedPreferences(BeautySpPublic.SP_NAME,
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void init() {

    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is used
     * only on the first call, and later arguments are ignored.
     */
    public synchronized static BeautySpImp getInstance(Context context) {
        if (instance == null) {
            instance = new BeautySpImp(context);
        }
        return instance;
    }

    public int getBeautyStyle() {
        // Returns 0 when the key was never written, so 0 also stands for unset.
        return sp.getInt(BeautySpPublic.BEAUTY_STYLE, 0);
    }

    public void setBeautyStyle(int beautyStyle) {
        editor.putInt(BeautySpPublic.BEAUTY_STYLE, beautyStyle);
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        editor.commit();
    }


    public int getBeautyStyleSmooth() {
        return sp.getInt(BeautySpPublic.BEAUTY_STYLE_SMOOTH, 0);
    }

    public void setBeautyStyleSmooth(int beautyStyleSmooth) {
        editor.putInt(BeautySpPublic.BEAUTY_STYLE_SMOOTH, beautyStyleSmooth);
        editor.commit();
    }


    public int getBeautyStyleNature() {
        return sp.getInt(BeautySpPublic.BEAUTY_STYLE_NATURE, 0);
    }

    public void setBeautyStyleNature(int beautyStyleNature) {
        editor.putInt(BeautySpPublic.BEAUTY_STYLE_NATURE, beautyStyleNature);
        editor.commit();
    }


    public int getBeautyStylePs() {
        return sp.getInt(BeautySpPublic.BEAUTY_STYLE_PS, 0);
    }

    public void setBeautyStylePs(int beautyStylePs) {
        editor.putInt(BeautySpPublic.BEAUTY_STYLE_PS, beautyStylePs);
        editor.commit();
    }


    public int getBeautyWhitenessLevel() {
        return sp.getInt(BeautySpPublic.BEAUTY_WHITENESS_LEVEL, 0);
    }

    public void setBeautyWhitenessLevel(int beautyWhitenessLevel) {
        editor.putInt(BeautySpPublic.BEAUTY_WHITENESS_LEVEL, beautyWhitenessLevel);
        editor.commit();
    }


    public int getBeautyRuddyLevel() {
        return sp.getInt(BeautySpPublic.BEAUTY_RUDDY_LEVEL, 0);
    }

    public void setBeautyRuddyLevel(int beautyRuddyLevel) {
        editor.putInt(BeautySpPublic.BEAUTY_RUDDY_LEVEL, beautyRuddyLevel);
        editor.commit();
    }


    public int getLiveMirrorType() {
        return sp.getInt(BeautySpPublic.LIVE_MIRROR_TYPE, 0);
    }

    public void setLiveMirrorType(int liveMirrorType) {
        // Same put-then-commit as the other setters, chained because putInt returns the editor.
        editor.putInt(BeautySpPublic.LIVE_MIRROR_TYPE, liveMirrorType).commit();
    }
}
