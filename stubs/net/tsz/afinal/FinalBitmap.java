// Stand-in for afinal's FinalBitmap (afinal is not served): loads the image at an http(s), file or
// content URI on a background thread and sets it on the ImageView on the main thread. When a view
// is asked for another image meanwhile, only the latest one is set.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

public class FinalBitmap {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalBitmap");
        t.setDaemon(true);
        return t;
    });
    private static final Map<ImageView, String> LATEST = Collections.synchronizedMap(new WeakHashMap<>());
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(final ImageView imageView, final String uri) {
        LATEST.put(imageView, uri);
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            final Bitmap bitmap = load(uri);
            main.post(() -> {
                if (bitmap != null && uri.equals(LATEST.get(imageView))) imageView.setImageBitmap(bitmap);
            });
        });
    }

    private Bitmap load(String uri) {
        try (InputStream in = open(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w("FinalBitmap", "cannot load " + uri, e);
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return FinalHttp.CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute().body().byteStream();
        }
        if ("file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
