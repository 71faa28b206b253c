/*
 * Shows a full-screen dialog that opens with a circular reveal near the bottom of the screen, and
 * its close button fades in. The layout is picked once, when the class loads, from feature flags.
 * The generated binding then fills the protected fields from that layout, and initView wires the
 * close button.
 */
package com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class NoStoreSelectedDialogFragment extends CircularRevealPresenterFragment<NoStoreSelectedDialogPresenter> implements NoStoreSelectedDialogView {

  public static final String TAG = NoStoreSelectedDialogFragment.class.getSimpleName();

  /**
   * Static and protected so the layout choice is made once and is shared with subclasses through
   * getLayoutRes.
   */
  protected static int _v4_fragment_no_store_selected_dialog;

  static {
    _v4_fragment_no_store_selected_dialog = R.layout._v4_fragment_no_store_selected_dialog;
    if (Application.FEATURE_GULF_HOMESCREEN()) {
      _v4_fragment_no_store_selected_dialog = R.layout._v4_fragment_gulf_no_store_selected_dialog;
    }

    // Either flag on its own picks the same gulf layout, so the default layout is used only when
    // both flags are off.
    if(Application.FEATURE_ALTERNATE_HOMESCREEN()) {
      _v4_fragment_no_store_selected_dialog = R.layout._v4_fragment_gulf_no_store_selected_dialog;
    }
  }

  @BindView(R.id.button_close)
  protected View button_close;
  @BindView(com.hbb20.R.id.title)
  protected TextView title;
  @BindView(R.id.message_line)
  protected TextView message;

  @Override
  protected NoStoreSelectedDialogPresenter generatePresenter() {
    return new NoStoreSelectedDialogPresenter();
  }

  @Override
  protected void initView() {
    button_close.setOnClickListener(view -> closeFragment());
  }

  @Override
  protected int getLayoutRes() {
    return _v4_fragment_no_store_selected_dialog;
  }

  @Override
  protected void initCircularReveal(int location0, int location1, int width, int height) {
    // Example: a screen 1080 pixels wide gives X 540. Y sits 113 dp above the bottom, or 60 dp
    // with the gulf flag; the alternate flag does not move it.
    X = width / 2;
    Y = height - UIUtils.dpToPx(113);

    if (Application.getInstance().FEATURE_GULF_HOMESCREEN()) {
      Y = height - UIUtils.dpToPx(60);
    }

    // Uses the measured width, so the button must already be laid out; a width of 0 gives a
    // starting radius of 0.
    RADIUS = button_close.getMeasuredWidth() / 2;

    startAlphaAnimation(button_close, 0, 1, longAnimTime);
  }

  @Override
  public int getStartAnimationColor() {
    return getResources().getColor(R.color.brandColor2);
  }

  @Override
  public int getEndAnimationColor() {
    return getResources().getColor(R.color.app_color_black_80_percent);
  }
}
