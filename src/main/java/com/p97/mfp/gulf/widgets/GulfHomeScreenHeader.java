/*
 * A home screen header variant that inflates its own layout and applies styled attributes to it.
 * It reads the left and right icons, the title background, the background color and the title
 * text. It then looks up the child views and gives the title fixed padding, all-caps text and the
 * color on the container.
 */
package com.p97.mfp.gulf.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.p97.gelsdk.utils.UIUtils;
import com.p97.gelsdk.widget.homeheader.HomeScreenHeader;
import com.p97.mfp.R;

public class GulfHomeScreenHeader extends HomeScreenHeader {

    /**
     * Both values are in dp and are converted to pixels when the title padding is set. The title
     * gets 40 dp on the left and right and 8 dp on the top and bottom.
     */
    protected final int TITLE_PADDING_EDGE = 40;
    protected final int TITLE_PADDING_TOP_BOTTOM = 8;
    private TextView tvTitle;

    public GulfHomeScreenHeader(Context context) {
        super(context);
    }

    public GulfHomeScreenHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GulfHomeScreenHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.gulf_homescreen_header, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                com.p97.gelsdk.R.styleable.HomeScreenHeader
        );
        // Attributes are read by position within the `HomeScreenHeader` styleable, so these
        // indices depend on the order of that styleable's attributes. An attribute that is not set
        // yields a null drawable or string, and a color of 0.
        Drawable leftIcon = typedArray.getDrawable(3);
        Drawable rightIcon = typedArray.getDrawable(4);
        Drawable titleBackground = typedArray.getDrawable(1);
        int color = typedArray.getColor(0, 0);
        String titleText = typedArray.getString(5);
        // The typed array is recycled once every value has been copied out; it must not be read
        // after this call.
        typedArray.recycle();

        // The view fields are filled by `initViews`, so it must run before the icons, title and
        // container are touched below.
        initViews();
        ibLeftIcon.setImageDrawable(leftIcon);
        ibRightIcon.setImageDrawable(rightIcon);
        tvTitle.setBackground(titleBackground);
        // Each dp constant is passed through `UIUtils.dpToPx`, so the padding scales with screen
        // density.
        tvTitle.setPadding(
                UIUtils.dpToPx(TITLE_PADDING_EDGE),
                UIUtils.dpToPx(TITLE_PADDING_TOP_BOTTOM),
                UIUtils.dpToPx(TITLE_PADDING_EDGE),
                UIUtils.dpToPx(TITLE_PADDING_TOP_BOTTOM)
        );
        tvTitle.setText(titleText);
        tvTitle.setAllCaps(true);


        // With no color attribute set, the fallback of 0 is passed straight to
        // `setBackgroundColor`.
        homeContainer.setBackgroundColor(color);
    }

    @Override
    protected void initViews() {

        ibLeftIcon = findViewById(R.id.ibLeftIcon);
        ibRightIcon = findViewById(R.id.ibRightIcon);
        tvTitle = findViewById(R.id.tvHeaderTitle);
        homeContainer = findViewById(R.id.baseContainer);

    }
}
