/*
 * Tracks which screen control each app section shows, with a back stack per section, and returns a
 * NavigationState snapshot after each navigation call. The controls array holds each section's
 * current control by FlowType.index, and its deque keeps earlier controls, the newest first and
 * the root last. Route operations move a working target in nextSection, and resolveSection then
 * commits it to currentSection. loadDependencies must run before initControls, which builds the
 * sections once. Deep links and apply requests that come before that are stored and replayed by
 * it. Every method holds one reentrant lock, so they can call each other freely.
 */
package com.obrito.plugin;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

final class NavigationController {
    private final SynchronyCore app;

    private final Object lock = new Object();

    /**
     * One current control per section, indexed by FlowType.index. Null means the section has
     * nothing to show, and resolveSection and buildState act on that.
     */
    private final ViewProvider[] controls = new ViewProvider[FlowType.COUNT];
    /**
     * Empty until initControls runs, and several methods test that emptiness to tell whether
     * sections are built yet. After that, each deque's first element is the most recent saved
     * control and its last is the section's root.
     */
    private final List<Deque<ViewProvider>> backStacks = new ArrayList<>();

    private AccountRepository session;
    private ApplyManager config;
    private boolean paused = false;
    /**
     * Set by showApply together with applySection and pendingControl, and stays set until
     * hasBackStack finds nothing left to go back to on the apply section.
     */
    private boolean hasPendingApply = false;
    private FlowType nextSection, currentSection, applySection, selectedTab;
    private ViewProvider currentControl, pendingControl;
    /**
     * Key and value of a deep link that came before the sections were built, replayed once by
     * initControls.
     */
    private String[] pendingLink;

    /**
     * Filled by saveViewState and emptied by the first restore, so a saved hierarchy is applied at
     * most once.
     */
    private final SparseArray<Parcelable> viewState = new SparseArray<>();

    NavigationController(SynchronyCore app) {
        this.app = app;
    }

    /**
     * Must run before initControls and any back or deep-link handling, since those read config and
     * session without null checks.
     */
    void loadDependencies() {
        config = app.getApplyManager();
        session = app.getAccountRepository();
    }

    void resume() {
        synchronized (lock) {
            paused = false;
            // With no recorded control, the next buildState reports controlChanged as true.
            this.currentControl = null;
        }
    }

    void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    void saveViewState(View view) {
        if (view != null) {
            view.saveHierarchyState(viewState);
        }
    }

    void restoreViewState(View view) {
        // Does nothing when nothing was saved, and clearing afterwards keeps a later view from
        // getting stale state.
        if (view != null && viewState.size() > 0) {
            view.restoreHierarchyState(viewState);
            viewState.clear();
        }
    }

    NavigationState snapshot() {
        synchronized (lock) {
            // Both change flags are false and selectedTab is left alone, so callers can return it
            // when a call doesn't navigate.
            return new NavigationState(currentSection, selectedTab, currentControl, controls[FlowType.CARD.index], false, false);
        }
    }

    void clearStacks() {
        synchronized (lock) {
            // Emptying the list makes initControls rebuild every section on its next call and
            // makes handleDeepLink defer links until then.
            backStacks.clear();
            for (int i = 0; i < FlowType.COUNT; i++) {
                this.controls[i] = null;
            }
        }
    }

    NavigationState execute(OperationList route) {
        return navigateRoute(route);
    }

    void initControls() {
        synchronized (lock) {
            // Builds only once, so a repeated call keeps the existing stacks and controls.
            if (!backStacks.isEmpty()) {
                return;
            }

            int i = 0;
            while (i < FlowType.COUNT) {
                backStacks.add(new ArrayDeque<ViewProvider>());
                i++;
            }

            this.controls[FlowType.ACCOUNT.index] = new AccountPresenter(app);
            this.controls[FlowType.ACTIVITY.index] = new TransactionsPresenter(app);
            this.controls[FlowType.PAYMENT.index] = new PaymentPresenter(app);
            this.controls[FlowType.OFFERS.index] = new OffersWidget(app);
            this.controls[FlowType.REWARDS.index] = new RewardsViewControl(app);
            this.controls[FlowType.MORE.index] = new MoreMenuPresenter(app);
            this.controls[FlowType.LOGIN.index] = app.getLoginFlow().createLoginLoading(true);
            this.controls[FlowType.APPLY.index] = new InterstitialController(app);

            selectedTab = FlowType.ACCOUNT;

            // The starting section is chosen in this order: a pending apply request, then the
            // pre-approved quick screen, then apply if available, then login.
            if (hasPendingApply) {
                currentSection = applySection;
                this.controls[currentSection.index] = pendingControl;
            } else if (config.isPreApproved()) {
                currentSection = FlowType.QUICK_SCREEN;
                this.controls[FlowType.QUICK_SCREEN.index] = new QuickScreenViewFactory(app);
            } else {
                if (config.isApplyAvailable()) {
                    currentSection = FlowType.APPLY;
                } else {
                    currentSection = FlowType.LOGIN;
                }
            }

            final String[] link = pendingLink;
            pendingLink = null;
            if (link != null) {
                // The lock is reentrant, so the nested call runs here against the sections just
                // built and may move currentSection or push a control.
                handleDeepLink(link[0], link[1]);
                // The page shows the link's screen with its next state.
                currentControl = null;
            }
        }
    }

    NavigationState getState() {
        return buildState(false);
    }

    NavigationState buildState(boolean forceReload) {
        synchronized (lock) {
            // A current section without a control is a broken state, so this throws rather than
            // build an empty snapshot.
            final ViewProvider control = this.controls[currentSection.index];

            if (control == null) {
                throw new IllegalStateException();
            }

            boolean controlChanged = false;

            // currentControl is assigned below only while paused, and resume nulls it. Between
            // resume and the next pause, every build therefore reports controlChanged as true.
            if (control != currentControl) {
                controlChanged = true;
            }

            // The tab changes only when the current section is itself a tab. For example, with
            // selectedTab ACCOUNT and currentSection ACTIVITY, if ACTIVITY is a tab section then
            // selectedTab becomes ACTIVITY and tabChanged is true. forceReload only raises the
            // flag when no tab change already did.
            boolean changed = selectedTab != currentSection && currentSection.isTab;
            if (changed) {
                selectedTab = currentSection;
            } else if (forceReload) {
                changed = true;
            }

            if (paused) {
                currentControl = control;
            }

            // The state carries this.currentControl, not the control looked up above, and
            // fgControl is always the CARD section's current control.
            return new NavigationState(currentSection, selectedTab, this.currentControl, controls[FlowType.CARD.index], controlChanged, changed);
        }
    }

    boolean hasBackStack() {
        synchronized (lock) {
            if (backStacks.isEmpty()) {
                return false;
            }

            // A control that can still proceed handles back itself, just as goBack calls perform
            // on it.
            if (this.currentControl != null && this.currentControl instanceof Actionable && ((Actionable) this.currentControl).canProceed()) {
                return true;
            }

            boolean result = false;
            final Deque<ViewProvider> stack = backStacks.get(currentSection.index);

            // peekFirst gives null on an empty deque, which fails instanceof. A login prompt on
            // top can be left only when the apply section exists to go to.
            if (stack.peekFirst() instanceof LoginPrompt) {
                return config.isApplyAvailable();
            } else if (!stack.isEmpty()) {
                return true;
            } else if (currentSection.isTransient && this.controls[currentSection.index] != null) {
                result = true;
            }

            // When the answer is false, a pending apply is abandoned in favour of login, and a
            // refreshable current control is refreshed.
            if (!result && hasPendingApply && currentSection == applySection) {
                this.controls[FlowType.APPLY.index] = new InterstitialController(app);
                currentSection = FlowType.LOGIN;
                hasPendingApply = false;
            }
            if (!result && this.currentControl != null && this.currentControl instanceof Refreshable) {
                ((Refreshable) this.currentControl).refresh();
            }
            return result;
        }
    }

    NavigationState navigateToCurrent() {
        synchronized (lock) {
            // Starting from the current section means a back with no fallback keeps the user where
            // they are.
            nextSection = currentSection;
            goBack(currentSection);
            resolveSection();
            return getState();
        }
    }

    NavigationState handleDeepLink(String key, String value) {
        synchronized (lock) {
            // A missing key or value leaves navigation untouched.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return snapshot();
            }

            NavigationState result = snapshot();

            // A page not built yet (the app started by a tapped push, its config still loading) takes
            // the link once its sections are built.
            if (backStacks.isEmpty()) {
                pendingLink = new String[]{key, value};
                return result;
            }

            // Keys are matched case-insensitively, and an unknown key returns the unchanged
            // snapshot.
            switch (key.toUpperCase(Locale.US)) {
                case "SECTION":
                    FlowType section = FlowType.fromName(value);
                    boolean hasStack = !backStacks.isEmpty();

                    // A logged-out user asking for a login-only section is sent to a fresh login
                    // prompt. The section is stored as the login flow's pending flow, and every
                    // other case goes straight to the section.
                    if (!app.getAccountRepository().isLoggedIn() && (section.requiresLogin || !hasStack)) {
                        if (section.requiresLogin) {
                            app.getLoginFlow().setPendingFlow(section);
                            if (hasStack) {
                                LoginPrompt loginPrompt = new LoginPrompt(app);
                                popAllThenControl(FlowType.LOGIN, loginPrompt);
                                app.getNavigationController().initControls();
                                result = navigateTo(FlowType.LOGIN, null);
                            }
                        }
                    } else {
                        result = navigateTo(section, null);
                    }
                    break;
                case "PROMO":
                    try {
                        // A value that is not a number is ignored, and the snapshot taken above is
                        // returned.
                        long id = Long.parseLong(value);
                        OfferDetailPresenter offerDetailPresenter = new OfferDetailPresenter(app, id);
                        result = navigateTo(FlowType.OFFERS, offerDetailPresenter);
                    } catch (Throwable ignored) {
                    }
                    break;
                case "URL":
                    WebPageItem webPageFragment = new WebPageItem("", value);

                    // The web page goes on Account when logged in, otherwise on Login.
                    if (session.isLoggedIn()) {
                        result = navigateTo(FlowType.ACCOUNT, webPageFragment);
                    } else {
                        result = navigateTo(FlowType.LOGIN, webPageFragment);
                    }

                    break;
                case "EXTURL":
                    // Opens outside the app, and the state returned is the unchanged snapshot.
                    PluginUtils.openUrl(value);
                    break;
            }

            return result;
        }
    }

    NavigationState navigateTo(FlowType section, ViewProvider control) {
        synchronized (lock) {
            if (control != null) {
                pushControl(section, control);
            } else {
                this.nextSection = section;
            }

            // Unlike navigateRoute, this doesn't check that the target has a control, so a section
            // without one makes getState throw.
            currentSection = nextSection;

            return getState();
        }
    }

    private void replaceControl(FlowType section, ViewProvider control) {
        synchronized (lock) {
            final Deque<ViewProvider> stack = backStacks.get(section.index);
            // The root is the oldest stack entry, or the current control when the stack is empty.
            // It alone is kept, so back from the new control returns straight to it.
            final ViewProvider root = stack.isEmpty() ? controls[section.index] : stack.pollLast();
            stack.clear();
            stack.addFirst(root);

            this.controls[section.index] = control;
        }
    }

    NavigationState setControl(FlowType section, ViewProvider control) {
        if (section == null || control == null) {
            // Both arguments are required, since replaceControl indexes by section and a null
            // control would leave nothing to show.
            throw new IllegalArgumentException();
        }

        synchronized (lock) {
            replaceControl(section, control);
            // The section shown is the one whose screen was replaced (Pay from the account summary).
            currentSection = section;
            return getState();
        }
    }

    void resetLoginControl() {
        synchronized (lock) {
            backStacks.get(FlowType.LOGIN.index).clear();
            this.controls[FlowType.LOGIN.index] = app.getLoginFlow().createLoginLoading(true);
        }
    }

    NavigationState closeLogin() {
        synchronized (lock) {
            resetLoginControl();
            if (currentSection == FlowType.LOGIN) {
                // Leaving login returns to the last selected tab, while any other section stays as
                // it is.
                currentSection = selectedTab;
            }
            return getState();
        }
    }

    NavigationState restart() {
        synchronized (lock) {
            resetToRoots();
            selectedTab = FlowType.ACCOUNT;
            currentSection = FlowType.LOGIN;
            // Forcing a reload makes tabChanged true even when the tab was already ACCOUNT.
            return buildState(true);
        }
    }

    // Brings every section back to its root control; login gets a fresh one and the card section is left alone.
    private void resetToRoots() {
        synchronized (lock) {
            if (backStacks.isEmpty()) {
                return;
            }

            for (int i = 0; i < FlowType.COUNT; i++) {
                final Deque<ViewProvider> stack = backStacks.get(i);
                ViewProvider root = null;
                if (i == FlowType.LOGIN.index) {
                    root = app.getLoginFlow().createLoginLoading(true);
                } else if (i != FlowType.CARD.index && !stack.isEmpty()) {
                    // pollLast takes the oldest entry, the root, and a section with an empty stack
                    // keeps its current control.
                    root = stack.pollLast();
                }

                if (root != null) {
                    this.controls[i] = root;
                    stack.clear();
                }
            }
        }
    }

    private void goBack(FlowType section) {
        synchronized (lock) {
            if (this.currentControl instanceof Actionable) {
                Actionable actionable = (Actionable) this.currentControl;
                // A control that can still proceed consumes the back press, and the stack is left
                // as it is.
                if (actionable.canProceed()) {
                    actionable.perform();
                    return;
                }
            }

            if (this.currentControl instanceof Refreshable) {
                ((Refreshable) this.currentControl).refresh();
            }

            final Deque<ViewProvider> stack = backStacks.get(section.index);

            if (stack.isEmpty()) {
                // A transient section with nothing behind it gives up its control, so
                // resolveSection redirects to the selected tab or login.
                if (section.isTransient) {
                    this.controls[section.index] = null;
                }

                final Fallback fallback = fallbackFor(section);

                if (fallback != null && fallback.section != null) {
                    nextSection = fallback.section;
                }

                return;
            }

            // Restores the most recent saved control. When that empties the login stack and apply
            // is available, the target moves to APPLY.
            this.controls[section.index] = stack.pollFirst();
            if (section == FlowType.LOGIN && stack.isEmpty() && config.isApplyAvailable())
                nextSection = FlowType.APPLY;
        }
    }

    private void pushControl(FlowType section, ViewProvider control) {
        synchronized (lock) {
            final Deque<ViewProvider> queue = backStacks.get(section.index);

            // Only a modal control is saved. A non-modal one is replaced outright, so back never
            // returns to it.
            if (this.controls[section.index] != null) {
                if (this.controls[section.index].isModal()) {
                    queue.addFirst(this.controls[section.index]);
                }
            }

            this.controls[section.index] = control;
            this.nextSection = section;
        }
    }

    private void navigateToSection(FlowType section) {
        synchronized (lock) {
            if (this.controls[section.index] == null) {
                throw new IllegalStateException("Trying to navigate to null View Control " + section.name());
            }

            this.nextSection = section;
        }
    }

    NavigationState selectTab(FlowType tab) {
        synchronized (lock) {
            final FlowType swap = selectedTab;
            selectedTab = tab;

            if (tab != swap) {
                FlowType newSection = tab;
                // While the tutorial shows, a tab tap only records the tab and stays on the
                // tutorial. A login-only tab tapped while logged out opens login instead.
                if (currentSection == FlowType.TUTORIAL) {
                    newSection = currentSection;
                } else if (tab.requiresLogin && !session.isLoggedIn()) {
                    newSection = FlowType.LOGIN;
                }
                currentSection = newSection;
            } else {
                // Re-tapping the selected tab pops it to its root.
                final Deque<ViewProvider> stack = backStacks.get(tab.index);

                if (!stack.isEmpty()) {
                    final ViewProvider root = stack.pollLast();
                    stack.clear();
                    this.controls[tab.index] = root;
                }
            }

            return getState();
        }
    }

    void setSelectedTab(FlowType tab) {
        synchronized (lock) {
            selectedTab = tab;
        }
    }

    NavigationState navigateRoute(final OperationList route) {
        if (route == null) {
            throw new IllegalArgumentException("Route can not be null");
        }

        // A route made only of pops or backs stays on the current section unless an operation
        // moves the target.
        nextSection = currentSection;

        synchronized (lock) {
            // Operations apply in order, and each may change nextSection. resolveSection then
            // checks the final target once.
            for (final OperationList.Operation op : route.operations) {
                switch (op.opCode) {
                    case BACK:
                        goBack(op.section);
                        break;
                    case TO_VIEW_CONTROL:
                        pushControl(op.section, op.viewControl);
                        break;
                    case TO_SECTION:
                        navigateToSection(op.section);
                        break;
                    case POP_TO_TAG:
                        popToTag(op.section, op.tag);
                        break;
                    case POP_TO_ROOT:
                        popToRoot(op.section);
                        break;
                    case POP_ALL_THEN_VC:
                        popAllThenControl(op.section, op.viewControl);
                        break;
                    case POP_ALL:
                        popAll(op.section);
                        break;
                }
            }

            resolveSection();
            return getState();
        }
    }

    private void popToTag(FlowType section, String tag) {
        synchronized (lock) {
            final Deque<ViewProvider> stack = backStacks.get(section.index);
            // With nothing to pop, only the tutorial section loses its control, so resolveSection
            // can leave it.
            if (stack.isEmpty()) {
                if (section == FlowType.TUTORIAL) {
                    this.controls[section.index] = null;
                }

                return;
            }

            // Pops from newest toward the root, making each popped control current, and stops at
            // the first whose title matches the tag ignoring case. With no match, the root ends up
            // current and the stack empty.
            while (!stack.isEmpty()) {
                this.controls[section.index] = stack.pollFirst();
                if (this.controls[section.index] instanceof ViewProvider.TitleProvider) {
                    ViewProvider.TitleProvider titleProvider = (ViewProvider.TitleProvider) this.controls[section.index];
                    if (tag.equalsIgnoreCase(titleProvider.getTitle())) {
                        break;
                    }
                }
            }
        }
    }

    private void popToRoot(FlowType section) {
        synchronized (lock) {
            final Deque<ViewProvider> stack = backStacks.get(section.index);
            final ViewProvider root = stack.isEmpty() ? controls[section.index] : stack.pollLast();
            stack.clear();
            this.controls[section.index] = root;
        }
    }

    private void popAllThenControl(FlowType section, ViewProvider control) {
        synchronized (lock) {
            backStacks.get(section.index).clear();
            this.controls[section.index] = control;
        }
    }

    private void popAll(FlowType section) {
        synchronized (lock) {
            backStacks.get(section.index).clear();
            // Leaves the section without a control, so a later resolveSection must redirect it if
            // it is transient, or it throws.
            this.controls[section.index] = null;
        }
    }

    private void resolveSection() {
        synchronized (lock) {
            // A transient target without a control goes to the selected tab when logged in,
            // otherwise to login. A non-transient one is treated as a broken route.
            if (this.controls[nextSection.index] == null) {
                if (nextSection.isTransient) {
                    if (app.getAccountStore().getLoginState() == AccountSession.LoginState.LOGGED_IN) {
                        nextSection = selectedTab;
                    } else {
                        nextSection = FlowType.LOGIN;
                    }
                } else {
                    throw new IllegalStateException("Trying to navigate to null View Control " + nextSection.name());
                }
            }

            currentSection = nextSection;
        }
    }

    private Fallback fallbackFor(FlowType section) {
        synchronized (lock) {
            final Fallback fallback = new Fallback();

            // Sections not listed get a Fallback with no section, which leaves goBack's target
            // unchanged.
            switch (section) {
                case QUICK_SCREEN:
                    fallback.section = FlowType.LOGIN;
                    // falls through: leaving the quick screen also ends the password reset flow

                case PWD_RESET:
                    // The reset work is handed to GpShopperSdk.execute and not run inline under
                    // this lock.
                    GpShopperSdk.execute(new Runnable() {
                        @Override
                        public void run() {
                            app.getPasswordResetFlow().clearState();
                        }
                    });
                    break;

                case LOOKUP_ID:
                    GpShopperSdk.execute(new Runnable() {
                        @Override
                        public void run() {
                            app.getLookupUserIdFlow().restart();
                        }
                    });
                    break;
            }

            return fallback;
        }
    }

    void showQuickScreen() {
        synchronized (lock) {
            // Ignored before the sections are built or while paused, and unlike showApply it
            // records nothing to replay later.
            if (backStacks.isEmpty() || paused) {
                return;
            }

            currentSection = FlowType.QUICK_SCREEN;
            this.controls[FlowType.QUICK_SCREEN.index] = new QuickScreenViewFactory(app);
        }
    }

    void showApply() {
        synchronized (lock) {
            // Recorded even when it can't be shown yet, so initControls opens the apply form once
            // the sections are built.
            applySection = FlowType.APPLY;
            pendingControl = new ApplyFormController(app);
            hasPendingApply = true;

            if (backStacks.isEmpty() || paused) {
                return;
            }

            currentSection = applySection;
            this.controls[FlowType.APPLY.index] = pendingControl;
        }
    }

    /**
     * Where goBack should go after leaving a section with an empty stack. A null section means it
     * should stay.
     */
    static final class Fallback {
        FlowType section = null;
    }

    /**
     * An immutable snapshot of the section, tab and controls after one navigation call, plus
     * whether the control and tab changed.
     */
    static final class NavigationState {
        final FlowType section, tab;
        final ViewProvider control, fgControl;
        final Boolean controlChanged;
        final Boolean tabChanged;

        NavigationState(final FlowType section, final FlowType tab, final ViewProvider control, final ViewProvider fgControl,
                        final boolean controlChanged, final boolean tabChanged) {
            this.section = section;
            this.tab = tab;
            this.control = control;
            this.fgControl = fgControl;
            this.controlChanged = controlChanged;
            this.tabChanged = tabChanged;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("Current Section ");
            if (section != null) {
                builder.append(section.name());
            } else {
                builder.append("null");
            }
            builder.append(" Selected Tab ");
            if (tab != null) {
                builder.append(tab.name());
            } else {
                builder.append("null");
            }
            builder.append("\nCurrent Ctrl ");
            if (control != null) {
                builder.append(control.getClass().getSimpleName());
            } else {
                builder.append("null");
            }
            builder.append(" fgCtrl ");
            if (fgControl != null) {
                builder.append(fgControl.getClass().getSimpleName());
            } else {
                builder.append("null");
            }
            // tabChanged is left out of the text.
            builder.append("\nchanged ").append(controlChanged);
            return builder.toString();
        }
    }
}
