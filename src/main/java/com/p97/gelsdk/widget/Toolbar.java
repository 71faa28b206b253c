/*
 * A title bar that builds its children in code: an optional tinted action icon at the start or
 * end, and a centered, all-caps title in the lato font limited to two lines. Everything is
 * configured from Toolbar styleable attributes in init. Afterwards the title, the icon image and
 * the icon's click listener can still be changed. The icon is created only when both an icon
 * drawable and a button position are given.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.p97.gelsdk.R;

public class Toolbar extends FrameLayout {

    /**
     * Marks an absent actionButtonPosition. It is also the default title color, which as an ARGB
     * int is opaque white.
     */
    public static final int UNDEFINED = -1;
    /**
     * Passed to getDimensionPixelSize as the fallback and applied with COMPLEX_UNIT_PX, so the
     * default is 14 pixels, not scaled points.
     */
    public static final int DEFAULT_TEXT_SIZE = 14;
    private TextView  textview_title;
    private ImageView button_navigation;

    public enum ActionButtonGravity {LEFT, RIGHT}

    public Toolbar(Context context) {
        super(context);
        init(null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Toolbar);

        int buttonGravity = array.getInt(R.styleable.Toolbar_actionButtonPosition, UNDEFINED);
        // The attribute integer is used as an ordinal: 0 gives LEFT and 1 gives RIGHT.
        Toolbar.ActionButtonGravity buttonGravityEnum = buttonGravity != UNDEFINED ? ActionButtonGravity.values()[buttonGravity] : null;
        Drawable actionButtonSrc = array.getDrawable(R.styleable.Toolbar_actionIcon);
        String titleString = array.getString(R.styleable.Toolbar_titleRes);
        int titleTextSize = array.getDimensionPixelSize(R.styleable.Toolbar_titleTextSize, DEFAULT_TEXT_SIZE);
        int titleTextColor = array.getColor(R.styleable.Toolbar_titleTextColor, UNDEFINED);

        if (actionButtonSrc != null && buttonGravity != UNDEFINED) {
            button_navigation = new ImageView(getContext());
            button_navigation.setContentDescription("toolbarExit");
            button_navigation.setImageDrawable(actionButtonSrc);
            ImageViewCompat.setImageTintList(button_navigation, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.brandAccent1TintColor)));
            TypedValue outValue = new TypedValue();
            // Resolving selectableItemBackground from the theme gives the icon the theme's
            // standard touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            button_navigation.setBackgroundResource(outValue.resourceId);
            button_navigation.setClickable(true);
            button_navigation.setAdjustViewBounds(true);
            button_navigation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // LEFT maps to START and RIGHT to END, both vertically centered, so the side flips in
            // right-to-left layouts.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, buttonGravityEnum.equals(ActionButtonGravity.LEFT) ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);
            layoutParams.rightMargin = 0;

            button_navigation.setLayoutParams(layoutParams);

            addView(button_navigation);
        }

        textview_title = new TextView(getContext());
        textview_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textview_title.setAllCaps(true);
        textview_title.setEllipsize(TextUtils.TruncateAt.END);
        textview_title.setTextColor(titleTextColor);
        textview_title.setGravity(Gravity.CENTER);
        textview_title.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lato));
        textview_title.setMaxLines(2);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Equal margins of TOOLBAR_HEIGHT on both sides leave room for the icon and keep the title
        // centered, whichever side the icon is on.
        textParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.TOOLBAR_HEIGHT);
        textParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.TOOLBAR_HEIGHT);
        textview_title.setLayoutParams(textParams);

        addView(textview_title);

        // A missing titleRes leaves the title empty, because setTitle ignores null.
        setTitle(titleString);
        array.recycle();
    }

    public void setTitle(String title) {
        if (title != null) {
            textview_title.setText(title);
        }
    }

    public String getTitle() {
        // All-caps is applied as a display transformation, so this returns the text in its stored
        // case.
        return textview_title.getText().toString();
    }

    public void setNavigationClickListener(View.OnClickListener clickListener) {
        // Does nothing when no icon was created or the listener is null, so passing null cannot
        // clear an existing listener.
        if (button_navigation != null && clickListener != null) {
            button_navigation.setOnClickListener(clickListener);
        }
    }

    public void setImage(Drawable image) {
        // Requires the icon to have been created in init; button_navigation is null otherwise.
        button_navigation.setImageDrawable(image);
    }
}
