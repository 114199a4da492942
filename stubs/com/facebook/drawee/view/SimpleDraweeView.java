// Stand-in for Fresco's SimpleDraweeView: Fresco's image pipeline is native code for devices only
// and cannot run under Robolectric, so this ImageView loads its URI (http(s), file or content)
// through the afinal FinalBitmap stand-in. It takes no fresco: layout attributes.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the old image, then shows the one at uri once it has loaded (null leaves it empty). */
    @Override
    public void setImageURI(Uri uri) {
        setImageDrawable(null);
        if (uri != null) {
            FinalBitmap.create(getContext()).display(this, uri.toString());
        }
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }
}
