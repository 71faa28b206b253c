/*
 * Connects PrecediaAddFragment's annotated fields and click handlers to a view tree, following
 * ButterKnife's Unbinder contract. The constructor looks up each id in source and fails if a
 * required view is missing or has the wrong type. It then assigns the fragment fields and attaches
 * debounced click listeners that call the fragment's handlers. Clickable views are kept in their
 * own fields so that unbind can detach their listeners and clear every reference. unbind may run
 * only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.widgets.MerchantCardInfoView;

public class PrecediaAddFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks a binding that is already cleared.
   */
  private PrecediaAddFragment target;

  /**
   * Kept only so unbind can remove their listeners. Several of these views have no field in the
   * fragment at all.
   */
  private View icNextView;
  private View zipIcNextView;
  private View icZipCloseView;
  private View imageviewCloseView;
  private View buttonNoView;
  private View buttonYesView;

  public PrecediaAddFragment_ViewBinding(final PrecediaAddFragment target, View source) {
    this.target = target;

    View view;
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    target.cardInfoView = Utils.findRequiredViewAsType(source, R.id.cardInfoContainer, "field 'cardInfoView'", MerchantCardInfoView.class);
    // The view is looked up and cast in separate steps because it serves both as a field and as a
    // click source. The description string names both in any error.
    view = Utils.findRequiredView(source, R.id.icNext, "field 'icNext' and method 'onNextClicked'");
    target.icNext = Utils.castView(view, R.id.icNext, "field 'icNext'", ImageButton.class);
    icNextView = view;
    // ButterKnife's debouncing listener ignores further taps on any debounced view until the main
    // thread runs the re-enable that it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    // Wired to the same onNextClicked as icNext, so the tapped button is not passed on.
    view = Utils.findRequiredView(source, R.id.zipIcNext, "field 'zipIcNext' and method 'onNextClicked'");
    target.zipIcNext = Utils.castView(view, R.id.zipIcNext, "field 'zipIcNext'", ImageButton.class);
    zipIcNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvAddFundingTitle, "field 'tvTitle'", TextView.class);
    // The ids cross over. zipLoadingIndicator fills loadingIndicator, and loadingIndicator fills
    // cvvloadingIndicator.
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.zipLoadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
    target.cvvloadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'cvvloadingIndicator'", LoadingIndicator.class);
    target.cardInfoContainer = Utils.findRequiredView(source, R.id.baseContainer, "field 'cardInfoContainer'");
    target.zipCodeContainer = Utils.findRequiredView(source, R.id.zipContainer, "field 'zipCodeContainer'");
    target.closeContainer = Utils.findRequiredView(source, R.id.closeContainer, "field 'closeContainer'");
    // This view and the three after it only receive listeners. The fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.icZipClose, "method 'onZipCloseClicked'");
    icZipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZipCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_close, "method 'onCloseClicked'");
    imageviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no, "method 'onCloseAccepted'");
    buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAccepted();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_yes, "method 'onCloseRejected'");
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseRejected();
      }
    });
  }

  @Override
  public void unbind() {
    PrecediaAddFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so an unbind that fails partway still counts as done.
    this.target = null;

    target.gelKeyboard = null;
    target.cardInfoView = null;
    target.icNext = null;
    target.zipIcNext = null;
    target.tvTitle = null;
    target.loadingIndicator = null;
    target.cvvloadingIndicator = null;
    target.cardInfoContainer = null;
    target.zipCodeContainer = null;
    target.closeContainer = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    icNextView.setOnClickListener(null);
    icNextView = null;
    zipIcNextView.setOnClickListener(null);
    zipIcNextView = null;
    icZipCloseView.setOnClickListener(null);
    icZipCloseView = null;
    imageviewCloseView.setOnClickListener(null);
    imageviewCloseView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
  }
}
