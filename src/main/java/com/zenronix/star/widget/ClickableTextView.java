package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenronix.star.common.CommonMethod;

/**
 * TextView whose text carries clickable ranges. Each range is a ClickableContent that says where
 * it starts and ends and what a click does.
 */
public class ClickableTextView extends TextView {

	public abstract static class ClickableContent extends ClickableSpan {
		private final int mStart;
		private final int mEnd;

		public ClickableContent(int start, int end) {
			mStart = start;
			mEnd = end;
		}
	}

	public ClickableTextView(Context context) {
		super(context);
	}

	public ClickableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextWithClickContent(String text, ClickableContent... contents) {
		showWithContents(new SpannableString(text), contents);
	}

	/**
	 * Like setTextWithClickContent, but face codes in the text are drawn as faces. content may be
	 * null, leaving the text without a clickable range.
	 */
	public void setTextWithClickContentEmoji(String text, ClickableContent content) {
		CommonMethod.setTextShow(this, text);
		showWithContents(new SpannableString(getText()), content);
	}

	private void showWithContents(SpannableString text, ClickableContent... contents) {
		boolean clickable = false;
		for (ClickableContent content : contents) {
			if (content != null) {
				text.setSpan(content, content.mStart, content.mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				clickable = true;
			}
		}
		setText(text);
		// Without a clickable range the view keeps its plain movement, so a list row around it
		// still gets its clicks.
		if (clickable) {
			setMovementMethod(LinkMovementMethod.getInstance());
			setHighlightColor(Color.TRANSPARENT);
		} else {
			setMovementMethod(null);
		}
	}
}
