/*
 * A TextView that draws its glyphs filled and stroked, which thickens the text by a settable
 * stroke width. It can also report itself as focused so that marquee scrolling runs.
 */
package com.anythink.natives.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.anythink.natives.R;

@SuppressLint("AppCompatCustomView")
public class StrikTextView extends TextView {

	public float strokeWidth = 0.6f;
	public boolean marquee; // marquee


	/**
	 * TextView scrolls a marquee only while focused or selected, so returning the flag lets
	 * marquee text scroll without real focus.
	 */
	@Override
	public boolean isFocused() {
		return this.marquee;
	}

	public StrikTextView(Context context) {
		this(context, null);
	}

	public StrikTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrikTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			TypedArray typedArray =
					context.obtainStyledAttributes(
							attrs, R.styleable.StrikTextView);
			// Without attrs, or when the attribute is absent, the 0.6 default stays.
			this.strokeWidth = typedArray.getFloat(R.styleable.StrikTextView_strikStorkeWidth, strokeWidth);
			this.marquee = typedArray.getBoolean(R.styleable.StrikTextView_strikMarquee, false);
			typedArray.recycle();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		TextPaint paint = this.getPaint();
		// The paint is set again on every draw, so a new strokeWidth from setStrokeWidth shows on
		// the redraw that its invalidate asks for.
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		super.onDraw(canvas);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

}
