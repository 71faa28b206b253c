package com.p97.mfp._v4.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.Application;

import java.util.Date;

/**
 * Keyboard, fragment lookup and offer-date helpers shared by the screens.
 */
public class AndroidUtils {

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for whichever view has the focus.
     */
    public static void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) Application.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Null when the activity is gone or holds no fragment with this tag.
     */
    public static Fragment getFragmentByTag(FragmentActivity activity, String tag) {
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * True while the coupon can still be clipped: its expiration time has not passed.
     */
    public static boolean isOfferStillClip(Date couponExpirationDate) {
        return couponExpirationDate != null && new Date().before(couponExpirationDate);
    }

    /**
     * True once the offer's end date has passed.
     */
    public static boolean isOfferExpirationState(Date endDate) {
        return endDate != null && !new Date().before(endDate);
    }
}
