package com.p97.mfp._v4.ui.fragments.bim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a user sees on a screen by its text. */
public final class ScreenText {

    private ScreenText() {
    }

    /** The first visible TextView under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list row by row, as its rows load, until a row shows the text; the view showing it. */
    public static TextView scrollTo(androidx.recyclerview.widget.RecyclerView rows, String text) {
        int[] next = {0};
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.await(() -> {
            if (find(rows, text) != null) return true;
            if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) rows.scrollToPosition(next[0]++ % rows.getAdapter().getItemCount());
            return false;
        }, 5000, () -> "no row shows \"" + text + "\"");
        return find(rows, text);
    }

    /** Scrolls the list to the row showing the text, and taps it there. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView rows, String text) {
        scrollTo(rows, text);
        tap(rows, text);
    }

    /** Taps the view showing the text, the way a finger does: the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing on screen shows \"" + text + "\"");
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("\"" + text + "\" can't be tapped");
        // Scrolled to, as a user scrolls a list to a row below the screen.
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.scrollAndTap(v);
    }
}
