/*
 * Turns color values looked up by key into styling on Android views: plain text colors, enabled
 * and disabled ColorStateLists for button backgrounds, text and compound-button tints, checked and
 * unchecked tints for switches, and clickable colored spans inside TextViews. Most lookups call
 * getColorWithFallback with three arguments: a screen-specific key, a shared key such as
 * button_color or font_color, and a hard-coded default color. Most methods read from the
 * SypiConfig singleton, but the nav color methods take a config instance from the caller. The span
 * helpers build or reuse a Spannable, add a ClickableSpan plus a ForegroundColorSpan, and install
 * LinkMovementMethod on the view.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TintableCompoundButton;

import com.obrito.plugin.coreviews.BorderedButton;

public class ColorHelper
{
    /**
     * Rows for every enabled/disabled ColorStateList here; the color arrays built below must list
     * the enabled color first and the disabled color second to line up with these rows.
     */
    public static final int[][] enabledStates = new int[][] { 
        new int[] { android.R.attr.state_enabled }, // enabled
        new int[] { -android.R.attr.state_enabled } // disabled
    };

    /**
     * ColorStateList uses the first row that matches the view's state, so the checked row must
     * come first; the empty second row matches any state and so acts as the unchecked color.
     */
    private static final int[][] checkedStates = new int[][] {
        new int[] { android.R.attr.state_checked }, // ON
        new int[] { }                               // OFF
    };

    public static int buttonDisabledColor() {
        return colorOf("button_disabled_color", Color.GRAY);
    }

    /**
     * The three nav colors use the passed config rather than the singleton, with the caller's
     * suffix as first key, a nav_font_Color_* key second and a fixed default.
     */
    public static int navPrimaryFontColor(SypiConfig config, String suffix) {
        return config.getColorWithFallback(suffix, "nav_font_Color_prim", Color.BLACK);
    }

    public static int navSecondaryFontColor(SypiConfig config, String suffix) {
        return config.getColorWithFallback(suffix, "nav_font_Color_sec", Color.LTGRAY);
    }

    public static int navBackgroundColor(SypiConfig config, String suffix) {
        return config.getColorWithFallback(suffix, "nav_font_Color_bg", Color.GRAY);
    }

    /**
     * getColorOrNull yields null when font_color has no value, which maps to black here; other
     * methods use this result as a default text and border color.
     */
    public static int fontColor() {
        Integer color = SypiConfig.getInstance().getColorOrNull("font_color");
        return color != null ? color : Color.BLACK;
    }

    public static int linkColor() {
        Integer fontColor =  SypiConfig.getInstance().getColor("link_color", Color.BLUE);
        return fontColor;
    }

    public static Integer linkColorValue(String suffix) {
        return SypiConfig.getInstance().getColorWithFallback(suffix, "link_color", Color.BLUE);
    }

    public static int buttonColorValue(String suffix) {
        return SypiConfig.getInstance().getColorWithFallback(suffix, "button_color", Color.GRAY);
    }

    /**
     * A key with no color falls back to light gray, unlike most lookups here, which default to
     * blue, black or gray.
     */
    public static void setBackgroundColorFrom(View view, String key) {
        int color = colorOf(key, Color.LTGRAY);
        view.setBackgroundColor(color);
    }

    public static int backgroundColor() {
        int color = SypiConfig.getInstance().getBackgroundColor();
        return color;
    }

    /**
     * Single-key lookup with no second key; used for the disabled button colors, the border colors
     * and the compound-button tints.
     */
    private static Integer colorOf(String key, int defaultColor) {
        return SypiConfig.getInstance().getColor(key, defaultColor);
    }

    public static void applyLinkColor(TextView textView) {
        applyTextColor(textView, "link_color", "link_color", Color.BLUE);
    }

    /**
     * Shared by the four apply*Color methods: applyLinkColor and applyFontColor pass the same key
     * twice, while the *Key variants put the caller's key first and the general link_color or
     * font_color key second.
     */
    private static void applyTextColor(TextView textView, String key1, String key2, int defaultColor) {
        int color = SypiConfig.getInstance().getColorWithFallback(key1, key2, defaultColor);
        textView.setTextColor(color);
    }

    public static void applyLinkColorKey(TextView textView, String key) {
        applyTextColor(textView, key, "link_color", Color.BLUE);
    }
    
    public static void applyFontColor(TextView textView) {
        applyTextColor(textView, "font_color", "font_color", Color.BLACK);
    }

    public static void applyFontColorKey(TextView textView, String key) {
        applyTextColor(textView, key, "font_color", Color.BLACK);
    }

    public static void styleButton(AppCompatButton button, String key, String font_key) {
        styleButtonWithKeys(
            button, key, font_key,
            "button_color",
            "button_font_color"
        );
    }

    /**
     * The enabled background is read from enabledColorKey then disabledColorKey (red default), and
     * the enabled text from enabledFontColorKey then disabledFontColorKey (white default); both
     * disabled colors always come from the shared button_disabled_* keys with gray and black
     * defaults. For example styleButton passes button_color as the second key for the enabled
     * background.
     */
    public static void styleButtonWithKeys(
        AppCompatButton button, String enabledColorKey, String enabledFontColorKey,
        String disabledColorKey, String disabledFontColorKey
    ) {
        ColorStateList bg = buttonTintStates(
            enabledColorKey,        disabledColorKey,
            "button_disabled_color",    "button_disabled_color",
            Color.RED,                  Color.GRAY);
        // Tinting through ViewCompat keeps the button's existing background drawable and only
        // swaps its color per enabled state.
        ViewCompat.setBackgroundTintList(button, bg);

        ColorStateList fontColor = buttonTintStates(
            enabledFontColorKey,        disabledFontColorKey,
            "button_disabled_font_color",   "button_disabled_font_color",
            Color.WHITE,                    Color.BLACK);
        button.setTextColor(fontColor);
    }

    /**
     * The two colorKey arguments are the first and second key for the enabled color and the two
     * fontColorKey arguments the same for the disabled color, each pair with its own default;
     * styleButtonWithKeys calls this for both backgrounds and text, so the names do not limit
     * which kind of color is read.
     */
    public static ColorStateList buttonTintStates(
        String colorKeyA, String colorKeyB, 
        String fontColorKeyA, String fontColorKeyB,
        int defaultColorA, int defaultColorB
    ) {
        Integer enColor = SypiConfig.getInstance().getColorWithFallback(
            colorKeyA, colorKeyB, defaultColorA);
        Integer disColor = SypiConfig.getInstance().getColorWithFallback(
            fontColorKeyA, fontColorKeyB, defaultColorB);

        return new ColorStateList(enabledStates, new int[] { enColor, disColor });
    }

    /**
     * Same as styleButton except that button_color_sec and button_font_color_sec are the second
     * keys for the enabled background and text.
     */
    public static void styleSecondaryButton(AppCompatButton button, String key, String fontKey) {
        styleButtonWithKeys(button, key, fontKey, "button_color_sec", "button_font_color_sec");
    }




    /**
     * The fill is the screen background color rather than any key; enabled text reads fontKey then
     * button_font_color (white default), and the enabled border reads fontKey alone with the
     * general font color as its default.
     */
    public static void styleBorderedButton(BorderedButton button, String key, String fontKey) {
        int primaryColor = backgroundColor();
        button.setBackgroundColor(primaryColor);
        button.setDisabledBackgroundColor(buttonDisabledColor());
        button.setTextColor(buttonTintStates(fontKey, "button_font_color",
            "button_disabled_font_color", "button_disabled_font_color", 
            Color.WHITE, Color.BLACK));
        button.setBorderColor(colorOf(fontKey, fontColor()));
        button.setDisabledBorderColor(
            colorOf("button_disabled_font_color", Color.BLACK));
    }

    /**
     * The tint list is applied only on API 23 (M) and later; on older versions the button is left
     * unchanged.
     */
    public static void applyTint(TintableCompoundButton button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setSupportButtonTintList(defaultTintStates());
        }
    }

    public static ColorStateList defaultTintStates() {
        int enabled = colorOf("button_color", Color.RED);
        int disabled = colorOf("button_disabled_color", Color.DKGRAY);
        return new ColorStateList(enabledStates, new int[] { enabled, disabled });
    }

    /**
     * Same disabled color as defaultTintStates, but the enabled color tries primaryColorKey before
     * button_color.
     */
    public static ColorStateList tintStatesFor(String primaryColorKey) {
        int enabled = SypiConfig.getInstance().getColorWithFallback(
            primaryColorKey, "button_color", Color.RED);
        Integer disabled = SypiConfig.getInstance().getColor("button_disabled_color", Color.DKGRAY);
        return new ColorStateList(enabledStates, new int[] { enabled, disabled });
    }

    /**
     * Lays the light gray color resource over the view's background with SRC_ATOP. mutate() gives
     * this view its own drawable state so the filter does not spread to other views sharing that
     * drawable. A view without a background makes getBackground() return null, which ends in the
     * catch below.
     */
    public static void tintBackground(View view, Context context) {
        try {
            int filterColor = context.getResources().getColor(R.color.sypi_ltgray);
            view.getBackground().mutate().setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        } catch (Throwable t) {
            // ignore exception and just leave the color unchanged
        }
    }

    /**
     * Enabled color reads key then button_color (red default); disabled reads
     * button_disabled_color (dark gray default). Each is also scaled by 0.8 through
     * UiUtils.scaleColor, and the plain and scaled values are crossed between track and thumb, so
     * the two parts differ in both states.
     */
    public static void styleSwitch(SwitchCompat view, String key) {
        int enabled   = SypiConfig.getInstance().getColorWithFallback(key, "button_color", Color.RED);
        Integer disabled  = SypiConfig.getInstance().getColor("button_disabled_color", Color.DKGRAY);

        int disableColor = UiUtils.scaleColor(enabled, 0.8f);;
        int disabledColor = UiUtils.scaleColor(disabled, 0.8f);

        // Checked track uses the plain enabled color and unchecked track the scaled disabled
        // color; the thumb below uses the scaled enabled color when checked and the plain disabled
        // color otherwise.
        ColorStateList track = new ColorStateList(checkedStates,
            new int[] { enabled, disabledColor });
        ColorStateList thumb = new ColorStateList(checkedStates, 
            new int[] { disableColor, disabled });

        view.setTrackTintList(track);
        view.setThumbTintList(thumb);
    }

    /**
     * Replaces the view's text with link, colors all of it bgColor, then makes only the first
     * occurrence of targetText clickable and colored targetColor. For link "Read the Terms" and
     * targetText "Terms", indexOf gives 9 and linkEnd 14, so characters 9 to 13 carry the click
     * span.
     */
    public static void applyClickableSpan(
        TextView textView, ClickableSpan clicker, String link, String targetText,
        int bgColor, int targetColor
    ) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(targetText)) {
            return;
        }

        int linkStart = link.indexOf(targetText);
        // Only a missing target (index -1) is rejected; a target at the start of the text is
        // styled like any other.
        if (linkStart < 0) { // target must exist
            return;
        }

        int linkEnd = linkStart + targetText.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(link);

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of that span.
        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        int end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(bgColor), 0, end, flags);

        ssb.setSpan(clicker, linkStart, linkEnd, flags);
        ssb.setSpan(new ForegroundColorSpan(targetColor), linkStart, linkEnd, flags);

        // LinkMovementMethod passes touches to the ClickableSpan; without it the span is drawn but
        // taps on it do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same as applyClickableSpan above with the whole text as the target; empty or null text
     * returns before the view is touched.
     */
    public static void applyClickableText(
        TextView textView, ClickableSpan clicker, String text, int foreColor
    ) {
        if(TextUtils.isEmpty(text)){
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        int end = ssb.length();
        ssb.setSpan(clicker, 0, end, flags);
        ssb.setSpan(new ForegroundColorSpan(foreColor), 0, end, flags);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /** Applies clicker to the substring clickThis in textView
     */
    public static void applyClickableSubstring(TextView textView, String clickThis, int textColor, ClickableSpan clicker) {
        // Rejects a null view or clicker, an empty substring and a textColor of 0, then searches
        // the view's current text for the first occurrence. For text "Forgot password? Tap here"
        // and clickThis "Tap here", linkStart is 17 and linkEnd 25, which applySpanRange then
        // checks against the text length of 25.
        if (textView == null || TextUtils.isEmpty(clickThis) || textColor == 0 || clicker == null) {
            return;
        }

        String text = textView.getText().toString();
        int linkStart = text.indexOf(clickThis);
        int linkEnd = linkStart + clickThis.length();

        if (linkStart == -1) { // cannot linkify a non-existent substring
            return;
        }

        applySpanRange(textView, linkStart, linkEnd, textColor, clicker);
    }

    /**
     * Works on the view's current text: when it is already Spannable the new spans are added next
     * to any it already carries, otherwise SpannableString.valueOf copies the plain text into a
     * new spannable. A negative start, an end past the text length, a zero color or a null view or
     * clicker leaves the view unchanged.
     */
    public static void applySpanRange(TextView textView, int start, int end, int textColor, ClickableSpan clicker) {
        if (textView == null || start < 0 || textColor == 0 || clicker == null) {
            return;
        }

        CharSequence text = textView.getText();
        if (end > text.toString().length()) { // cannot linkify a range outside of the existing text
            return;
        }
        
        Spannable spanText = null;
        if (text instanceof Spannable) {
            spanText = (Spannable) text;
        } else {
            spanText = SpannableString.valueOf(text);
        }

        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        spanText.setSpan(clicker, start, end, flags);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        spanText.setSpan(colorSpan, start, end, flags);

        // Setting the text again makes the view show the new spans, including when spanText is a
        // new copy.
        textView.setText(spanText);
        // The movement method is replaced only when it is not already a LinkMovementMethod, so
        // repeated calls keep the instance already installed.
        MovementMethod method = textView.getMovementMethod();
        if (method == null || !(method instanceof android.text.method.LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Styles an input field as per the config
     */
    public static void styleEditText(Context context, SypiConfig config, 
        EditText inputField, String propertyName, String fallbackText)
    {
        // Tints the field background light gray, applies the general font color and takes the hint
        // from config.getString with fallbackText as its default.
        tintBackground(inputField, context);
        inputField.setTextColor(fontColor());

        CharSequence inputHintText = config.getString(propertyName, fallbackText);
        inputField.setHint(inputHintText);
    }

    /** The whole text as one link in the given colour. */
    public static void applyClickableSpan(TextView textView, ClickableSpan clicker, String text, int color) {
        // Empty or null text returns early, so the view keeps its previous text and movement
        // method; otherwise both spans cover the whole string.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(clicker, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
