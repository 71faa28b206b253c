/*
 * Applies custom fonts to views as they are created, handling each view once and marking it with a
 * Boolean.TRUE tag under calligraphy_tag_id. A TextView's font name comes from its attributes,
 * style or text appearance. Failing those, it comes from theme styles chosen by whether the view
 * is an action-bar or Toolbar title or subtitle, and FontApplier applies the result. Toolbars get
 * a one-shot layout listener that runs applyFont over their children. CheckoutMarker views and
 * configured custom views get a typeface through a reflective setTypeface call.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sylatix.mp.checkout.merchant.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

final class TypefaceApplier {
    /**
     * Single-element array holding the font attribute id; every FontApplier lookup reads index 0.
     */
    private final int[] styleAttrs;

    public TypefaceApplier(int textViewFontAttrId) {
        this.styleAttrs = new int[] { textViewFontAttrId };
    }

    public final View applyFont(View view, Context context, AttributeSet attrs) {
        if (view == null) {
            return view;
        }
        int tagId = R.id.calligraphy_tag_id;
        Object tag = view.getTag(tagId);
        // Identity comparison works because only the Boolean.TRUE constant is ever stored as the
        // tag.
        if (tag != Boolean.TRUE) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // This early return also skips every step below.
                if (TypefaceCache.isCached(textView.getTypeface())) {
                    // The typeface was already applied; only mark the view as processed.
                    view.setTag(tagId, Boolean.TRUE);
                    return view;
                } else {
                    String fontName = resolveFontName(context, attrs);
                    if (TextUtils.isEmpty(fontName)) {
                        // Index 0 holds a theme attribute and index 1 an optional sub-attribute;
                        // -1 means unset.
                        int[] appCompatTextViewStyleAndSubAttrs = { -1, -1 };
                        // A Toolbar child counts as the title when its text equals the Toolbar's
                        // title. For example, a child showing the placeholder subtitle set by
                        // ToolbarLayoutListener matches getSubtitle instead and takes the subtitle
                        // branch.
                        if (hasResourceEntryName(textView, "action_bar_title")
                                || isToolbarChild(textView) && TextUtils.equals(((Toolbar) textView.getParent()).getTitle(), textView.getText())) {
                            appCompatTextViewStyleAndSubAttrs[0] = android.R.attr.actionBarStyle;
                            appCompatTextViewStyleAndSubAttrs[1] = android.R.attr.titleTextStyle;
                        } else if (hasResourceEntryName(textView, "action_bar_subtitle")
                                || isToolbarChild(textView) && TextUtils.equals(((Toolbar) textView.getParent()).getSubtitle(), textView.getText())) {
                            appCompatTextViewStyleAndSubAttrs[0] = android.R.attr.actionBarStyle;
                            appCompatTextViewStyleAndSubAttrs[1] = android.R.attr.subtitleTextStyle;
                        }
                        // Other TextViews use a style attribute registered for their exact class,
                        // or textAppearance.
                        if (appCompatTextViewStyleAndSubAttrs[0] == -1) {
                            appCompatTextViewStyleAndSubAttrs[0] = CalligraphyConfig.get().classStyleAttributeMap.containsKey(textView.getClass())
                                    ? CalligraphyConfig.get().classStyleAttributeMap.get(textView.getClass()).intValue()
                                    : android.R.attr.textAppearance;
                        }
                        // With a sub-attribute the three-level theme lookup runs; otherwise the
                        // font is read from the single theme style.
                        if (appCompatTextViewStyleAndSubAttrs[1] != -1) {
                            fontName = FontApplier.getThemeAttributeString(context, appCompatTextViewStyleAndSubAttrs[0], appCompatTextViewStyleAndSubAttrs[1], styleAttrs);
                        } else {
                            fontName = FontApplier.getThemeStyleString(context, appCompatTextViewStyleAndSubAttrs[0], styleAttrs);
                        }
                    }
                    // Only views whose id names an action-bar title or subtitle get the span and
                    // text watcher; Toolbar children matched by their text do not.
                    boolean isActionBarTitleTextView = (hasResourceEntryName(view, "action_bar_title") || hasResourceEntryName(view, "action_bar_subtitle"));
                    FontApplier.applyTypefaceToView(context, textView, CalligraphyConfig.get(), fontName, isActionBarTitleTextView);
                }
            }
            // A Toolbar's children are processed once it has been laid out;
            // the listener unregisters itself afterwards.
            if (FontApplier.isToolbarAvailable() && view instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) view;
                toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, context, toolbar));
            }
            if (view instanceof CheckoutMarker) {
                // An empty resolved name falls back to the configured default font path.
                final Typeface markerTypeface = loadTypeface(context, resolveFontName(context, attrs));
                Method markerSetTypefaceMethod = ReflectionUtils.findMethod(view.getClass(), "setTypeface");
                if (markerSetTypefaceMethod != null && markerTypeface != null) {
                    ReflectionUtils.invokeMethod(view, markerSetTypefaceMethod, markerTypeface);
                }
            }
            else if (CalligraphyConfig.get().customViewTypefaceSupport && CalligraphyConfig.get().hasTypefaceViews.contains(view.getClass())) {
                Method setTypefaceMethod = ReflectionUtils.findMethod(view.getClass(), "setTypeface");
                final Typeface typeface = loadTypeface(context, resolveFontName(context, attrs));
                if (setTypefaceMethod != null && typeface != null) {
                    ReflectionUtils.invokeMethod(view, setTypefaceMethod, typeface);
                }
            }
            // The tag is set after all handling, so a later pass over the same view, such as from
            // the toolbar listener, leaves it alone.
            view.setTag(tagId, Boolean.TRUE);
        }
        return view;
    }

    /**
     * Returns null when neither the given name nor the configured default path is set.
     */
    private static Typeface loadTypeface(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            fontName = CalligraphyConfig.get().fontPath;
        }
        if (!TextUtils.isEmpty(fontName)) {
            return TypefaceCache.loadTypeface(context.getAssets(), fontName);
        }
        return null;
    }

    private static boolean isToolbarChild(View view) {
        return FontApplier.isToolbarAvailable() && view.getParent() != null && (view.getParent() instanceof Toolbar);
    }

    private static boolean hasResourceEntryName(View view, String name) {
        // Views without an id (-1) never match.
        if (view.getId() == -1) {
            return false;
        }
        return view.getResources().getResourceEntryName(view.getId()).equalsIgnoreCase(name);
    }

    /**
     * Stops at the first non-empty name, trying view attribute, then view style, then text
     * appearance. With null attrs, as passed by ToolbarLayoutListener, every step returns null and
     * applyFont falls back to theme styles.
     */
    private String resolveFontName(Context context, AttributeSet attrs) {
        // Try view attribute with default attr
        String fontName = FontApplier.getAttributeString(context, attrs, styleAttrs);

        // Try the view's style.
        if (TextUtils.isEmpty(fontName)) {
            fontName = FontApplier.getStyleString(context, attrs, styleAttrs);
        }

        // Try text appearance
        if (TextUtils.isEmpty(fontName)) {
            fontName = FontApplier.getDefaultFontString(context, attrs, styleAttrs);
        }
        return fontName;
    }

    /**
     * A {@link android.view.ViewTreeObserver.OnGlobalLayoutListener} that
     * destroys itself upon the first layout.
     * <p/>
     * <p>This layout listener is only used to initially process a {@link Toolbar}'s children for custom fonts.
     * The {@link Toolbar} is given a placeholder subtitle, and its original subtitle is restored after
     * processing children.</p>
     */
    private static final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        static String PLACEHOLDER_SUBTITLE = " ";
        /**
         * Weak references keep the listener from holding the presenter, context and Toolbar alive
         * while it stays registered.
         */
        private final WeakReference<TypefaceApplier> presenterRef;
        private final CharSequence originalSubtitle;
        private final WeakReference<Context> contextRef;
        private final WeakReference<Toolbar> toolbarRef;

        private ToolbarLayoutListener(TypefaceApplier presenter, Context context, Toolbar toolbar) {
            this.presenterRef = new WeakReference<TypefaceApplier>(presenter);
            this.contextRef = new WeakReference<Context>(context);
            this.toolbarRef = new WeakReference<Toolbar>(toolbar);
            // The real subtitle is saved before the placeholder replaces it, and it is put back
            // after the first layout.
            this.originalSubtitle = toolbar.getSubtitle();
            toolbar.setSubtitle(PLACEHOLDER_SUBTITLE);
        }

        private void detachListener(Toolbar toolbar) {
            final int apiVersion = Build.VERSION.SDK_INT;
            ViewTreeObserver viewTreeObserver = toolbar.getViewTreeObserver();
            // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older releases
            // use the deprecated name.
            if (apiVersion < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            Toolbar toolbar = toolbarRef.get();
            Context context = contextRef.get();
            TypefaceApplier presenter = presenterRef.get();
            // A collected Toolbar leaves nothing to detach from, while a collected presenter or
            // context detaches without processing the children.
            if (toolbar == null) {
                return;
            } else if (presenter == null || context == null) {
                detachListener(toolbar);
                return;
            }
            final int childCount = toolbar.getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    // Children that are already tagged as processed are skipped.
                    presenter.applyFont(toolbar.getChildAt(i), context, null);
                }
            }
            // Detaching first means the layout caused by restoring the subtitle does not run this
            // listener again.
            detachListener(toolbar);
            // Restore the subtitle that was replaced by the placeholder.
            toolbar.setSubtitle(originalSubtitle);
        }
    }
}
