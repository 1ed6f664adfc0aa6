package core.common.app.ads.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/** Renders an AnyThink native ad into the app's own view; that view takes the clicks. */
public class AdViewBinder implements ATNativeAdRenderer<NativeAd> {
    private final List<View> clickViews = new ArrayList<>();

    /** The context comes from the view's host; the views are made with the one given to createView. */
    public AdViewBinder(Context context) {
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        // 120 raw px, not dp.
        view.setMinimumHeight(120);
        return view;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        ((TextView) view).setText("AD");
        // Cleared on each render, so the list holds only the latest ad's view.
        clickViews.clear();
        clickViews.add(view);
    }

    /**
     * This is the live list, which the next render empties and refills.
     */
    public List<View> getClickViews() {
        return clickViews;
    }
}
