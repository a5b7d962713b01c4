package com.bupt.koala.dateb.activity.message.emoj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose image top lines up with the top of the text (the ascent above the baseline)
 * instead of sitting on the bottom of the line. EmojiUtils uses it for align value 10.
 */
public class AlignTopImageSpan extends ImageSpan {

	public AlignTopImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
					 int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		canvas.save();
		// y is the baseline and ascent is negative, so y + ascent is the top of the text.
		canvas.translate(x, y + fm.ascent);
		drawable.draw(canvas);
		canvas.restore();
	}
}
