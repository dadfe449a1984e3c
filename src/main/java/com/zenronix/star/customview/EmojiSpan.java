package com.zenronix.star.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A face image in text, centred on the line's text rather than sitting on the baseline.
 */
public class EmojiSpan extends ImageSpan {

	public EmojiSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		int height = drawable.getBounds().height();
		if (fm != null) {
			Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
			int textCenter = (textFm.descent + textFm.ascent) / 2;
			fm.ascent = Math.min(textFm.ascent, textCenter - height / 2);
			fm.descent = Math.max(textFm.descent, textCenter + height / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return drawable.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// y is the baseline; the image's centre goes to the centre of the text around it.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
