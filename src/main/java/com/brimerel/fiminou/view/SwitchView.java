/*
 * A simple on/off switch drawn as a rounded track with a round thumb: blue with the thumb on the
 * right when on, grey with the thumb on the left when off. A tap (or performClick) flips it and
 * tells the OnCheckedChangeListener; setSwitch sets it quietly. Click listeners set on it still
 * run after the flip.
 */
package com.brimerel.fiminou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
	private static final int COLOR_ON = Color.parseColor("#356ac3");
	private static final int COLOR_OFF = Color.parseColor("#cccccc");

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public void setSwitch(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		listener.onCheckedChanged(checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2;
		track.set(left, top, right, bottom);
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);

		float inset = radius * 0.15f;
		float thumbRadius = radius - inset;
		float cx = checked ? right - radius : left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, thumbRadius, paint);
	}
}
