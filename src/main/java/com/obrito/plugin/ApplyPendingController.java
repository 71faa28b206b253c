package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Controller for the decline, pending and fraud outcome screen; it records the decision so that it
 * can be reported when the screen is closed.
 */
public final class ApplyPendingController implements ViewProvider {
    private final SynchronyCore session;
    private final ApplyManager navigator;
    private WeakReference<PendingApprovalView> pendingRef = new WeakReference<>(null);
    private SypiApprovalData.ApplyDecision decision = null;

    @Override
    public View createView(Context context) {
        return createPendingView(context);
    }

    public ApplyPendingController(SynchronyCore session) {
        this.session = session;
        navigator = session.getSectionManager();
    }

    public synchronized PendingApprovalView createPendingView(Context c) {
        String td = null;
        PendingApprovalView f = new PendingApprovalView(c);
        PendingApprovalView p = pendingRef.get();
        if(p != null) {
            p.setListener(null);
        }
        pendingRef = new WeakReference<>(f);
        f.setListener(this);
        f.setSteps(navigator.getTabs());
        f.setReferenceNumber(navigator.getReferenceNumber());
        ApplyManager.ApplyStatus status = navigator.getStatus();
        f.setStatus(status);
        f.updateText(session.getConfig());

        // Any other status leaves the decision from an earlier view unchanged and sends the event
        // with no outcome label.
        switch(status) {
            case DECLINED:
                td = "Decline";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_DECLINED;
                break;
            case PENDING:
                td = "Pending";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_PENDING;
                break;
            case FRAUD:
                td = "Fraud";
                decision = SypiApprovalData.ApplyDecision.APPROVAL_FRAUD;
                break;
            default:
                break;
        }

        if(td != null) {
            AnalyticsTracker.track("Apply", "Apply Pending", td);
        } else {
            AnalyticsTracker.track("Apply", "Apply Pending");
        }
        return f;
    }

    /**
     * Resets the session before notifying, and notifies only if a decision was recorded for this
     * controller.
     */
    public void onClose() {
        AnalyticsTracker.track("Apply", "Apply Pending", "Close");
        navigator.logoutAndReset();
        SypiApprovalData.ApplyDecision decision = this.decision;
        if(decision != null) {
            ApplyManager.notifyCloseEvent(decision);
        }
    }

    public void dialPhone(String n) {
        PluginUtils.dialPhone(n);
    }

    public void onBack() {
        navigator.openApply();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
