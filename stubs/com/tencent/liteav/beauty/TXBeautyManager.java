// Stand-in for Tencent's live push SDK (a camera and streaming device, not here): the pusher's
// beauty and filter settings, kept so that a host can read them back.
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

public class TXBeautyManager {

    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;
    private Bitmap filter;
    private float filterStrength;

    public int getBeautyStyle() { return beautyStyle; }

    public void setBeautyStyle(int beautyStyle) { this.beautyStyle = beautyStyle; }

    public int getBeautyLevel() { return beautyLevel; }

    public void setBeautyLevel(int beautyLevel) { this.beautyLevel = beautyLevel; }

    public int getWhitenessLevel() { return whitenessLevel; }

    public void setWhitenessLevel(int whitenessLevel) { this.whitenessLevel = whitenessLevel; }

    public int getRuddyLevel() { return ruddyLevel; }

    public void setRuddyLevel(int ruddyLevel) { this.ruddyLevel = ruddyLevel; }

    /** The filter's lookup image; null for none. */
    public Bitmap getFilter() { return filter; }

    public void setFilter(Bitmap filter) { this.filter = filter; }

    public float getFilterStrength() { return filterStrength; }

    public void setFilterStrength(float filterStrength) { this.filterStrength = filterStrength; }
}
