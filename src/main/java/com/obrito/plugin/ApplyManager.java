/*
 * Holds the state of the credit application flow and moves the user between its screens. The
 * manager passed in supplies config, navigation and the current section, and this instance
 * registers as its session observer, so banner, environment and login events rebuild card art or
 * clear state. Server replies enter through handleApprovalResponseWithFlag and handleErrorStatus.
 * These store the decision fields, pick the next screen and notify a static list of weakly held
 * callbacks on the UI thread. The instance monitor guards the decision and applicant fields, lock
 * guards prefill and form data, and the card art list is its own monitor.
 */
package com.obrito.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.obrito.plugin.CardArtSelectView.CardArtItem;
import com.obrito.plugin.SypiApprovalData.ApplyDecision;
import com.obrito.plugin.SypiApprovalData.Callback;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entry point and state holder for the apply flow.
 */
public class ApplyManager implements SessionListener {
    /**
     * Static, so registered callbacks are shared by every manager instance. Weak references let a
     * listener be collected, and cleared entries are dropped during notification. This list is
     * also the monitor for reading and writing sdpCallback.
     */
    private static final List<WeakReference<Callback>> callbacks = new ArrayList<>();

    private final SynchronyCore manager;
    /**
     * Tab labels in display order. startFlow may insert "Start" at index 0, and getTabs hands out
     * this list itself rather than a copy.
     */
    private final List<String> tabs = new ArrayList<>();
    /**
     * Synchronized on itself: refreshArtList replaces its whole content and getCardArt copies it.
     */
    private final List<CardArtItem> cardArt = new ArrayList<>();
    /**
     * Monitor for preFillData, preApproved and applyData, kept apart from the instance monitor
     * that guards decision and applicant fields.
     */
    private final Object lock = new Object();

    private ApplyPreFillData preFillData = null;
    private ApplyFormData applyData = null;

    /**
     * Set only by loadConfig; startFlow dereferences it, so loadConfig must run before startFlow.
     */
    private PayfoneAuthManager config;

    private ApplyStatus status = ApplyStatus.NONE;
    /**
     * Boxed flag that reset and clearState both put back to true.
     */
    private Boolean ready = true;
    private CardArtItem selectedCard = null;
    private CreditBureauReport decision = null;

    private String firstName;
    private String lastName;
    private String sourceTag;
    private String creditLine = null;
    private String productType = null;
    private String referenceNumber = null;
    private String dcMmcCode = null;
    private String productName = null;
    private String csPhoneNumber = null;
    private String permanentCreditLine = null;

    private boolean conditionalApproval = false;
    private boolean preApproved = false;

    /**
     * Starts as an empty reference, so dispatchSdpData finds null and does nothing until
     * setSdpCallback is called.
     */
    private WeakReference<SdpCallBack> sdpCallback = new WeakReference<>(null);

    public ApplyManager(SynchronyCore manager) {
        this.manager = manager;
        tabs.add("Apply");
        tabs.add("Options");
        tabs.add("Results");
        // Default art, product name and phone number are added only when the core reports itself
        // initialized; otherwise the list stays empty until a BANNERS event fills it.
        if (SynchronyCore.isInitialized()) {
            addDefaultCards();
        }
        // From here on, onEvent receives session events for this instance.
        manager.registerObserver(this);
    }

    /**
     * Must be called before startFlow, which reads config without a null check.
     */
    void loadConfig() {
        config = manager.getPayfoneAuthManager();
    }

    /**
     * Adds three entries that share one image and differ only by label, then sets the default
     * product name and support phone.
     */
    private void addDefaultCards() {
        cardArt.add(new CardArtItem("https://images.example/img/md5/5a4f22fdb4e56e0235e78ef83abda509c4f3f62d3563482ca1c8ae526ddff443", "10"));
        cardArt.add(new CardArtItem("https://images.example/img/md5/5a4f22fdb4e56e0235e78ef83abda509c4f3f62d3563482ca1c8ae526ddff443", "20"));
        cardArt.add(new CardArtItem("https://images.example/img/md5/5a4f22fdb4e56e0235e78ef83abda509c4f3f62d3563482ca1c8ae526ddff443", "30"));
        productName = "Master Card";
        csPhoneNumber = "(555)555-1234";
    }

    /**
     * Clears the decision and applicant details under the instance monitor, then the form data
     * under lock; status, selectedCard, sourceTag and the prefill data are left as they are.
     */
    void reset() {
        // status, selectedCard, sourceTag and prefill survive so that result screens and prefill
        // keep working after a reset.
        synchronized (this) {
            firstName = null;
            lastName = null;
            ready = true;
            creditLine = null;
            referenceNumber = null;
            dcMmcCode = null;
            decision = null;
            productType = null;
            productName = null;
            csPhoneNumber = null;
            conditionalApproval = false;
            permanentCreditLine = null;
        }
        synchronized (lock) {
            applyData = null;
        }
    }

    boolean isApplyAvailable() {
        // Both the apply_enabled flag and a stored preference must be true. The preference
        // defaults to true and is turned off by disableApplyPref after an authenticated login or
        // when a result screen is reached.
        return isApplyEnabled() && PrefsStore.prefs().getBoolean("dbvsut.applyprefkey", true);
    }

    private void disableApplyPref() {
        // commit writes synchronously, so the next isApplyAvailable call already sees false.
        PrefsStore.edit().putBoolean("dbvsut.applyprefkey", false).commit();
    }

    public void setApplyData(ApplyFormData applyData) {
        synchronized (lock) {
            // Null clears the stored form. Any other value is kept as a copy made by the copy
            // constructor, so later edits by the caller don't reach the held data.
            if (applyData == null) {
                this.applyData = null;
            } else {
                this.applyData = new ApplyFormData(applyData);
            }
        }
    }

    public ApplyFormData getApplyData() {
        synchronized (lock) {
            // Returns a fresh copy each time, so callers must call setApplyData to store their
            // edits.
            return this.applyData != null ? new ApplyFormData(this.applyData) : null;
        }
    }

    void setPreFillData(ApplyPreFillData preFillData) {
        boolean preApproved;
        synchronized (lock) {
            this.preFillData = preFillData;
            // Computed once under lock. Navigation and notification below run after the lock is
            // released, so screens and observers never run while holding it.
            preApproved = preFillData != null && preFillData.isPreApproved();
            this.preApproved = preApproved;
            // New prefill data discards any form data, so the form starts again from the prefill.
            applyData = null;
        }
        if ( preApproved ) {
            manager.getNavigationController().showQuickScreen();
            manager.getCurrentSection().refreshHome();
        }
        // Observers hear NEW_APPLY_DATA on every call, including when prefill is cleared with
        // null.
        manager.notifyObservers(SessionEvent.NEW_APPLY_DATA);
    }

    public ApplyPreFillData getPreFillData() {
        // Config is read outside the lock. When apply_prefill_enabled is false or missing, the
        // stored prefill is deleted, not just hidden, so turning the flag back on still returns
        // null until setPreFillData runs again.
        final SypiConfig config = manager.getConfig();
        synchronized (lock) {
            if ( !config.getBooleanOrDefault("apply_prefill_enabled", false) ) {
                preFillData = null;
                return null;
            } else {
                return preFillData;
            }
        }
    }

    boolean isPreApproved() {
        synchronized (lock) {
            return preApproved;
        }
    }

    @Override
    public void onEvent(SessionEvent eventType) {
        SynchronyCore sa = SynchronyCore.getInstance();
        switch (eventType) {
            case BANNERS:
                refreshArtList();
                break;
            case NEW_ENVIRONMENT:
                reset();
                break;
            case LOGIN_UPDATED:
                // Only a login that leaves the account authenticated turns the apply preference
                // off and clears state; other login updates change nothing here.
                if(sa.isAccountAuthenticated()) {
                    disableApplyPref();
                    reset();
                }
                break;
        }
    }

    public void refreshArtList() {
        // Banners are fetched before taking the monitor. Clearing and refilling happen inside it,
        // so getCardArt never sees a half-built list. An empty banner list leaves no card art.
        final List<BannerItem> banners = SynchronyCore.getInstance().getBannersForPosition("apply_card_art");
        synchronized (cardArt) {
            cardArt.clear();
            for (BannerItem banner : banners) {
                cardArt.add(new CardArtItem(banner.getImageUrl(), banner.getLabel()));
            }
        }
    }

    public void navigate(ViewProvider page) {
        navigateOrReplace(page, false);
    }

    private void navigateOrReplace(ViewProvider page, boolean replace) {
        // With replace, navigateTo is used, which result screens rely on; otherwise showFor is
        // used, which form steps use through navigate.
        if (replace) {
            manager.getCurrentSection().navigateTo(FlowType.APPLY, page);
        } else {
            manager.getCurrentSection().showFor(FlowType.APPLY, page);
        }
    }

    public void startApply() {
        // When apply is disabled in config, a dialog offering the external apply page is shown
        // instead of the flow.
        if (manager.getConfig().isApplyEnabled()) {
            reset();
            OperationList.Builder builder = new OperationList.Builder();
            // Pops every apply screen, then makes the interstitial the new root of the apply
            // section.
            builder.popAllThenViewControl(FlowType.APPLY, new InterstitialController(manager)).toSection(FlowType.APPLY);
            manager.getCurrentSection().showPage(builder.build());
        } else {
            showLoginDialog();
        }
    }

    private static void showLoginDialog() {
        ApplyLoginDialog dialog = new ApplyLoginDialog();
        ErrorDialogs.showDialog(dialog);
    }

    private synchronized void showApplyFlow() {
        navigate(new InterstitialController(manager));
    }

    public synchronized void startFlow() {
        // When the auth manager is enabled, an eligibility step comes first. The contains check
        // keeps repeated calls from adding a second "Start" tab.
        if (config.isEnabled()) {
            if (!tabs.contains("Start")) {
                tabs.add(0, "Start");
            }
            navigate(new PayfoneEligibilityController(manager));
        } else {
            navigate(new ApplyFormController(manager));
        }
    }

    public synchronized void showOptions() {
        navigate(new EbillController(manager));
    }

    public synchronized void showResults() {
        navigate(new CardArtController(manager));
    }

    /**
     * Result-screen sequence, also used by showQuickScreen and navigateToTempPass: turn the apply
     * preference off, drop prefill, form data and card choice, then replace the current screen.
     */
    private synchronized void resetAndNavigate() {
        disableApplyPref();
        clearState();
        navigateOrReplace(new ApplyPendingController(manager), true);
    }

    public synchronized void showQuickScreen() {
        disableApplyPref();
        clearState();
        navigateOrReplace(new ApprovalViewProvider(manager), true);
    }

    private void navigateToTempPass(TempPassInfo info, FpdCard fpd) {
        disableApplyPref();
        clearState();
        navigateOrReplace(new TempPassViewProvider(manager, this, info, fpd), true);
    }

    public synchronized void showDeliveryOptions(OtpPhoneAndDeliveryMethods.MethodOrOption[] ctmOptions, OtpPhoneAndDeliveryMethods.MethodOrOption[] ebillOptions) {
        // A new presenter is made and reset on each call, so no choice carries over from an
        // earlier display.
        OtpContactPresenter otpPresenter = new OtpContactPresenter(this);
        otpPresenter.reset();
        otpPresenter.setMethods(ctmOptions, ebillOptions);
        navigateOrReplace(otpPresenter, true);
    }

    public synchronized void showDeliveryOptionsWithFlag(OtpPhoneAndDeliveryMethods.MethodOrOption[] ctmOptions, OtpPhoneAndDeliveryMethods.MethodOrOption[] ebillOptions, boolean hideResendLink) {
        OtpCodePresenter otpCodePresenter = new OtpCodePresenter(this);
        otpCodePresenter.reset();
        otpCodePresenter.setMethods(ctmOptions, ebillOptions);
        otpCodePresenter.setHideResendLink(hideResendLink);

        navigateOrReplace(otpCodePresenter,  true);
    }

    public synchronized void showCardArt() {
        navigate(new ReviewTermsController(this));
    }

    public void logoutAndReset() {
        // The apply section is popped to its root before any state is cleared.
        OperationList ops = new OperationList.Builder().popToRoot(FlowType.APPLY).build();
        manager.getNavigationController().execute(ops);
        // When initialized, only local state is reset. Otherwise, sections are cleared and the two
        // requests run on a background executor while progress shows. An ApiException is logged,
        // and the finally block resets sections and state whether the requests succeed or fail.
        if ( SynchronyCore.isInitialized() ) {
            reset();
        } else {
            manager.getCurrentSection().clearSections();
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new ApiRequest("logout").execute();
                        new ApiRequest("device_session").execute();
                    } catch (ApiException e) {
                        SypiLogger.errorTagged("sypi", e.getMessage());
                    } finally {
                        manager.getCurrentSection().resetSections();
                        reset();
                    }
                }
            });
            manager.getCurrentSection().showProgress();
        }
    }

    public List<String> getTabs() {
        return tabs;
    }

    public List<CardArtItem> getCardArt() {
        synchronized (cardArt) {
            // Copy taken under the monitor, so callers may iterate it while refreshArtList runs.
            return new ArrayList<>(cardArt);
        }
    }

    public void handleError(JsonObject response) {
        dispatchSdpData(response);
        manager.getCurrentSection().hideProgress();
        // Uses the response's errors text when present, otherwise the generic error string.
        String errors = JsonUtils.getString(response, "errors", SynchronyCore.getInstance().getAppContext().getString(R.string.sypi_error));
        ErrorDialogs.showMessage(errors);
    }

    public void showError() {
        manager.getCurrentSection().hideProgress();
        ErrorDialogs.showMessage(SynchronyCore.getInstance().getAppContext().getString(R.string.sypi_error));
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public synchronized void setReady(boolean isReady) {
        ready = isReady;
    }

    public synchronized Boolean isReady() {
        return ready;
    }

    public synchronized void setSelectedCard(CardArtItem card) {
        selectedCard = card;
    }

    public synchronized CardArtItem getSelectedCard() {
        return selectedCard;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public synchronized void setCreditLine(String creditLine) {
        this.creditLine = creditLine;
    }

    public synchronized String getCreditLine() {
        return creditLine;
    }

    public synchronized String getPermanentCreditLine() {
        return permanentCreditLine;
    }

    public synchronized String getReferenceNumber() {
        return referenceNumber;
    }
    private synchronized void setReferenceNumber(String referenceNumber){
        this.referenceNumber = referenceNumber;
    }
    public void restartApply() {
        reset();
        showApplyFlow();
    }

    public synchronized ApplyStatus getStatus() {
        return status;
    }

    /**
     * Null becomes NONE, so getStatus never returns null.
     */
    private void setStatus(ApplyStatus status) {
        if ( status == null ) {
            status = ApplyStatus.NONE;
        }
        synchronized (this) {
            this.status = status;
        }
    }

    public synchronized String getDcMmcCode() {
        return dcMmcCode;
    }

    public synchronized String getProductType(){
        return productType;
    }

    public synchronized String getProductName() {
        return productName;
    }

    public synchronized String getCsPhoneNumber() {
        return csPhoneNumber;
    }

    public synchronized boolean isConditionalApproval() {
        return conditionalApproval;
    }

    public void handleApprovalResponse(JsonObject response) {
        handleApprovalResponseWithFlag(response, false);
    }

    public void handleApprovalResponseWithFlag(JsonObject response, boolean isQuickScreenFlow) {
        // Conditional when next_step equals conditional_approval in any letter case.
        final boolean conditional = "conditional_approval".equalsIgnoreCase(JsonUtils.getString(response, "next_step"));
        final CreditBureauReport nextDecision = CreditBureauReport.parse(response);
        TempPassInfo info;
        // All decision fields are written in one block so readers holding the monitor see them
        // together. buildTempPass is called last because it reads the creditLine and
        // permanentCreditLine just set. The monitor is reentrant, so its nested synchronized block
        // doesn't deadlock.
        synchronized (this) {
            decision = nextDecision;
            // The default covers a missing key; the check below also replaces an empty value with
            // the same default.
            dcMmcCode = JsonUtils.getString(response, "dc_mmc_code", "apply_approval_plcc");
            if ( TextUtils.isEmpty(dcMmcCode) ) {
                dcMmcCode = "apply_approval_plcc";
            }
            firstName = JsonUtils.getString(response, "first_name");
            lastName = JsonUtils.getString(response, "last_name");
            conditionalApproval = conditional;
            creditLine = JsonUtils.getStringValue(response, "credit_line");
            productType = JsonUtils.getStringValue(response, "product_type");
            productName = JsonUtils.getStringValue(response, "product_name");
            csPhoneNumber = JsonUtils.getStringValue(response, "cs_phone_number");
            permanentCreditLine = JsonUtils.getStringValue(response, "permanent_credit_line");
            info = buildTempPass(response);
        }
        // A full approval without a credit line counts as an error. It shows the generic message
        // and skips callbacks, analytics and navigation. The decision fields stay set.
        if ( !conditional && TextUtils.isEmpty(creditLine) ) {
            showError();
            return;
        }
        dispatchSdpData(response);
        final SypiApprovalData data = new SypiApprovalData(response);
        final ApplyDecision result;
        // Quick screen and not conditional gives QUICK_SCREEN_SUCCESS. The normal flow and not
        // conditional gives APPROVAL_SUCCESS. A conditional result gives APPROVAL_CONDITIONAL
        // either way.
        if ( isQuickScreenFlow ) {
            result = conditional ? ApplyDecision.APPROVAL_CONDITIONAL : ApplyDecision.QUICK_SCREEN_SUCCESS;
        } else {
            result = conditional ? ApplyDecision.APPROVAL_CONDITIONAL : ApplyDecision.APPROVAL_SUCCESS;
        }
        notifyDecision(result, data);

        if (!conditional) {
            new AnalyticsTracker.TrackingSection("Apply", "Approval").
                    putProperty("creditLine", getCreditLine()).sendSection();
        }
        // Quick screen flow shows the approval view in the QUICK_SCREEN section. A response with
        // temp_pass goes to the temp pass screen, with a first purchase discount card only when
        // that key is present. Anything else gets the approval screen through showQuickScreen.
        if ( isQuickScreenFlow ) {
            manager.getCurrentSection().showFor(FlowType.QUICK_SCREEN, new ApprovalViewFactory(manager));
        } else if ( info != null ) {
            final FpdCard fpd;
            if ( response.has("first_purchase_discount") ) {
                fpd = new FpdCard(JsonUtils.getObject(response, "first_purchase_discount"));
            } else {
                fpd = null;
            }
            navigateToTempPass(info, fpd);
        } else {
            showQuickScreen();
        }
        manager.getCurrentSection().hideProgress();
    }

    private TempPassInfo buildTempPass(JsonObject data) {
        // Null when the response or its temp_pass object is missing, which sends the caller to the
        // plain approval screen.
        if (data == null) return null;

        JsonObject main = JsonUtils.getObject(data, "temp_pass");
        if (main == null) return null;

        TempPassInfo info = new TempPassInfo(main);
        synchronized (this) {
            // With creditLine "1500" and no permanent line, the pass gets permanent 1500. With
            // permanent "3000", it gets temporary 1500 and permanent 3000.
            if(TextUtils.isEmpty(permanentCreditLine)) {
                info.setPermCreditLine(creditLine);
            } else {
                info.setTempCreditLine(creditLine);
                info.setPermCreditLine(permanentCreditLine);
            }
        }

        return info;
    }

    public boolean handleErrorStatus(JsonObject response) {
        final String status = JsonUtils.getString(response, "error_status");
        final String referenceNumber = JsonUtils.getString(response, "reference_number");
        dispatchSdpData(response);
        // Status is matched ignoring case. Pending and fraud store the reference number; declined
        // does not. Any other or missing status returns false, with only the SDP dispatch done.
        if ( "apply_status_pending".equalsIgnoreCase(status) ) {
            setStatus(ApplyStatus.PENDING);
            setReferenceNumber(referenceNumber);
            resetAndNavigate();
            manager.getCurrentSection().hideProgress();
            notifyDecision(ApplyDecision.APPROVAL_PENDING, null);
        } else if ( "apply_status_declined".equalsIgnoreCase(status) ) {
            setStatus(ApplyStatus.DECLINED);
            resetAndNavigate();
            manager.getCurrentSection().hideProgress();
            notifyDecision(ApplyDecision.APPROVAL_DECLINED, null);
        } else if ( "apply_status_fraud".equalsIgnoreCase(status) ) {
            setStatus(ApplyStatus.FRAUD);
            setReferenceNumber(referenceNumber);
            resetAndNavigate();
            manager.getCurrentSection().hideProgress();
            notifyDecision(ApplyDecision.APPROVAL_FRAUD, null);
        } else {
            return false;
        }
        return true;
    }

    public synchronized boolean hasDecision() {
        // True only when a report was parsed and its html is non-empty; getDecisionValue may still
        // return empty html.
        return decision != null && !TextUtils.isEmpty(decision.getHtml());
    }

    public synchronized String getDecisionValue() {
        if ( decision == null ) return null;
        return decision.getHtml();
    }

    /**
     * Each live callback gets its own posted runnable, so delivery happens later on the UI thread,
     * not inside the lock.
     */
    public static void notifyCloseEvent(final ApplyDecision decision) {
        logCloseEvent(decision);
        synchronized (callbacks) {
            final Iterator<WeakReference<Callback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                final Callback callback = iterator.next().get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCloseEvent(decision);
                        }
                    });
                }
            }
        }
    }

    private static void logCloseEvent(ApplyDecision decision) {
        // Only these three decisions send an analytics event; other values log nothing.
        switch (decision) {
            case APPROVAL_SUCCESS:
                AnalyticsTracker.track("Local API", "Apply Callback", "Close", "Approved");
                break;
            case APPROVAL_PENDING:
                AnalyticsTracker.track("Local API", "Apply Callback", "Close", "Pending");
                break;
            case APPROVAL_CONDITIONAL:
                AnalyticsTracker.track("Local API", "Apply Callback", "Close", "Conditionally Approved");
                break;
        }
    }

    /**
     * Called after the manager's own fields are updated, and listeners run later on the UI thread.
     */
    private static void notifyDecision(final ApplyDecision decision, final SypiApprovalData data) {
        // send analytics event
        logDecision(decision);
        // notify listeners
        synchronized (callbacks) {
            final Iterator<WeakReference<Callback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                final Callback callback = iterator.next().get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDecision(decision, data);
                        }
                    });
                }
            }
        }
    }

    private static void logDecision(ApplyDecision decision) {
        switch (decision) {
            case APPROVAL_SUCCESS:
                AnalyticsTracker.track("Local API", "Apply Callback", "Received Decision", "Approved");
                break;
            case APPROVAL_PENDING:
                AnalyticsTracker.track("Local API", "Apply Callback", "Received Decision", "Pending");
                break;
            case APPROVAL_CONDITIONAL:
                AnalyticsTracker.track("Local API", "Apply Callback", "Received Decision", "Conditionally Approved");
                break;
        }
    }

    /**
     * Replaces any earlier callback. Only a weak reference is kept, so the caller must hold the
     * callback strongly, or it is dropped at the next notification.
     */
    static void registerCallback(Callback callback) {
        synchronized (callbacks) {
            callbacks.clear(); // only allow one callback at a time
            final Iterator<WeakReference<Callback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                final Callback cb = iterator.next().get();
                if (cb == null) {
                    iterator.remove();
                } else if (cb == callback) {
                    return;
                }
            }
            callbacks.add(new WeakReference<>(callback));
        }
    }

    public static void bindBanner(final BannerItem banner, ImageView view) {
        // A null banner leaves the view without a click listener or content description.
        if (banner == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String scriptType = banner.getScriptType();
                final String scriptValue = banner.getScriptValue();
                // Clicks do nothing unless both script type and value are non-empty.
                if (TextUtils.isEmpty(scriptType) || TextUtils.isEmpty(scriptValue)) return;

                // url_external opens the value outside the app. Any other type opens a script
                // dialog and is the only branch that sends analytics.
                if (scriptType.equalsIgnoreCase("url_external")) {
                    // Open in a browser.
                    PluginUtils.openUrl(scriptValue);
                } else {
                    // Open in our own dialog.
                    ScreenController.showDialog(ScriptDialogFragment.newInstance(scriptType, scriptValue), "BannerDialogFragment");
                    AnalyticsTracker.track("Banner", banner.getPositionName(), Integer.toString(banner.getBannerId()));
                }
            }
        });
        view.setContentDescription(banner.getAccessibilityLabel());
    }

    /**
     * Unlike reset, this keeps the decision, credit line and reference number, which the result
     * screen shown next still reads.
     */
    private void clearState() {
        synchronized (lock) {
            preFillData = null;
            applyData = null;
        }
        synchronized (this) {
            selectedCard = null;
            ready = true;
        }
    }

    private void dispatchSdpData(JsonObject response) {
        // Off unless apply_sdp_enabled is true; a missing flag counts as false.
        if ( !manager.getConfig().getBooleanOrDefault("apply_sdp_enabled", false) ) {
            return;
        }

        final SdpCallBack callBack;
        // Read under the same monitor setSdpCallback writes under. The strong local keeps the
        // callback alive until the posted runnable runs.
        synchronized (callbacks) {
            callBack = sdpCallback.get();
            if (callBack == null) { // nothing to do!
                return;
            }
        }

        // Responses without an sdp2 object send nothing.
        JsonObject sdp2 = JsonUtils.getObject(response, "sdp2");
        if(sdp2 == null){
            return;
        }
        // Serialized before posting, so the callback receives the JSON text of sdp2.
        final String sdpString = sdp2.toString();
        UiThread.post(new Runnable() {
            @Override
            public void run() {
            synchronized (callbacks) {
                callBack.onReceive(sdpString);
            }
            }
        });
    }

    void setSdpCallback(SdpCallBack callback) {
        synchronized (callbacks) {
            sdpCallback = new WeakReference<>(callback);
        }
    }

    public boolean isApplyEnabled() {
        // Missing config value counts as disabled.
        return manager.getConfig().getBooleanOrDefault("apply_enabled", false);
    }

    public void showApplyFlowStub() {
        // Pops every screen of the current section.
        manager.getCurrentSection().popAll();
    }

    public enum ApplyStatus {
        DECLINED,
        PENDING,
        FRAUD,
        NONE
    }

    /**
     * Message and URL come from config. OK records an analytics event and opens the URL, while
     * Cancel only dismisses.
     */
    static class ApplyLoginDialog implements EventBus.DialogBuilder {
        @Override
        public Dialog build(Context context) {
            final SypiConfig config = SypiConfig.getInstance();
            return new AlertDialog.Builder(context)
                    .setMessage(config.getString("login_apply_button_message"))
                    .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsTracker.track("Account", "Apply");
                            PluginUtils.openUrl(config.getString("login_apply_url"));
                        }
                    })
                    .setNegativeButton(R.string.sypi_cancel, null)
                    .create();
        }
    }

    // Names the apply screens use; each is one of the members above.

    /** Back one screen in the apply flow. */
    public void openApply() {
        manager.getCurrentSection().navigateBack();
    }

    public void navigateBack() {
        manager.getCurrentSection().navigateBack();
    }

    /** Shown when the terms cannot be loaded: the configured text, else the generic error. */
    public String getTermsFallbackContent() {
        // Uses the configured apply_terms_fallback_text, or the generic error resource when it
        // isn't set.
        return manager.getConfig().getStringOrResource("apply_terms_fallback_text", R.string.sypi_error);
    }
}
