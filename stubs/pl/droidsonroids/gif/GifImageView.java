/*
 * Stand-in for android-gif-drawable's GifImageView: the real one decodes GIFs through a native
 * library that does not load under Robolectric, so this is a plain ImageView (frames do not animate).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
