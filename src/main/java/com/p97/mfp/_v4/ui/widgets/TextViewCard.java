/*
 * Wraps a TextView, inflated from text_view_card into this FrameLayout, and passes gravity and
 * text through to that inner card_number_tv view.
 */
package com.p97.mfp._v4.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.p97.mfp.R;

public class TextViewCard extends FrameLayout {
	TextView textView;

	public TextViewCard(Context context) {
		super(context);
		init(null);
	}

	public TextViewCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TextViewCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// Every constructor runs this, so the inner textView is set before any getter or setter
		// uses it.
		inflate(getContext(), R.layout.text_view_card, this);

		textView = findViewById(R.id.card_number_tv);
	}

	public int getGravity() {
		return textView.getGravity();
	}

	public void setGravity(int gravity) {
		textView.setGravity(gravity);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
