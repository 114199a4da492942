package com.yz.live.provider;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider (authority packageName + ".fileprovider" in the manifest), through which
 * the camera writes the cover photo.
 */
public class MyProvider extends FileProvider {

    /**
     * Plain file Uri, for paths the app itself reads back (the gallery pick).
     */
    public static Uri getUriForFile(File file) {
        return Uri.fromFile(file);
    }
}
