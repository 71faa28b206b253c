package com.p97.gelsdk.widget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The widget tests' screen: a widget on a visible activity, laid out, as a user sees it before tapping it. */
public final class WidgetScreen {

    private WidgetScreen() {
    }

    /** Shows the view as the activity's content and lays it out. */
    public static <T extends View> T show(AppCompatActivity activity, T view) {
        activity.setContentView(view);
        laidOut();
        return view;
    }

    /** Runs the main looper, so what was shown or changed (a dialog, a popup, a list) is laid out. */
    public static void laidOut() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
