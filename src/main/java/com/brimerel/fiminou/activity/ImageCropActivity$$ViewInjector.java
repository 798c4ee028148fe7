/*
 * Binds the OCR button and overlay view into ImageCropActivity from the given root, failing if
 * either is missing, wires the button to requestOcr, and reset clears both fields.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.docseprate.cz.R;
import com.brimerel.fiminou.view.PicWithOverlayView;

public class ImageCropActivity$$ViewInjector
{
	public static void inject(Finder finder, final ImageCropActivity target, Object source)
	{
		View v;
		v = finder.findRequiredView(source, R.id.btn_ocr_request, "field 'mBtnOcrReq' and method 'OcrRequest'");
		target.btnOcrRequest = ((Button)v);
		// The debounced listener drops rapid repeat taps, so one tap starts only one request.
		v.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.requestOcr();
			}
		});
		target.picOverlayView = ((PicWithOverlayView)finder.findRequiredView(source, R.id.pic_overlay_view, "field 'mPicOverlayView'"));
	}

	public static void reset(ImageCropActivity target)
	{
		target.btnOcrRequest = null;
		target.picOverlayView = null;
	}
}
