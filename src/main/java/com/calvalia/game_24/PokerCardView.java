/*
 * Renders a playing-card face as a bitmap. setContent stores the label and the target size, and
 * createBitmap then draws that label centred over a scaled border image. onDraw draws nothing, so
 * the view supplies resources and bitmaps rather than showing content itself.
 */
package com.calvalia.game_24;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public final class PokerCardView extends View {
	public PokerCardView(Context context) {
		super(context);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
	}
	
	/**
	 * Draws the text onto a copy of the poker_border drawable scaled to width by height; setContent
	 * must be called first.
	 */
	public final Bitmap createBitmap() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(getResources().getColor(R.color.poker_digit));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(4);
		// Integer division sets the text size to a quarter of the width; for example, a width of
		// 200 gives a size of 50.
		paint.setTextSize(width / 4);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		
		// Centres the text horizontally; for example, a width of 200 and text measuring 60 give
		// left = 70.
		final float left = (width - paint.measureText(text)) / 2;
		// Places the baseline at half of height plus the font's bottom extent, which moves the
		// text slightly below the exact middle.
		final float baseline = (height + metrics.bottom) / 2;
		
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.poker_border);
		// The copy is mutable because a Canvas can draw only into a mutable bitmap.
		Bitmap destBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
		destBitmap = Bitmap.createScaledBitmap(destBitmap, width, height, true);
		
		Canvas canvas = new Canvas(destBitmap);
		canvas.drawText(text, left, baseline, paint);
		return destBitmap;
	}

	public final void setContent(String text, int width, int height) {
		this.text = text;
		this.width = width;
		this.height = height;
	}
	
    private String text;
    private int width, height;
    
}
