/*
 * A FrameLayout that inflates one of two promo layouts into itself, chosen by the mode attribute
 * read from XML.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.p97.gelsdk.R;

public class ActivePromoView extends FrameLayout {

    public ActivePromoView(Context context) {
        super(context);
        init(null);
    }

    public ActivePromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ActivePromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ActivePromoView);
        final int mode = a.getInt(R.styleable.ActivePromoView_mode, 0);
        a.recycle();

        // With a null attribute set, as from the one-argument constructor, the mode falls back to
        // 0 and the active promo layout is used. Any other mode value picks the expiration layout.
        int layoutId = mode == 0 ? R.layout.active_promo_view : R.layout.expiration_promo_view;
        inflate(getContext(), layoutId, this);
    }

}
