/*
 * Static helpers that resolve a font name from a view's XML attributes, its style, its text
 * appearance or the theme, and apply a typeface loaded through TypefaceCache to a TextView. The
 * resolution helpers read the first entry of the given attribute array and return null when
 * nothing is found. applyTypefaceToView tries that name first and falls back to the configured
 * default path. Action-bar titles also get a whole-text span that a text watcher reapplies after
 * every edit. Class-availability checks are cached in static fields.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

final class FontApplier {
    /**
     * null means not yet checked; the first call stores the result of the class lookup for all
     * later calls.
     */
    private static Boolean toolbarAvailable;
    private static Boolean appCompatAvailable;

    public static final int[] TEXT_APPEARANCE_ATTRS = new int[]{
            android.R.attr.textAppearance
    };

    static boolean isAppCompatAvailable() {
        if (appCompatAvailable == null) {
            try {
                Class.forName("androidx.appcompat.widget.AppCompatTextView");
                appCompatAvailable = true;
            } catch (ClassNotFoundException ignored) {
                appCompatAvailable = false;
            }
        }
        return appCompatAvailable;
    }

    static boolean isToolbarAvailable() {
        if (toolbarAvailable == null) {
            try {
                Class.forName("androidx.appcompat.widget.Toolbar");
                toolbarAvailable = true;
            } catch (ClassNotFoundException ignored) {
                toolbarAvailable = false;
            }
        }
        return toolbarAvailable;
    }


    /**
     * An existing Spannable is changed in place and other text is copied into a SpannableString;
     * null or empty text is returned unchanged.
     */
    public static CharSequence applyTypefaceSpan(CharSequence text, Typeface typeface) {
        if (text != null && text.length() > 0) {
            Spannable spannable;

            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                spannable = new SpannableString(text);
            }

            Object typefaceSpan = TypefaceCache.wrap(typeface);
            // With exclusive ends, text inserted at either edge falls outside the span until this
            // method runs again.
            spannable.setSpan(typefaceSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannable;
        }
        return text;
    }

    /**
     * Reads the font attribute straight from the view's XML, looked up with no namespace by the
     * resource entry name of attrStyleAndSubStyle[0].
     */
    static String getAttributeString(Context context, AttributeSet attrs, int[] attrStyleAndSubStyle) {
        String fontName = null;
        if (attrStyleAndSubStyle != null && attrs != null) {
            String resourceEntryName = null;
            try {
                // An attribute id that has no resource name gives null rather than a font.
                resourceEntryName = context.getResources().getResourceEntryName(attrStyleAndSubStyle[0]);
            } catch (Resources.NotFoundException ignored) {
                return null;
            }

            // A string-resource reference yields a positive id that is resolved through getString;
            // a literal value yields -1 and is read as raw text.
            int fontId = attrs.getAttributeResourceValue(
                    null, resourceEntryName, -1);

            if (fontId > 0) {
                fontName = context.getString(fontId);
            } else {
                fontName = attrs.getAttributeValue(null, resourceEntryName);
            }
        }
        return fontName;
    }

    static void applyTypefaceToView(Context context, TextView view, CalligraphyConfig config, String fontName, boolean isActionBarTitle) {
        if (context == null || view == null || config == null) {
            return;
        }

        boolean shouldApplyDefault = config.isFontSet;

        boolean didSetTypeface = false;

        // An explicit font name takes precedence over the default.
        if (!TextUtils.isEmpty(fontName)) {

            // If the named font cannot be loaded, control falls through to the default.
            didSetTypeface = applyFontFromAssets(context, view, fontName, isActionBarTitle);

            if (didSetTypeface) {
                return;
            }
        }

        // Otherwise fall back to the configured default font.
        if (shouldApplyDefault) {
            // The default is tried only when the config marks a font as set.
            applyFontFromAssets(context, view, config.fontPath, isActionBarTitle);
        }
    }

    /**
     * Returns false when the path loads no typeface, which lets the caller fall back.
     */
    private static boolean applyFontFromAssets(Context context, TextView view, String fontPath, boolean isActionBarTitle) {
        if (view == null || context == null) {
            return false;
        }
        Typeface typeface = TypefaceCache.loadTypeface(context.getAssets(), fontPath);

        if (typeface != null) {
            return applyTypeface(view, typeface, isActionBarTitle);
        }
        return false;
    }

    public static boolean setTypeface(TextView textView, Typeface typeface) {
        return applyTypeface(textView, typeface, false);
    }

    private static boolean applyTypeface(TextView textView, final Typeface typeface, boolean isActionBarTitle) {
        if (textView == null || typeface == null) {
            return false;
        }
        // Subpixel and anti-alias flags are added to the flags the paint already has.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setTypeface(typeface);

        if (isActionBarTitle) {
            // Have Text span apply typeface.
            textView.setText(applyTypefaceSpan(textView.getText(), typeface), TextView.BufferType.SPANNABLE);

            // Each later text change gets the span set again over the whole new text, so edited
            // title text keeps the typeface.
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    applyTypefaceSpan(s, typeface);
                }
            });
        }
        return true;
    }

    /**
     * obtainStyledAttributes covers both the view's XML attributes and its style. An empty result
     * gives null, and the finally block recycles the array even on the early return.
     */
    static String getStyleString(Context context, AttributeSet attrs, int[] styleAttributeAndSubStyle) {
        if (styleAttributeAndSubStyle != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, styleAttributeAndSubStyle);
            if (typedArray != null) {
                try {
                    String fontName = typedArray.getString(0);
                    if (!TextUtils.isEmpty(fontName)) {
                        return fontName;
                    }
                } catch (Exception ignored) {
                } finally {
                    typedArray.recycle();
                }
            }
        }
        return null;
    }

    /**
     * Resolves a theme attribute, such as textAppearance or a per-class style, to a style resource
     * and reads the font attribute from that style.
     */
    static String getThemeStyleString(Context context, int textAppearanceAttr, int[] styleAttributeAndSubStyle) {
        if (textAppearanceAttr != -1 && styleAttributeAndSubStyle != null) {
            Resources.Theme theme = context.getTheme();
            TypedValue textAppearanceValue = new TypedValue();
            theme.resolveAttribute(textAppearanceAttr, textAppearanceValue, true);
            TypedArray typedArray = theme.obtainStyledAttributes(textAppearanceValue.resourceId, styleAttributeAndSubStyle);
            try {
                return typedArray.getString(0);
            } catch (Exception ignored) {
                return null;
            } finally {
                typedArray.recycle();
            }
        }
        return null;
    }

    /**
     * Works in two steps: it reads the view's textAppearance reference (-1 when absent), then
     * reads the font attribute from that appearance style.
     */
    static String getDefaultFontString(Context context, AttributeSet attrs, int[] styleAttributeAndSubStyle) {
        String fontName = null;
        if (styleAttributeAndSubStyle != null && attrs != null) {
            // Try text appearance
            int[] textAppearanceAttrs = TEXT_APPEARANCE_ATTRS;
            int textAppearanceId = -1;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, textAppearanceAttrs);
            if (typedArray != null) {
                try {
                    textAppearanceId = typedArray.getResourceId(0, -1);
                } catch (Exception ignored) {
                    return null;
                } finally {
                    typedArray.recycle();
                }
            }

            // This'll work for regular TextView widgets.
            typedArray = context.obtainStyledAttributes(textAppearanceId, styleAttributeAndSubStyle);
            if (typedArray != null) {
                try {
                    fontName = typedArray.getString(0);
                } catch (Exception ignored) {
                } finally {
                    typedArray.recycle();
                }
            }
        }
        return fontName;
    }

    /**
     * Uses three levels for action-bar text: the theme attribute (e.g. actionBarStyle) resolves to
     * a style, its sub-attribute (e.g. titleTextStyle) names a text appearance, and the font is
     * read from that appearance.
     */
    static String getThemeAttributeString(Context context, int textAppearanceAttr, int textAppearanceSubAttr, int[] styleAttributeAndSubStyle) {
        int textAppearanceId = -1;
        String fontName = null;

        if (textAppearanceAttr != -1 && styleAttributeAndSubStyle != null) {
            // Try to load theme attribute first
            Resources.Theme theme = context.getTheme();
            TypedValue value = new TypedValue();
            theme.resolveAttribute(textAppearanceAttr, value, true);

            TypedArray typedArray = theme.obtainStyledAttributes(value.resourceId, new int[]{textAppearanceSubAttr});

            try {
                textAppearanceId = typedArray.getResourceId(0, -1);
            } catch (Exception ignored) {
                return null;
            } finally {
                typedArray.recycle();
            }


            // No text appearance under the sub-attribute means the theme provides no font.
            if (textAppearanceId == -1) {
                return null;
            }

            // TextView widgets for ActionBars.
            typedArray = context.obtainStyledAttributes(textAppearanceId, styleAttributeAndSubStyle);
            if (typedArray != null) {
                try {
                    fontName = typedArray.getString(0);
                } catch (Exception ignored) {
                } finally {
                    typedArray.recycle();
                }
            }
        }
        return fontName;
    }
}
