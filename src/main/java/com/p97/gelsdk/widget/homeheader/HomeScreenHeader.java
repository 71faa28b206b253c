/*
 * Inflates its layout into itself, finds the child views, then applies the styleable attributes
 * given in XML. Every constructor ends in init, and the one without attrs passes null, so each
 * attribute takes its default. init uses all four view fields right after initViews, so they must
 * be set by then.
 */
package com.p97.gelsdk.widget.homeheader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.p97.gelsdk.R;

/**
 * Header of the home screen: an icon button on each side of a title. The styleable HomeScreenHeader
 * gives the background colour, the title's background, the icons' tint, the two icons and the title.
 * Subclasses with their own layout override init and initViews.
 */
public class HomeScreenHeader extends FrameLayout {

    protected ImageButton ibLeftIcon;
    protected ImageButton ibRightIcon;
    protected View homeContainer;
    private TextView tvTitle;

    public HomeScreenHeader(Context context) {
        super(context);
        init(null);
    }

    public HomeScreenHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HomeScreenHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Passing this as the root attaches the layout's views to the header itself, so
        // findViewById in initViews can find them.
        inflate(getContext(), R.layout.homescreen_header, this);
        initViews();

        // With null attrs the array holds no values: the background colour falls back to 0, which
        // is transparent, the drawables and title are null, and the tint branch is skipped.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeScreenHeader);
        homeContainer.setBackgroundColor(typedArray.getColor(R.styleable.HomeScreenHeader_android_colorBackground, 0));
        tvTitle.setBackground(typedArray.getDrawable(R.styleable.HomeScreenHeader_android_background));
        ibLeftIcon.setImageDrawable(typedArray.getDrawable(R.styleable.HomeScreenHeader_android_drawableLeft));
        ibRightIcon.setImageDrawable(typedArray.getDrawable(R.styleable.HomeScreenHeader_android_drawableRight));
        // A side the header is given no icon for shows no control.
        ibLeftIcon.setVisibility(ibLeftIcon.getDrawable() != null ? VISIBLE : GONE);
        ibRightIcon.setVisibility(ibRightIcon.getDrawable() != null ? VISIBLE : GONE);
        tvTitle.setText(typedArray.getString(R.styleable.HomeScreenHeader_android_title));
        // The tint is applied only when the attribute is set, so otherwise the icons keep their
        // own colours; one colour is used for every state.
        if (typedArray.hasValue(R.styleable.HomeScreenHeader_android_tint)) {
            ColorStateList tint = ColorStateList.valueOf(typedArray.getColor(R.styleable.HomeScreenHeader_android_tint, 0));
            ImageViewCompat.setImageTintList(ibLeftIcon, tint);
            ImageViewCompat.setImageTintList(ibRightIcon, tint);
        }
        // Recycling returns the array for reuse, so it must not be read after this.
        typedArray.recycle();
    }

    protected void initViews() {
        ibLeftIcon = findViewById(R.id.ibLeftIcon);
        ibRightIcon = findViewById(R.id.ibRightIcon);
        tvTitle = findViewById(R.id.tvHeaderTitle);
        homeContainer = findViewById(R.id.baseContainer);
    }

    /**
     * The listener is set even when the button is hidden for lack of an icon.
     */
    public void setOnLeftIconClickListener(OnClickListener listener) {
        ibLeftIcon.setOnClickListener(listener);
    }

    public void setOnRightIconClickListener(OnClickListener listener) {
        ibRightIcon.setOnClickListener(listener);
    }
}
