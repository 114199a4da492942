// Stand-in for the customviewlibs SoftKeyBoardListener (not served): watches the height of the
// window's visible frame; a drop of more than 200 px is the soft keyboard showing, a rise of more
// than 200 px is it hiding, each reported with the keyboard's height.
package com.jfc.app.customviewlibs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            if (diff > 200) {
                rootViewVisibleHeight = visibleHeight;
                if (listener != null) listener.keyBoardShow(diff);
            } else if (diff < -200) {
                rootViewVisibleHeight = visibleHeight;
                if (listener != null) listener.keyBoardHide(-diff);
            }
        });
    }

    public void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
