/*
 * Shows a picture (decoded scaled down to about the screen size, drawn fit-centre) under a crop
 * rectangle that the user moves by dragging inside it and resizes by dragging its edges or
 * corners; the area outside the crop is dimmed. The crop is kept in the picture's own pixel
 * coordinates, which getCropRectArea returns. A pop-up hint above the crop (getPopUpHint; the
 * owner sets its click) tells that a stored OCR result can be viewed: it shows when setImage gets
 * the stored crop, and on showPopUpHint. The OnOcrInitializedListener hears once the picture is
 * loaded, also when it is set after setImage.
 */
package com.brimerel.fiminou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerel.fiminou.ocr.ImageAttr;
import com.brimerel.fiminou.ocr.OcrManager;

public class PicWithOverlayView extends FrameLayout
{
	public interface OnOcrInitializedListener
	{
		void onOcrInitialized(Bitmap bitmap, int ocrState);
	}

	/** "View the recognised text" */
	private static final String POP_UP_HINT_TEXT = "查看识别结果";

	private static final int DRAG_LEFT = 1;
	private static final int DRAG_TOP = 2;
	private static final int DRAG_RIGHT = 4;
	private static final int DRAG_BOTTOM = 8;
	private static final int DRAG_MOVE = 16;

	private Bitmap bitmap;
	private int pictureWidth;
	private int pictureHeight;
	/** The crop, in picture pixels. */
	private final RectF crop = new RectF();
	private int ocrState = OcrManager.OCR_STATE_NONE;
	private boolean initialized;
	private OnOcrInitializedListener ocrInitializedListener;

	/** Where the picture is drawn, in view pixels, and view pixels per picture pixel. */
	private final RectF imageBounds = new RectF();
	private float scale;

	private TextView popUpHint;
	private Paint bitmapPaint;
	private Paint dimPaint;
	private Paint framePaint;
	private Paint handlePaint;
	private float density;

	private int dragMode;
	private float downX;
	private float downY;
	private final RectF dragStart = new RectF();

	public PicWithOverlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;

		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		dimPaint = new Paint();
		dimPaint.setColor(0x99000000);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handlePaint.setColor(Color.WHITE);

		popUpHint = new TextView(context);
		popUpHint.setText(POP_UP_HINT_TEXT);
		popUpHint.setTextColor(Color.WHITE);
		popUpHint.setTextSize(14);
		int padH = (int) (12 * density);
		int padV = (int) (6 * density);
		popUpHint.setPadding(padH, padV, padH, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC356AC3);
		background.setCornerRadius(4 * density);
		popUpHint.setBackground(background);
		popUpHint.setVisibility(View.GONE);
		addView(popUpHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	/**
	 * Loads the picture. rect is the stored crop of an earlier OCR result (picture pixels), or
	 * null for a fresh start with the default crop across the middle of the picture. A picture
	 * that cannot be decoded leaves the view empty and the listener unnotified.
	 */
	public void setImage(String path, Rect rect)
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		Bitmap decoded = null;
		if (bounds.outWidth > 0 && bounds.outHeight > 0)
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int sample = 1;
			while (bounds.outWidth / (sample * 2) >= dm.widthPixels && bounds.outHeight / (sample * 2) >= dm.heightPixels)
			{
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			decoded = BitmapFactory.decodeFile(path, options);
		}
		bitmap = decoded;
		initialized = decoded != null;
		if (decoded == null)
		{
			popUpHint.setVisibility(View.GONE);
			invalidate();
			return;
		}
		pictureWidth = bounds.outWidth;
		pictureHeight = bounds.outHeight;

		Rect start = rect == null ? null : new Rect(rect);
		if (start == null || !start.intersect(0, 0, pictureWidth, pictureHeight) || start.isEmpty())
		{
			start = new Rect(pictureWidth / 10, pictureHeight * 35 / 100, pictureWidth * 9 / 10, pictureHeight * 65 / 100);
		}
		crop.set(start);
		ocrState = rect != null ? OcrManager.OCR_STATE_SUCCESS : OcrManager.OCR_STATE_NONE;
		popUpHint.setVisibility(rect != null ? View.VISIBLE : View.GONE);
		updateImageBounds();
		placePopUpHint();
		invalidate();
		if (ocrInitializedListener != null)
		{
			ocrInitializedListener.onOcrInitialized(bitmap, ocrState);
		}
	}

	public void setOnOcrInitializedListener(OnOcrInitializedListener listener)
	{
		ocrInitializedListener = listener;
		if (initialized)
		{
			listener.onOcrInitialized(bitmap, ocrState);
		}
	}

	public void removeOnOcrInitializedListener(OnOcrInitializedListener listener)
	{
		ocrInitializedListener = null;
	}

	public View getPopUpHint()
	{
		return popUpHint;
	}

	public void showPopUpHint()
	{
		popUpHint.setVisibility(View.VISIBLE);
		placePopUpHint();
	}

	/**
	 * The crop in the picture's pixel coordinates, or null while no picture is loaded.
	 */
	public ImageAttr getCropRectArea()
	{
		if (bitmap == null)
		{
			return null;
		}
		Rect rect = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
		return rect.isEmpty() ? null : new ImageAttr(rect);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateImageBounds();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		placePopUpHint();
	}

	private void updateImageBounds()
	{
		if (bitmap == null || getWidth() == 0 || getHeight() == 0)
		{
			scale = 0;
			return;
		}
		scale = Math.min(getWidth() / (float) pictureWidth, getHeight() / (float) pictureHeight);
		float w = pictureWidth * scale;
		float h = pictureHeight * scale;
		imageBounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
	}

	private RectF cropInView()
	{
		return new RectF(imageBounds.left + crop.left * scale, imageBounds.top + crop.top * scale,
				imageBounds.left + crop.right * scale, imageBounds.top + crop.bottom * scale);
	}

	/** Centres the hint above the crop, or below it when there is no room above. */
	private void placePopUpHint()
	{
		if (popUpHint.getVisibility() != View.VISIBLE || scale <= 0)
		{
			return;
		}
		RectF c = cropInView();
		float gap = 6 * density;
		float x = c.centerX() - popUpHint.getWidth() / 2f;
		x = Math.max(0, Math.min(x, getWidth() - popUpHint.getWidth()));
		float y = c.top - gap - popUpHint.getHeight();
		if (y < 0)
		{
			y = Math.min(c.bottom + gap, getHeight() - popUpHint.getHeight());
		}
		popUpHint.setTranslationX(x);
		popUpHint.setTranslationY(y);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (bitmap == null || scale <= 0)
		{
			return;
		}
		canvas.drawBitmap(bitmap, null, imageBounds, bitmapPaint);
		RectF c = cropInView();
		canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, c.top, dimPaint);
		canvas.drawRect(imageBounds.left, c.bottom, imageBounds.right, imageBounds.bottom, dimPaint);
		canvas.drawRect(imageBounds.left, c.top, c.left, c.bottom, dimPaint);
		canvas.drawRect(c.right, c.top, imageBounds.right, c.bottom, dimPaint);
		canvas.drawRect(c, framePaint);
		float r = 5 * density;
		canvas.drawCircle(c.left, c.top, r, handlePaint);
		canvas.drawCircle(c.right, c.top, r, handlePaint);
		canvas.drawCircle(c.left, c.bottom, r, handlePaint);
		canvas.drawCircle(c.right, c.bottom, r, handlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (bitmap == null || scale <= 0)
		{
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				dragMode = hitTest(event.getX(), event.getY());
				if (dragMode == 0)
				{
					return false;
				}
				downX = event.getX();
				downY = event.getY();
				dragStart.set(crop);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragMode == 0)
				{
					return false;
				}
				drag((event.getX() - downX) / scale, (event.getY() - downY) / scale);
				placePopUpHint();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean handled = dragMode != 0;
				dragMode = 0;
				return handled;
			default:
				return dragMode != 0;
		}
	}

	/** Which edges (or the whole crop) a touch at view point (x, y) grabs; 0 for none. */
	private int hitTest(float x, float y)
	{
		RectF c = cropInView();
		float r = 24 * density;
		// Inside the crop the edge zones shrink to a quarter of its size, so a small crop can
		// still be moved from its middle.
		boolean inside = c.contains(x, y);
		float rx = inside ? Math.min(r, c.width() / 4) : r;
		float ry = inside ? Math.min(r, c.height() / 4) : r;
		int mode = 0;
		if (y >= c.top - r && y <= c.bottom + r)
		{
			float toLeft = Math.abs(x - c.left);
			float toRight = Math.abs(x - c.right);
			if (toLeft <= rx && toLeft <= toRight)
			{
				mode |= DRAG_LEFT;
			} else if (toRight <= rx)
			{
				mode |= DRAG_RIGHT;
			}
		}
		if (x >= c.left - r && x <= c.right + r)
		{
			float toTop = Math.abs(y - c.top);
			float toBottom = Math.abs(y - c.bottom);
			if (toTop <= ry && toTop <= toBottom)
			{
				mode |= DRAG_TOP;
			} else if (toBottom <= ry)
			{
				mode |= DRAG_BOTTOM;
			}
		}
		if (mode == 0 && inside)
		{
			mode = DRAG_MOVE;
		}
		return mode;
	}

	/** Moves or resizes the crop by (dx, dy) picture pixels from where the drag began, inside the picture. */
	private void drag(float dx, float dy)
	{
		RectF s = dragStart;
		if (dragMode == DRAG_MOVE)
		{
			float left = Math.max(0, Math.min(s.left + dx, pictureWidth - s.width()));
			float top = Math.max(0, Math.min(s.top + dy, pictureHeight - s.height()));
			crop.set(left, top, left + s.width(), top + s.height());
			return;
		}
		float minSide = 32 * density / scale;
		float minW = Math.min(minSide, pictureWidth);
		float minH = Math.min(minSide, pictureHeight);
		float left = s.left;
		float top = s.top;
		float right = s.right;
		float bottom = s.bottom;
		if ((dragMode & DRAG_LEFT) != 0)
		{
			left = Math.max(0, Math.min(s.left + dx, right - minW));
		}
		if ((dragMode & DRAG_RIGHT) != 0)
		{
			right = Math.min(pictureWidth, Math.max(s.right + dx, left + minW));
		}
		if ((dragMode & DRAG_TOP) != 0)
		{
			top = Math.max(0, Math.min(s.top + dy, bottom - minH));
		}
		if ((dragMode & DRAG_BOTTOM) != 0)
		{
			bottom = Math.min(pictureHeight, Math.max(s.bottom + dy, top + minH));
		}
		crop.set(left, top, right, bottom);
	}
}
