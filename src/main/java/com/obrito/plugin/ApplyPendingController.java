/*
 * Builds the status screen shown after a submit for declined, pending and fraud outcomes. It shows
 * the reference number and status from the apply manager and sends an analytics event tagged with
 * the outcome. The decision recorded while the view is built is passed to
 * ApplyManager.notifyCloseEvent when the user closes the screen, after the session has been logged
 * out and reset.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ApplyPendingController implements ViewProvider {
    private final SynchronyCore session;
    private final ApplyManager navigator;
    private WeakReference<PendingApprovalView> pendingRef = new WeakReference<>(null);
    /**
     * Stays null until createPendingView sees one of the three handled statuses. For any other
     * status it keeps whatever an earlier call set.
     */
    private SypiApprovalData.ApplyDecision decision = null;

    @Override
    public View createView(Context context) {
        return createPendingView(context);
    }

    public ApplyPendingController(SynchronyCore session) {
        this.session = session;
        navigator = session.getApplyManager();
    }

    public synchronized PendingApprovalView createPendingView(Context context) {
        String outcome = null;
        PendingApprovalView view = new PendingApprovalView(context);
        PendingApprovalView oldView = pendingRef.get();
        if(oldView != null) {
            oldView.setListener(null);
        }
        pendingRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(navigator.getTabs());
        view.setReferenceNumber(navigator.getReferenceNumber());
        ApplyManager.ApplyStatus status = navigator.getStatus();
        view.setStatus(status);
        view.updateText(session.getConfig());

        // Maps the status to both an analytics label and a decision; for example, PENDING gives
        // "Pending" and APPROVAL_PENDING.
        switch(status) {
            case DECLINED:
                outcome = "Decline";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_DECLINED;
                break;
            case PENDING:
                outcome = "Pending";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_PENDING;
                break;
            case FRAUD:
                outcome = "Fraud";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_FRAUD;
                break;
            default:
                break;
        }

        // Without a recognised status the event is sent with no outcome label.
        if(outcome != null) {
            AnalyticsTracker.track("Apply", "Apply Pending", outcome);
        } else {
            AnalyticsTracker.track("Apply", "Apply Pending");
        }
        return view;
    }

    public void onClose() {
        AnalyticsTracker.track("Apply", "Apply Pending", "Close");
        navigator.logoutAndReset();
        // The field is copied to a local before the null check. Nothing is sent if no handled
        // status has been shown.
        SypiApprovalData.ApplyDecision decision = this.decision;
        if(decision != null) {
            ApplyManager.notifyCloseEvent(decision);
        }
    }

    public void dialPhone(String phoneNumber) {
        PluginUtils.dialPhone(phoneNumber);
    }

    public void onBack() {
        navigator.openApply();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
