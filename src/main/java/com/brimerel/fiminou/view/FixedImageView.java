/*
 * Picture thumbnail of the group lists. Its height follows its width at the screen's aspect ratio
 * (ShotsApplication.screenAspectRatio, width / height), so a thumbnail has the shape of the
 * screenshot it shows. setOcrInfo takes the picture's OCR state; a picture whose text was
 * recognised carries a small marker in its top right corner.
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
    private Integer ocrStatus;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.argb(0xCC, 0x2E, 0xA4, 0x4F));
    }

    /**
     * Takes the OCR crop area ("left,top,right,bottom", may be null) and state
     * (OcrManager.OCR_STATE_*, may be null) of the picture shown; the state decides the marker.
     */
    public void setOcrInfo(String coordinate, Integer status) {
        this.ocrStatus = status;
        invalidate();
    }

    /**
     * The height is the measured width / ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width / ShotsApplication.screenAspectRatio));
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
