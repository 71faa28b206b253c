/*
 * Inflates the geofence notice, translates its views and closes on its button; onStart then sizes
 * the dialog window.
 */
package com.p97.mfp.p66alternate;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;

/**
 * Dialog shown when the user is outside the station's hard geofence: paying is not possible from
 * here, so it only informs and closes.
 */
public class PaymentDialogGeofenceHard extends DialogFragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout._v4_fragment_paymentdialog_geofence_hard, container, false);
    // Hands the inflated tree to Application.translateChildViews before it is returned and
    // attached.
    Application.translateChildViews(view);

    view.findViewById(R.id.btnClose).setOnClickListener(v -> {
      dismiss();
    });

    return view;
  }

  @Override
  public void onStart() {
    // Sizing waits until after super.onStart, when the dialog and its window exist.
    super.onStart();

    // getDialog is null when the fragment is shown embedded rather than as a dialog, so there is
    // no window to size.
    if (getDialog() == null)
      return;

    Window window = getDialog().getWindow();
    Point size = new Point();
    Display display = window.getWindowManager().getDefaultDisplay();

    display.getSize(size);
    // Uses 92 percent of the display width, truncated: a 1080-pixel display gives 993 from 993.6.
    int width = (int) (size.x * 0.92);
    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    // Clears the window's default background so only the layout's own background is drawn.
    window.setBackgroundDrawableResource(android.R.color.transparent);
  }
}
