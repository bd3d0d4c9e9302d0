/*
 * Clips the image to a circle centred in the view and then strokes a white ring on top of it, 2dp
 * wide at any screen density.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像, drawn inside a white ring.
 */
public class CircleWithCirqueImageView extends ImageView {

	private final Path clip = new Path();
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleWithCirqueImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring.setStyle(Paint.Style.STROKE);
		ring.setColor(Color.WHITE);
		ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-side keeps the circle inside the view: a 100x80 view gives r = 40.
		float r = Math.min(cx, cy);
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		// save and restore limit the clip to the image, so the ring drawn afterwards is not cut by
		// it.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		// The radius is reduced by half the stroke so the ring's outer edge sits on the circle: a
		// 4px stroke with r 40 is drawn at 38.
		canvas.drawCircle(cx, cy, r - ring.getStrokeWidth() / 2, ring);
	}
}
