// Stand-in for the SVGA player library (com.opensource.svgaplayer): reads the named asset and reports
// it on the main thread, as the library does; the animation itself is not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * This stub reads the asset on the calling thread before returning, while the SVGA library
     * does its reading and parsing on a background thread.
     */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            final SVGAVideoEntity entity = new SVGAVideoEntity(name, out.toByteArray());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(entity);
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
