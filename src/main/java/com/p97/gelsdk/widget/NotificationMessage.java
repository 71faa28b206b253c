package com.p97.gelsdk.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.p97.gelsdk.R;

/**
 * Snackbar-inspired notification message view
 */
public class NotificationMessage extends BaseTransientBottomBar<NotificationMessage> {

    /**
     * Show the Snackbar indefinitely. This means that the Snackbar will be displayed from the time
     * that is shown until either it is dismissed, or another Snackbar is shown.
     *
     * @see #setDuration
     */
    public static final int LENGTH_INDEFINITE = -2;

    /**
     * Show the Snackbar for a short period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_SHORT = -1;

    /**
     * Show the Snackbar for a long period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_LONG = 0;

    /**
     * Constructor for the transient bottom bar.
     *
     * @param contentView The content view.
     */
    private NotificationMessage(ViewGroup parent, View contentView, ContentViewCallback contentViewCallback) {
        super(parent, contentView, contentViewCallback);
    }

    /**
     * Make a Snackbar to display a message
     *
     * <p>Snackbar will try and find a parent view to hold Snackbar's view from the value given
     * to {@code view}. Snackbar will walk up the view tree trying to find a suitable parent,
     * which is defined by {@link #findSuitableParent(View)}.</p>
     *
     * @param view     The view to find a parent from.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or {@link
     *                 #LENGTH_LONG}
     */
    @NonNull
    public static NotificationMessage make(@NonNull View view, @NonNull CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            // Fails fast when no CoordinatorLayout or FrameLayout exists up the hierarchy, since
            // the bar has nowhere to attach.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout root must be a SnackbarContentLayout or this cast fails.
        SnackbarContentLayout content =
                (SnackbarContentLayout) inflater.inflate(
                        R.layout.notificationmessage_view, parent, false);
        ContentViewCallback callback = new NotificationMessage.ContentViewCallback(content);
        final NotificationMessage snackbar = new NotificationMessage(parent, content, callback);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        // The background color is fixed here for every message made this way.
        snackbar.getView().setBackgroundColor(Color.parseColor("#3D3D49"));
        content.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        return snackbar;
    }

    /**
     * Make a Snackbar to display a message.
     *
     * <p>Snackbar will try and find a parent view to hold Snackbar's view from the value given
     * to {@code view}. Snackbar will walk up the view tree trying to find a suitable parent,
     * which is defined by {@link #findSuitableParent(View)}.</p>
     *
     * @param view     The view to find a parent from.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or {@link
     *                 #LENGTH_LONG}
     */
    @NonNull
    public static NotificationMessage make(@NonNull View view, @StringRes int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        // Walks up from the given view; the content FrameLayout or a CoordinatorLayout ends the
        // search at once, and the nearest other FrameLayout seen becomes the fallback only if the
        // walk reaches the root.
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Update the text in this {@link NotificationMessage}.
     *
     * @param message The new text for this {@link NotificationMessage}.
     */
    @NonNull
    public NotificationMessage setText(@NonNull final CharSequence message) {
        final TextView textView = getView().findViewById(R.id.snackbar_text);
        textView.setText(message);
        return this;
    }

    /**
     * Update the text in this {@link NotificationMessage}.
     *
     * @param resId The new text for this {@link NotificationMessage}.
     */
    @NonNull
    public NotificationMessage setText(@StringRes int resId) {
        return setText(getContext().getText(resId));
    }

    /**
     * Set the action to be displayed in this {@link NotificationMessage}.
     *
     * @param text     Text to display
     * @param listener callback to be invoked when an action is clicked
     */
    @NonNull
    public NotificationMessage setAction(@Nullable final CharSequence text, @Nullable final View.OnClickListener listener) {
        Button action = getView().findViewById(R.id.snackbar_action);

        action.setText(text);
        // The action button becomes visible only when an action is set.
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(view -> {
            // A null listener is skipped, so tapping the action only dismisses the bar.
            if (listener != null) {
                listener.onClick(view);
            }

            // Now dismiss the Snackbar
            dismiss();
        });

        return this;
    }

    /**
     * Set the action to be displayed in this {@link NotificationMessage}.
     *
     * @param resId    String resource to display for the action
     * @param listener callback to be invoked when an action is clicked
     */
    @NonNull
    public NotificationMessage setAction(@StringRes int resId, @Nullable final View.OnClickListener listener) {
        return setAction(getContext().getText(resId), listener);
    }

    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {

        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Content starts flat and grows to full height over the bar's entry animation, and
            // does the reverse on exit.
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content)
                    .scaleY(1f)
                    .setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content)
                    .scaleY(0f)
                    .setDuration(duration)
                    .setStartDelay(delay);
        }
    }

}
