/*
 * A dropdown field built on FrameLayout, inflated from a layout. Its subheader text shows the
 * prompt or the current selection. Tapping it while the widget is enabled opens a ListPopupWindow
 * subclass anchored to the subheader. The popup reports its own show and dismiss through
 * OnShowDismissListener, and the widget uses these to toggle the active-state view, rotate the
 * arrow and swap the subheader background. setItems installs string rows whose clicks store the
 * chosen text and index, close the popup and notify the OnItemSelectedListener. XML attributes set
 * the prompt, popup and subheader backgrounds, arrow and text colors and secondary text once, at
 * construction.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.p97.gelsdk.R;

public class Spinner extends FrameLayout {

    /**
     * Receives the index of a tapped row. It may be null; taps still update the stored selection
     * then.
     */
    protected OnItemSelectedListener listener;
    /**
     * Text of the current selection. It is null until setItems, setPrompt or setSelectedItem runs,
     * and setPrompt sets it to an empty string.
     */
    protected String                 selectedItem;
    /**
     * Index of the last tapped row, reset to 0 by setItems. setPrompt and setSelectedItem leave it
     * unchanged.
     */
    protected int                    position;
    /**
     * Subheader backgrounds for the open and closed popup states. Both branches of init assign
     * them, from attributes or the default drawables.
     */
    protected Drawable               activeBackground;
    protected Drawable               inactiveBackground;
    protected ImageView              imageview_arrow;
    protected TextView               textview_header;
    protected TextView               textview_subheader;
    protected TextView               textview_secondary;
    protected View                   errorView;
    protected View                   activeStateView;

    protected DropdownPopup listPopupWindow;

    /**
     * Arrow tint used when no primaryColor attribute is given.
     */
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#569fa5");

    public Spinner(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public Spinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public Spinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public Spinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Runs from every constructor, so the layout is inflated exactly once per instance.
     * defStyleRes is forwarded only to the constructor and is not used here.
     */
    protected void init(Context context, @Nullable AttributeSet attrs,
                        int defStyle, int defStyleRes) {

        // Inflating with this as the root attaches the layout's views to the widget itself, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.spinner, this);

        textview_header = findViewById(R.id.textview_header);
        textview_subheader = findViewById(R.id.textview_subheader);
        textview_secondary = findViewById(R.id.secondary_textview);
        imageview_arrow = findViewById(R.id.imageview_arrow);
        activeStateView = findViewById(R.id.activeStateView);
        errorView = findViewById(R.id.errorView);

        // Default closed-state background, replaced below only when an inactiveBackground
        // attribute is present.
        textview_subheader.setBackgroundResource(R.drawable.spinner_background_inactive);

        // The popup reads the same attribute set and default style attribute, with popupMenuStyle
        // as its default style resource.
        listPopupWindow = new DropdownPopup(context, attrs, defStyle, R.style.popupMenuStyle);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);

        // With no attributes (code construction) the default background drawables are loaded
        // for activeBackground and inactiveBackground.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Spinner);

            // Without a prompt the header is hidden and the subheader text is left as inflated.
            if (array.hasValue(R.styleable.Spinner_prompt)) {
                CharSequence prompt = array.getText(R.styleable.Spinner_prompt);
                textview_header.setText(prompt);
                textview_subheader.setText(prompt);
            } else {
                textview_header.setVisibility(GONE);
            }

            if (array.hasValue(R.styleable.Spinner_popupBackground)) {
                listPopupWindow.setBackgroundDrawable(array.getDrawable(R.styleable.Spinner_popupBackground));
            } else {
                listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_popup_background));
            }

            if (array.hasValue(R.styleable.Spinner_activeBackground)) {
                activeBackground = array.getDrawable(R.styleable.Spinner_activeBackground);
            } else {
                activeBackground = getResources().getDrawable(R.drawable.spinner_background_active);
            }

            if (array.hasValue(R.styleable.Spinner_inactiveBackground)) {
                inactiveBackground = array.getDrawable(R.styleable.Spinner_inactiveBackground);
                textview_subheader.setBackground(inactiveBackground);
            } else {
                inactiveBackground = getResources().getDrawable(R.drawable.spinner_background_inactive);
            }

            if (array.hasValue(R.styleable.Spinner_primaryColor)) {
                imageview_arrow.setColorFilter(array.getColor(R.styleable.Spinner_primaryColor, DEFAULT_INACTIVE_COLOR));
            } else {
                imageview_arrow.setColorFilter(DEFAULT_INACTIVE_COLOR);
            }

            if (array.hasValue(R.styleable.Spinner_inactiveTextColor)) {
                // Applied only when the attribute exists, so the black fallback passed to getColor
                // is not reached. Otherwise the layout's text color stays.
                textview_subheader.setTextColor(array.getColor(R.styleable.Spinner_inactiveTextColor, ResourcesCompat.getColor(getResources(), android.R.color.black, null)));
            }

            // Secondary text becomes visible only if it is set here or through setSecondaryText.
            if (array.hasValue(R.styleable.Spinner_secondaryText)) {
                textview_secondary.setVisibility(VISIBLE);
                textview_secondary.setText(array.getText(R.styleable.Spinner_secondaryText));
            }
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this.
            array.recycle();
        } else {
            activeBackground = getResources().getDrawable(R.drawable.spinner_background_active);
            inactiveBackground = getResources().getDrawable(R.drawable.spinner_background_inactive);
        }

        // Anchoring to the subheader positions the dropdown relative to it rather than to the
        // whole widget.
        listPopupWindow.setAnchorView(textview_subheader);
        textview_subheader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A disabled widget ignores taps. showPopup has no such check and opens the popup
                // regardless.
                if (!isEnabled()) {
                    return;
                }
                listPopupWindow.show();
            }
        });

        // Show and dismiss mirror each other. Opening makes the active-state view visible, turns
        // the arrow to 90 degrees and applies activeBackground. Closing makes the view INVISIBLE,
        // so it keeps its space, returns the arrow to 0 and restores inactiveBackground.
        listPopupWindow.setOnShowDismissListener(new OnShowDismissListener() {
            @Override
            public void onShow() {
                activeStateView.setVisibility(VISIBLE);
                rotate(true);
                textview_subheader.setBackground(activeBackground);
            }

            @Override
            public void onDismiss() {
                activeStateView.setVisibility(INVISIBLE);
                rotate(false);
                textview_subheader.setBackground(inactiveBackground);
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Private, so public code can supply rows only through setItems, which attaches the selection
     * click handling.
     */
    private void setAdapter(ListAdapter adapter) {
        listPopupWindow.setAdapter(adapter);
    }

    public void setPrompt(CharSequence prompt) {
        textview_header.setText(prompt);
        textview_subheader.setText(prompt);
        // Clearing the selection text means getSelectedItem returns an empty string until a row is
        // chosen or setItems runs.
        selectedItem = "";
    }

    public void setSecondaryText(String secondaryText) {
        textview_secondary.setVisibility(VISIBLE);
        textview_secondary.setText(secondaryText);
    }

    /**
     * Changes only the header. Unlike setPrompt, it leaves the subheader text and the selection
     * alone.
     */
    public void setPromptId(int textResId) {
        textview_header.setText(textResId);
    }

    public void setItems(final String[] items) {
        // Null or empty arrays are ignored, leaving any earlier adapter and selection in place.
        if (items == null || items.length == 0) {
            return;
        }

        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_dropdown_item, items) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setSelectedItem runs first and dismisses the popup, so the dismiss
                        // callbacks fire before the listener. The position is stored before
                        // notifying, so getSelectedItemPosition already matches the index passed
                        // on. Example: tapping the third row sets the text to items[2] and the
                        // position to 2, then calls onItemSelected(2).
                        setSelectedItem(items[position]);
                        setSelectedItemPosition(position);
                        if (listener != null) {
                            listener.onItemSelected(position);
                        }
                    }
                });
                return view;
            }
        });

        // The first item becomes the selection text and position is reset to match it.
        selectedItem = items[0];
        position = 0;
        textview_subheader.setText(selectedItem);
    }

    public void setSelectedItem(String item) {
        // Dismissing fires onDismiss, so the closed-state look returns even when this is called
        // from code. The error view is hidden because a value is now chosen.
        listPopupWindow.dismiss();
        textview_subheader.setText(item);
        selectedItem = item;
        errorView.setVisibility(GONE);
    }

    public void setSelectedItemColor(int color) {
        textview_subheader.setTextColor(color);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    private void setSelectedItemPosition(int position) {
        this.position = position;
    }

    public int getSelectedItemPosition() {
        return position;
    }

    /**
     * The error view stays visible until setSelectedItem hides it.
     */
    public void setError() {
        errorView.setVisibility(VISIBLE);
    }

    public void showPopup() {
        listPopupWindow.show();
    }

    protected void rotate(boolean down) {
        // Rotations are absolute angles, so repeated calls in one direction do not add up. Open is
        // always 90 degrees and closed always 0, animated over the platform's short animation
        // time.
        int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (down) {
            imageview_arrow.animate().rotation(90f).setDuration(animationDuration).start();
        } else {
            imageview_arrow.animate().rotation(0f).setDuration(animationDuration).start();
        }
    }

    /**
     * Returns the DropdownPopup itself, so callers can change its adapter, anchor or listeners
     * directly.
     */
    public ListPopupWindow getListPopupWindow() {
        return listPopupWindow;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnShowDismissListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Adds show and dismiss notification to ListPopupWindow. show is overridden to emit onShow
     * after the window is displayed, and the platform dismiss listener is forwarded to onDismiss.
     */
    protected class DropdownPopup extends ListPopupWindow {

        private OnShowDismissListener onShowDismissListener;

        public DropdownPopup(Context context) {
            super(context);
            init();
        }

        public DropdownPopup(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        /**
         * Setup shared by every constructor: window animation, prompt position, modal mode and the
         * dismiss bridge.
         */
        private void init() {
            setAnimationStyle(R.style.SpinnerWindowAnimation);
            setPromptPosition(POSITION_PROMPT_BELOW);
            setModal(true);
            // Another call to setOnDismissListener would replace this bridge and stop onDismiss
            // from reaching the widget.
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (onShowDismissListener != null) {
                        onShowDismissListener.onDismiss();
                    }
                }
            });
        }

        public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
            this.onShowDismissListener = onShowDismissListener;
        }

        @Override
        public void show() {
            // onShow fires after super.show() on every call, including one made while the popup is
            // already open.
            super.show();
            if (onShowDismissListener != null) {
                onShowDismissListener.onShow();
            }
        }

    }
}
