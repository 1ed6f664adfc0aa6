package com.prilevex.routine;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android accepts a null text in Toast.makeText (TipToastManager sets the text afterwards);
 * Robolectric's shadow does not, so this one passes "" in its place.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only a null text is replaced. Any other text, the context and the duration reach
        // ShadowToast unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
