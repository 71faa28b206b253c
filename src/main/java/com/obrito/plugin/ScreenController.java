package com.obrito.plugin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obrito.plugin.widget.SleevedLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Screen Controller.</p>
 **/
public final class ScreenController implements SessionListener {
    /**
     * Every view field is looked up once in the constructor. detachViews nulls only rootView,
     * sleevedLayout and loginFrame, and a null rootView makes most entry points return early.
     */
    private final SynchronyCore plugIn;
    private ViewGroup rootView;
    private final NavigationController navigator;
    private final NavTabsController navTabsController;
    private final ProgressController progressOverlay;
    private final DigitalCardController digitalCardController;
    private final ErrorViewController errorViewController;
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Starts true, so a controller built with a root view counts as attached before its first
     * onPause.
     */
    private final AtomicBoolean resumed = new AtomicBoolean(true);
    private WeakReference<DialogFragment> dialogRef = new WeakReference<>(null);
    static WeakReference<FragmentManager> fragmentManagerRef = new WeakReference<>(null);
    private TextView debugTitle;
    private SleevedLayout sleevedLayout;
    private NestedScrollView contentFrame;
    private View helpOverlay;
    private FrameLayout loginFrame;
    private Button skipButton;

    /**
     * Gets the current ScreenController instance
     *
     * @return screen controller
     * @deprecated Use {@link SynchronyCore#getCurrentSection()} instead.
     */
    @Deprecated
    public static synchronized ScreenController getInstance() {
        return SynchronyCore.getInstance().getCurrentSection();
    }

    ScreenController(ViewGroup rootView, SynchronyCore plugIn) {
        this.plugIn = plugIn;
        this.rootView = rootView;
        this.navigator = plugIn.getNavigationController();

        navTabsController = new NavTabsController(plugIn, this, navigator, this.rootView);
        progressOverlay = new ProgressController(this.rootView, this);
        digitalCardController = new DigitalCardController(plugIn, this.rootView);
        errorViewController = new ErrorViewController(this.rootView, this);

        debugTitle = this.rootView.findViewById(R.id.tvDebugTitle);
        sleevedLayout = this.rootView.findViewById(R.id.sleevedLayout);
        contentFrame = this.rootView.findViewById(R.id.sypi_contentFrame);
        helpOverlay = this.rootView.findViewById(R.id.helpOverlayGroup);
        loginFrame = this.rootView.findViewById(R.id.sypi_loginFrame);

        this.rootView.setOnKeyListener(keyListener);
        this.rootView.findViewById(R.id.sypi_userInteractionFrame).setOnTouchListener(new SessionTimer.TouchListener(plugIn));

        skipButton = this.rootView.findViewById(R.id.skipbutton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleevedLayout.clearFocus();
                sleevedLayout.requestFocus();
            }
        });

        // A logged-out session starts with the content hidden and the unavailable footer shown.
        if (!plugIn.isLoggedIn()) {
            hideAll();
        }
    }

    /**
     * Has no root view, nav tabs controller or error view controller. Methods that check rootView or isAttached
     * return early on an instance built this way.
     */
    ScreenController(SynchronyCore plugIn) {
        this.plugIn = plugIn;
        this.rootView = null;
        this.navigator = plugIn.getNavigationController();
        this.navTabsController = null;
        this.progressOverlay = new ProgressController(rootView, this);
        this.digitalCardController = new DigitalCardController(plugIn, rootView);
        this.errorViewController = null;
    }

    void onPause() {
        navigator.resume();

        if (rootView != null) {
            navigator.saveViewState(rootView);

            resumed.set(false);
        }
    }

    void onResume() {
        navigator.pause();
        if (rootView == null) {
            return;
        }

        resumed.set(true);

        if (checkPreconditions()) {
            // Read before showContent, which sets loaded. Without this, the help view would never
            // be shown on the first resume that finishes loading.
            boolean wasLoaded = loaded.get();
             showContent();

            applyConfig();

            if (!wasLoaded) {
                hideProgress();
            }
        }

        //Must be the last call to restore the visible screen
        navigator.restoreViewState(rootView);
    }


    /**
     * Check all of the preconditions on the state of the system/device.
     *
     * @return true if all preconditions are met
     */
    private boolean checkPreconditions() {
        //Check for compatibility
        if (!PluginUtils.isGmsAvailable(rootView.getContext())) {
            AnalyticsTracker.track("Error", "Version of OS not supported");

            progressOverlay.resetAndHide();
            sleevedLayout.setVisibility(View.GONE);
            errorViewController.showError("Version of OS not supported");
            return false;
        }

        //Check that the all processes are finished
        if (plugIn.getSdkInitializer().isInitializing()) {
            //Keep the current state until we finish all required calls
            sleevedLayout.setVisibility(View.GONE);
            return false;
        }

        // Guard against config not found
        if (!SypiConfig.isLoaded()) {
            progressOverlay.resetAndHide();

            // Display error
            sleevedLayout.setVisibility(View.GONE);
            errorViewController.showErrorWithRetry("");
            return false;
        }

        //Check for rooted device
        if (plugIn.isRootedDevice()) {
            progressOverlay.resetAndHide();
            sleevedLayout.setVisibility(View.GONE);
            errorViewController.showError(SypiConfig.getInstance().getRootedDeviceMessage());
            return false;
        }

        //Check for requests in progress
        if (plugIn.getSdkInitializer().hasRequestsInProgress()) {
            progressOverlay.show();
            sleevedLayout.setVisibility(View.GONE);
            return false;
        }

        errorViewController.hideRetry();
        return true;
    }

    private void showContent() {
        // Visibility is restored on every call, but the setup below runs only once per controller.
        sleevedLayout.setVisibility(View.VISIBLE);

        //Only load content once
        if (loaded.get()) {
            return;
        }

        navigator.initControls();

        refreshLogin();

        SypiConfig config = SypiConfig.getInstance();

        ColorHelper.setBackgroundColorFrom(rootView, "background_color");
        navTabsController.applyTheme(config);

        //Clean up views of loginFrame and contentFrame
        loginFrame.removeAllViewsInLayout();
        contentFrame.removeAllViewsInLayout();

        navTabsController.updateTabLabels(config);

        // Set last, so if any setup step throws, the whole setup runs again on the next call.
        loaded.set(true);
    }

    private void applyConfig() {
        // Needs both a completed load and a logged-in user. Otherwise nothing is rendered here.
        if (isReady() && plugIn.isLoggedIn()) {
            NavigationController.NavigationState state = navigator.getState();
            navTabsController.applyTheme(state.tab);
            renderScreen(state);
        }
    }

    @Override
    public void onEvent(final SessionEvent event) {
        // All other session events are ignored by this controller.
        switch (event) {
            case NEW_ENVIRONMENT:
                onNewEnvironment();
                break;
            case INITIALIZE:
                initialize();
                break;
            case LOGIN_UPDATED:
                refreshLogin();
                break;
        }
    }

    /**
     * Refreshes the help info using the latest login information
     */
    private void refreshLogin() {
        if (plugIn.getAccountRepository().isLoggedIn() && plugIn.getConfig().isDigitalCardEnabled()) {
            digitalCardController.start();
        }
    }

    /**
     * Initializes the SYPI session after preconditions are met
     */
    private void initialize() {
        // Does nothing while paused or without a root view. Unlike onResume, it shows the help
        // view every time the checks pass.
        if (!isAttached()) {
            return;
        }

        if (checkPreconditions()) {
            showContent();
            applyConfig();
            hideProgress();
        }
    }


    PersistedFlag createHelper() {
        return new PersistedFlag();
    }

    public void showCurrent() {
        NavigationController.NavigationState state = navigator.closeLogin();
        if (rootView == null) {
            return;
        }

        showScreen(state);
    }

    /**
     * Resets all controllers.
     */
    void reset() {
        if (rootView == null) {
            return;
        }

        // Views are hidden before logout, so nothing stale stays visible while the session ends.
        hideAll();

        plugIn.logout();
    }

    /**
     * Show the auth in progress screen.
     */
    public void showProgress() {
        progressOverlay.showCounted();
    }

    public void showProgressUncounted() {
        progressOverlay.show();
    }

    public void hideProgress() {
        progressOverlay.hide();
    }

    /**
     * Hide the auth in progress screen and resets the counter of visible views.
     */
    public void resetAndHideProgress() {
        progressOverlay.resetAndHide();
    }

    /**
     * Prepare for new View(s) to be set.
     */
    void detachViews() {
        this.rootView = null;
        this.sleevedLayout = null;
        this.loginFrame = null;
    }

    void onNewEnvironment() {
        plugIn.getNavigationController().loadDependencies();
    }

    /**
     * @return true if ready for navigation
     */
    private boolean isReady() {
        return rootView != null && loaded.get();
    }

    /**
     * Reload content from the first page.
     */
    public void reloadContent() {
        if (!plugIn.getAccountRepository().isLoggedIn()) {
            // User isn't logged in
            return;
        }

        showScreen(navigator.restart());
    }

    private void openSection(FlowType value) {
        // Null, and any flow not listed below, records no analytics.
        if (value == null) {
            return;
        }

        switch (value) {
            // ACCOUNT and LOGIN share one event. The summary label depends on whether account
            // summary is enabled.
            case ACCOUNT:
            case LOGIN:
                if (plugIn.hasConfig()) {
                    AnalyticsTracker.track("Account", "Account Summary");
                } else {
                    AnalyticsTracker.track("Account");
                }
                break;
            case ACTIVITY:
                AnalyticsTracker.track("Activity");
                break;
            case REWARDS:
                AnalyticsTracker.track("Rewards");
                break;
            case OFFERS:
                AnalyticsTracker.track("Offers");
                break;
            case PAYMENT:
                AnalyticsTracker.track("Payments");
                break;
            case MORE:
                AnalyticsTracker.track("More");
                break;
        }
    }

    /**
     * Navigates to the provided {@link ViewProvider} as a submenu of the {@link FlowType}
     *
     * @param flow The FlowType to use
     * @param provider The content to present
     */
    public void navigateTo(FlowType flow, ViewProvider provider) {
        showScreen(navigator.setControl(flow, provider));
    }

    /**
     * Selects and shows the target content from the active tab
     *
     * @param flow   The {@link FlowType} to navigate to
     */
    public void navigateToSection(FlowType flow) {
        showFor(flow, null);
    }

    /**
     * Selects and shows the target content from the active tab
     *
     * @param flow   The {@link FlowType} to navigate to
     * @param origin The {@link ViewProvider} of the source view
     */
    public void showFor(FlowType flow, ViewProvider origin) {
        showScreen(navigator.navigateTo(flow, origin));
    }

    /**
     * @return true if the backstack has at least one entry
     */
    public boolean canGoBack() {
        if (!isAttached()) {
            return false;
        }

        // Back stays disabled until the first content load has completed.
        if (!isReady()) {
            //Disable the back button during the initial load
            return false;
        }

        // An open help panel takes priority: onBackPressed lets digitalCardController.goBack consume the
        // press before the navigation back stack is used.
        if (digitalCardController.isPanelOpen()) {
            return true;
        }

        return navigator.hasBackStack();
    }

    /**
     * Call when the back button is pressed.
     *
     * @see #canGoBack
     */
    public void onBackPressed() {
        if (!isAttached()) {
            return;
        }

        UiThread.assertMainThread();

        plugIn.getSessionTimer().resetInteractionTimer();

        if (digitalCardController.goBack()) {
            return;
        }

        NavigationController.NavigationState state = navigator.navigateToCurrent();
        renderScreen(state);
    }

    /**
     * Load a section based on a deep link
     *
     * @param base    the deep link base
     * @param address the deep link address
     */
    public void showMessage(String base, String address) {
        // Empty or null parts leave both the screen and any open dialog unchanged.
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(address)) {
            return;
        }

        NavigationController.NavigationState state = navigator.handleDeepLink(base, address);
        // Before the sections are built the link is kept, and opens once they are.
        if (isReady()) showScreen(state);
        // Runs after the navigation is posted. Both run later on the UI thread in post order.
        dismissDialog();
    }

    /**
     * Swaps the content with onto the home page.
     */
    public void refreshHome() {
        if (rootView == null) {
            return;
        }

        showFor(FlowType.QUICK_SCREEN, new QuickScreenViewFactory(plugIn));
    }

    /**
     * Call this method from any section to show a DialogFragment. Calling this method will ensure proper life-cycle event handling of the dialog based
     * On app's current state.
     *
     * @param dialog        Reference to the DialogFragment that needs to be displayed/shown.
     * @param dialogTagName Tag name the dialog fragment needs to be associated with.
     */
    public static void showDialog(DialogFragment dialog, String dialogTagName) {
        SynchronyCore.getInstance().getCurrentSection().showFragmentDialog(dialog, dialogTagName);
    }

    public void showFragmentDialog(DialogFragment dialog, String tag) {
        // After SynchronyCore is initialized, dialogs go through the static fragment manager and
        // are not recorded in dialogRef, so dismissDialog does not close them.
        if (SynchronyCore.isInitialized()) {
            FragmentManager manager = fragmentManagerRef.get();
            if (manager != null && !manager.isDestroyed()) {
                dialog.show(manager, tag);
            }
        } else {
            if (rootView != null && dialog != null) {
                FragmentManager fragmentManager = SynchronyPlugInFragment.getCurrent().getFragmentManager();
                // This path shows the dialog only while resumed, so no fragment transaction is
                // started after onPause.
                if (fragmentManager != null && !fragmentManager.isDestroyed() && resumed.get()) {
                    dialog.show(fragmentManager, tag);
                    // Hold a reference to the once shown dialog
                    dialogRef = new WeakReference<>(dialog);
                }
            }
        }
    }

    boolean isAttached() {
        // Both conditions are needed: detachViews clears rootView, and onPause clears resumed.
        return (rootView != null && resumed.get());
    }

    void showScreen(final NavigationController.NavigationState state) {
        //All UI must be called on the main thread or 'ViewRootImpl$CalledFromWrongThreadException' may occur
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the runnable runs, because the controller may be paused or
                // detached between posting and running.
                if (!isAttached()) {
                    return;
                }

                renderScreen(state);
            }
        });
    }

    private void renderScreen(NavigationController.NavigationState state) {
        UiThread.assertMainThread();

        if (state.tabChanged) {
            navTabsController.applyTheme(state.tab);
        }

        // The login loading placeholder is not tracked as a section visit.
        if (!(state.control instanceof LoginLoadingController)) {
            openSection(state.section);
        }

        // The CARD flow keeps the current tab visibility and content, so only theme, analytics and
        // help are updated.
        if (state.section != FlowType.CARD) {
            navTabsController.setTabsVisibility(state.section.showTabs ? View.VISIBLE : View.GONE);
        }

        //Update the DC widget
        updateHelp(state);

        //Reset the scroll position before creating new content
        contentFrame.scrollTo(0, 0);

        //Update the fragment
        if (state.controlChanged) {
            if (state.section != FlowType.CARD) {
                View view = state.control.createView(rootView.getContext());
                // A View that still has a parent cannot be added to another ViewGroup, so a
                // provider returning a reused view must be detached first.
                UiUtils.removeFromParent(view);

                contentFrame.removeAllViewsInLayout();

                contentFrame.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
        }

        PluginUtils.hideKeyboard();
    }

    private void updateHelp(NavigationController.NavigationState state) {
        // A flow's own showHelp setting wins when it is non-null; otherwise the tab's setting
        // applies. Help is also hidden when disabled, when logged out, or for tutorial screens.
        boolean helpView = (state.section.showHelp != null ? state.section : state.tab).showHelp &&
                plugIn.getConfig().isDigitalCardEnabled() && plugIn.getAccountRepository().isLoggedIn() &&
                !(state.control instanceof TutorialViewFactory);
        digitalCardController.setSleeveVisible(helpView);
    }

    private void hideAll() {
        sleevedLayout.setVisibility(View.GONE);
        errorViewController.showUnavailable();
        progressOverlay.reset();
        helpOverlay.setVisibility(View.GONE);
    }

    public void showLoginScreen() {
        this.navigateToSection(FlowType.LOGIN);
    }

    /**
     * @param operations The operations providing the view
     */
    public void showPage(OperationList operations) {
        showScreen(navigator.navigateRoute(operations));
    }

    boolean isHelpVisible() {
        return progressOverlay.isShowing();
    }

    /**
     * Dismisses the last shown dialog on the UI thread.
     *
     * @see UiThread#post(Runnable)
     */
    public void dismissDialog() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialog = dialogRef.get();
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    // Cleared so a later call cannot dismiss the same dialog twice.
                    dialogRef = new WeakReference<>(null);
                }
            }
        });
    }

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-up of a back press that was not canceled. Returning false
            // otherwise lets the system handle the key.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK
                    && !event.isCanceled()
                    && canGoBack()) {
                onBackPressed();
                return true;
            }
            return false;
        }
    };

    // The navigation as the screens call it.

    /** Back one screen in the current section. */
    public void navigateBack() {
        showScreen(navigator.navigateToCurrent());
    }

    public void popAll() {
        showScreen(navigator.restart());
    }

    public void openDashboard() {
        navigateToSection(FlowType.ACCOUNT);
    }

    /** Shows the current section again, rebuilding its screen, once showContent has built the page's sections. */
    public void refresh() {
        if (!isReady()) {
            return;
        }
        showScreen(navigator.buildState(true));
    }

    /** The error footer's retry: initializes the SDK again. */
    public void retry() {
        plugIn.getSdkInitializer().initialize2();
    }

    /** A live section session: this controller has loaded its content. */
    boolean hasSession() {
        return loaded.get();
    }

    /** After logout: the sections are built again and the login page is shown. */
    void handleLogout() {
        if (rootView == null) {
            return;
        }
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rebuildSections();
                if (isReady()) {
                    showLoginScreen();
                }
            }
        });
    }

    public void clearSections() {
        navigator.clearStacks();
    }

    /**
     * Undoes reset(): the progress overlay is cleared and the content shown again with the current
     * screen (the sections stay as they are).
     */
    public void clear() {
        resetAndHideProgress();
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    /**
     * Drops every section's screens and builds them again when this controller is on screen; all
     * on the UI thread, so a call from a background thread cannot empty the sections while they
     * are being built again.
     */
    private void rebuildSections() {
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigator.clearStacks();
                navigator.initControls();
                initialize();
            }
        });
    }

    public void resetSections() {
        rebuildSections();
    }
}
