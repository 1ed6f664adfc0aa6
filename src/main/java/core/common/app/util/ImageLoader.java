/*
 * Fills an ImageView from a drawable id at once or from a URL downloaded on a two-thread pool,
 * with the bitmap posted back to the main thread. The view's tag holds the last URL asked for, and
 * the posted step checks it so a slow download cannot replace a newer one.
 */
package core.common.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Puts an image into an ImageView: a resource id at once, a URL once downloaded. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * At most two downloads run at once; others wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** source is an Integer drawable id or a String URL; anything else, or an empty URL, is skipped. */
    public void loadImage(final ImageView view, Object source) {
        if (view == null) {
            return;
        }
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
            return;
        }
        if (!(source instanceof String) || ((String) source).isEmpty()) {
            return;
        }
        final String url = (String) source;
        // Set before the download starts so the later check sees the latest request.
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download or undecodable data leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another URL meanwhile keeps its new image.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait up to 10 s, holding a pool thread meanwhile.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, including an HTTP error status surfacing from getInputStream, yields
            // null.
            return null;
        }
    }
}
