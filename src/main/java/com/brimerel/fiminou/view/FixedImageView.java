/*
 * Picture thumbnail of the group lists. Its height follows its width at the screen's aspect ratio
 * (ShotsApplication.screenAspectRatio, width / height), so a thumbnail has the shape of the
 * screenshot it shows. setOcrInfo keeps the picture's OCR crop area and state; a picture whose
 * text was recognised carries a small marker in its top right corner.
 */
package com.brimerel.fiminou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.ocr.OcrManager;

public class FixedImageView extends ImageView {
    private String ocrCoordinate;
    private Integer ocrStatus;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();

    public FixedImageView(Context context) {
        super(context);
        init();
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.argb(0xCC, 0x2E, 0xA4, 0x4F));
    }

    /**
     * Stores the OCR crop area ("left,top,right,bottom", may be null) and state
     * (OcrManager.OCR_STATE_*, may be null) of the picture shown, and redraws the marker.
     */
    public void setOcrInfo(String coordinate, Integer status) {
        this.ocrCoordinate = coordinate;
        this.ocrStatus = status;
        invalidate();
    }

    public String getOcrCoordinate() {
        return ocrCoordinate;
    }

    public Integer getOcrStatus() {
        return ocrStatus;
    }

    /**
     * With a known width and a positive ratio the height is width / ratio; otherwise the normal
     * measurement stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float ratio = ShotsApplication.screenAspectRatio;
        int width = getMeasuredWidth();
        if (ratio > 0 && width > 0) {
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ocrStatus != null && ocrStatus == OcrManager.OCR_STATE_SUCCESS) {
            // a corner triangle a fifth of the shorter side
            int w = getWidth();
            float size = Math.min(w, getHeight()) / 5f;
            markPath.reset();
            markPath.moveTo(w - size, 0);
            markPath.lineTo(w, 0);
            markPath.lineTo(w, size);
            markPath.close();
            canvas.drawPath(markPath, markPaint);
        }
    }
}
