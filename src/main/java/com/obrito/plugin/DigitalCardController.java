/*
 * Owns the digital-card sleeve and decides which page fills its card container. Each show method
 * creates a page, and showPage swaps that page's view in, sets the header visibility and records
 * it as currentPage, which goBack checks to choose its back behaviour. Pages call the
 * package-private methods to move between activation, OTP, verification, pay and help views. With
 * a null view the controller registers nothing and leaves its view fields null, so start and the
 * UI methods need a real view. A log-out event resets to the activation page.
 */
package com.obrito.plugin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrito.plugin.digitalcard.models.DigitalCard;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;
import com.obrito.plugin.widget.SleevedLayout;

public class DigitalCardController implements SessionListener {
  private final SynchronyCore services;
  private ViewProvider currentPage;
  /**
   * Stays null when no view was given; isPanelOpen checks for that.
   */
  private SleevedLayout sleevedLayout = null;

  private final View.OnClickListener closeListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      AnalyticsTracker.track("Digital Card", "Pay View", "Close");

      sleevedLayout.collapse();
    }
  };

  private View container;
  private TextView headerText;
  private View helpOverlay;
  private ViewGroup cardContainer = null;
  private ViewGroup footer = null;
  private TextView backToAccountLink;

  /**
   * Cached so that returning from help reuses the same presenter. showActivation clears it so the
   * next card gets a new presenter.
   */
  private DigitalCardPayPresenter payPage;
  private CardActivationPage activationPage;
  private final CardRepository repository;

  public DigitalCardController(SynchronyCore services, View digitalCardView) {
    this.services = services;
    this.repository = services.getCardRepository();

    // Observer registration and view lookups happen only when a view is supplied.
    boolean enabled = digitalCardView != null;
    if(enabled) {
      services.registerObserver(this);

      sleevedLayout = (SleevedLayout) digitalCardView.findViewById(R.id.sleevedLayout);
      cardContainer = (ViewGroup) digitalCardView.findViewById(R.id.fgCardView);
      headerText = (TextView) digitalCardView.findViewById(R.id.sypi_sleeve_header);
      helpOverlay = digitalCardView.findViewById(R.id.helpOverlayGroup);
      container = digitalCardView.findViewById(R.id.fgContainer);
      footer = (ViewGroup) digitalCardView.findViewById(R.id.sleeveFooter);
      backToAccountLink = (TextView) digitalCardView.findViewById(R.id.leftFooterText);
      backToAccountLink.setOnClickListener(closeListener);
    }
  }

  public void start() {
    // A disabled card is only logged; start still builds the activation page.
    if(!services.getConfig().isDigitalCardEnabled()) {
      AnalyticsTracker.track("Local API", "Card", "Disabled");
    }

    final GestureDetector gestureDetector = new GestureDetector(
        sleevedLayout.getContext(),
        new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onSingleTapUp(MotionEvent e) {
            hideTutorial();

            return true;
          }

          @Override
          public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only an upward fling of more than 50 px expands the sleeve. For example, a fling
            // from y=400 to y=320 gives 80 and expands. Any fling hides the tutorial.
            if((event1.getY() - event2.getY()) > 50) {
              sleevedLayout.expand();
            }

            hideTutorial();

            return true;
          }
        }
    );

    helpOverlay.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);

        // Returning true consumes every touch, so the sleeve underneath gets none while the
        // overlay shows.
        return true;
      }
    });

    applyThemeAttributes();

    headerText.setText(services.getConfig().getString("digital_card_verify_title"));

    // This first page stays in activationPage, while showActivation later creates separate
    // instances. refresh must follow showPage because it needs the built view.
    activationPage = new CardActivationPage(this, services);
    showPage(activationPage, false);
    activationPage.refresh();
  }

  private void applyThemeAttributes() {
    ColorHelper.setBackgroundColorFrom(sleevedLayout, "background_color");
    ColorHelper.setBackgroundColorFrom(container, "background_color");
  }

  @Override
  public void onEvent(SessionEvent event) {
    if(event == SessionEvent.LOG_OUT) {
      // showActivation makes the footer visible through openSleeve, so the footer is hidden again
      // afterwards.
      showActivation();
      setFooterVisible(false);
    }
  }

  public void setSleeveVisible(boolean visible) {
    sleevedLayout.setSleeveIsHidden(!visible);

    // The tutorial appears each time the sleeve is shown until hideTutorial records that it was
    // seen.
    if(visible && !CardRepository.isHelpOverlayShown()) {
      showTutorial();
    }
  }

  public boolean isPanelOpen() {
    // Open means the sleeve is visible and expanded, or the help overlay is showing, because &&
    // binds tighter than ||.
    return sleevedLayout != null &&
        (!sleevedLayout.getSleeveIsHidden() && sleevedLayout.getExpanded() ||
        helpOverlay.isShown());
  }

  public boolean goBack() {
    // Returning false leaves the back press to the caller.
    if(!isPanelOpen()) return false;

    services.getCurrentSection().hideProgress();

    // Drops the callback of any request in flight before the page is left.
    repository.cancelPending();

    // The overlay is dismissed on its own, without changing page and without marking the tutorial
    // as seen.
    if(helpOverlay.isShown()) {
      helpOverlay.setVisibility(View.GONE);

      return true;
    }

    if(currentPage instanceof CardActivationPage) {
      sleevedLayout.collapse();
      sleevedLayout.setTouchControlsAreDisabled(false);
    }
    else if(currentPage instanceof DigitalCardPayPresenter) {
      sleevedLayout.collapse();

      AnalyticsTracker.track("Digital Card", "Pay View", "Back");
    }
    else if(currentPage instanceof HelpPage) {
      AnalyticsTracker.track("Help Screen", "Back");

      returnFromHelp();
    }
    else {
      // OTP and verify pages go back to a fresh activation page.
      showActivation();
    }

    return true;
  }

  private void showPage(ViewProvider page, boolean topHeaderVisible) {
    headerText.setVisibility(topHeaderVisible ? View.VISIBLE : View.GONE);

    cardContainer.removeAllViewsInLayout();
    // Views are built fresh on every switch, even for the cached payPage.
    cardContainer.addView(page.createView(sleevedLayout.getContext()));

    sleevedLayout.resetScroll();

    currentPage = page;
  }

  /**
   * Undoes lockSleeve by restoring the footer and touch controls, and returns the sleeve to its
   * minimized state.
   */
  void openSleeve() {
    setFooterVisible(true);

    sleevedLayout.setTouchControlsAreDisabled(false);
    sleevedLayout.resetToMinimized();
  }

  private void hideTutorial() {
    helpOverlay.setVisibility(View.GONE);

    CardRepository.markHelpOverlayShown();

    AnalyticsTracker.track("Digital Card", "Tutorial", "Close");
  }

  private void showTutorial() {
    helpOverlay.setVisibility(View.VISIBLE);

    AnalyticsTracker.track("Digital Card", "Tutorial");
  }

  void lockSleeve() {
    sleevedLayout.setTouchControlsAreDisabled(true);
    footer.setVisibility(View.GONE);
  }

  void showActivation() {
    // Cleared so the next showCard builds a presenter for the new card.
    payPage = null;
    helpOverlay.setVisibility(View.GONE);

    openSleeve();

    CardActivationPage page = new CardActivationPage(this, services);
    showPage(page, false);
    page.setHelpText(true);
  }

  void showOtpPhone(OtpPhoneAndDeliveryMethods methods) {
    setFooterVisible(false);

    showPage(new OtpPhonePage(this, services, methods), true);
  }

  void showVerify(boolean cvv, boolean fromBiometrics) {
    setFooterVisible(false);

    showPage(new DigitalCardVerifyPresenter(
        this, services, cvv, fromBiometrics), true);

    AnalyticsTracker.track("Digital Card", "Verify", cvv ? "CVV":"SSN");
  }

  void showOtpVerify(OtpPhoneAndDeliveryMethods methods, boolean resendDisabled) {
    showPage(new OtpVerifyPage(this, services, methods, resendDisabled), true);

    AnalyticsTracker.track("Digital Card", "OTP", "OTP Code");
  }

  void showCard(DigitalCard card) {

    backToAccountLink.setText(services.getConfig().getStringOrResource("card_backtoaccount_link_text", R.string.sypi_backToAccount));

    ColorHelper.applyLinkColorKey(backToAccountLink, "card_backtoaccount_link_text_color");

    setBackLinkVisible(true);

    setFooterVisible(true);
    sleevedLayout.setTouchControlsAreDisabled(false);

    // When a presenter already exists, the card argument is ignored until showActivation clears
    // payPage.
    if(payPage == null) {
      payPage = new DigitalCardPayPresenter(this, services, card);
    }
    showPage(payPage, false);

    AnalyticsTracker.track("Digital Card", "Pay View");
  }

  void showHelp() {
    final HelpPage helpPage = new HelpPage(this, services);

    // The header shows this help text because showPage is called with the header visible.
    // returnFromHelp hides the header again.
    headerText.setText(services.getConfig().getString("digital_card_help_screen_header"));

    setFooterVisible(false);
    showPage(helpPage, true);
  }

  void returnFromHelp() {
    AnalyticsTracker.track("Help Screen", "Close");

    setFooterVisible(true);
    // Rebuilds the view of the cached pay presenter.
    showPage(payPage, false);
  }

  private void setFooterVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;

    footer.setVisibility(visibility);
  }

  void setBackLinkVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;

    backToAccountLink.setVisibility(visibility);
  }
}
