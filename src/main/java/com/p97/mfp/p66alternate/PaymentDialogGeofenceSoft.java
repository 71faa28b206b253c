/*
 * Shows a dialog built from the _v4_fragment_alternate_geofence_soft layout. Its OK button reports
 * to a listener and its close button dismisses it, and onStart sizes the window to most of the
 * screen width.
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

public class PaymentDialogGeofenceSoft extends DialogFragment {

  public interface OnContinueClickListener {
    void onContinueClicked();
  }

  private OnContinueClickListener mListener;

  /**
   * Checked only when OK is tapped, so it can be set any time before that; if it is still null
   * then, OK does nothing.
   */
  void setOnContinueClickListener(OnContinueClickListener listener) {
    mListener = listener;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout._v4_fragment_alternate_geofence_soft, container, false);
    Application.translateChildViews(view);

    // OK only notifies the listener and leaves the dialog open, so closing it is up to the
    // listener.
    view.findViewById(R.id.btnOk).setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onContinueClicked();
      }
    });

    view.findViewById(R.id.btnClose).setOnClickListener(v -> {
      dismiss();
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    if (getDialog() == null)
      return;

    Window window = getDialog().getWindow();
    Point size = new Point();
    Display display = window.getWindowManager().getDefaultDisplay();

    display.getSize(size);
    // The width is 92 percent of the display width, truncated: a display 1080 px wide gives 993
    // px.
    int width = (int) (size.x * 0.92);
    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    // A transparent window background lets the layout's own background show at the edges.
    window.setBackgroundDrawableResource(android.R.color.transparent);
  }
}
