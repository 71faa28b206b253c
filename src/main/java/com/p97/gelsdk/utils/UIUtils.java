package com.p97.gelsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtils {

    public static int dpToPx(int dp) {
        // Uses the system display density, so no context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The colour the context's theme gives the attribute; a reference to a colour resource is
     * resolved to that colour.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
