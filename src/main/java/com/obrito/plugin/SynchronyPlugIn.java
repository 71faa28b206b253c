package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obrito.plugin.model.Account;
import com.obrito.plugin.model.Offer;
import com.obrito.plugin.model.Store;

import java.util.List;
import java.util.Map;

/**
 * The plug-in's public entry point for the host app: start-up, listeners and the local API
 * (account, snapshot, offers). Every call goes to SynchronyCore.
 */
public final class SynchronyPlugIn {

    /** The program config id the plug-in's asset paths use when the host passes none. */
    static final int DEFAULT_CONFIG_ID = 390;
    private static final String VERSION = "3.11.3";
    private static SynchronyPlugIn instance;
    private String servicesDomain;

    public interface ConfigListener {
        void onConfigUpdated();

        void onPluginInitializeComplete(boolean success);

        void onLogInStatusChanged(boolean loggedIn);
    }

    public interface AccountCallback {
        void onSuccess(Account account);

        void onFailure(Exception e);
    }

    public interface SnapshotCallback {
        void onSuccess(List<Account> accounts);

        void onFailure(Exception e);
    }

    public interface OffersCallback {
        void onSuccess(List<Offer> offers, Map<Long, Store> stores);

        void onFailure(Exception e);
    }

    private SynchronyPlugIn() {
    }

    public static synchronized SynchronyPlugIn getInstance() {
        if (instance == null)
            instance = new SynchronyPlugIn();
        return instance;
    }

    public static String getVersionText() {
        return "Version " + VERSION;
    }

    /**
     * The services host (a domain, or a full base URL) the plug-in talks to; the default host is
     * used while none is set.
     */
    public void setServicesDomain(String servicesDomain) {
        this.servicesDomain = servicesDomain;
    }

    /**
     * Starts the plug-in. A programId of 0 or less selects the default program config, and an
     * empty configId the host app's package name; appId is the client key. The device's push token
     * goes to the push plug-in, which sends it as the device profile.
     */
    public void initialize(Context context, int programId, String configId, String appId) {
        if (context == null)
            throw new IllegalArgumentException("Context can not be null");
        int program = programId > 0 ? programId : DEFAULT_CONFIG_ID;
        String config = TextUtils.isEmpty(configId) ? context.getPackageName() : configId;
        SynchronyCore.getInstance().start(context, program, appId, config, FirebaseInstanceId.getInstance().getToken(), servicesDomain);
    }

    public void stop() {
        SynchronyCore.getInstance().stop();
    }

    public boolean addConfigListener(ConfigListener listener) {
        return SynchronyCore.getInstance().addConfigListener(listener);
    }

    public boolean removeConfigListener(ConfigListener listener) {
        return SynchronyCore.getInstance().removeConfigListener(listener);
    }

    public void getAccount(AccountCallback callback, boolean forceLocal) {
        SynchronyCore.getInstance().getAccountRepository().getAccount(callback, forceLocal);
    }

    public void getSnapshot(SnapshotCallback callback, boolean localOnly) {
        SynchronyCore.getInstance().getAccountRepository().getSnapshot(callback, localOnly);
    }

    public void loadOffers(OffersCallback callback, boolean force) {
        SynchronyCore.getInstance().getOffersRepository().loadOffers(callback, force);
    }

    public void setPreFillData(ApplyPreFillData preFillData) {
        SynchronyCore.getInstance().setPreFillData(preFillData);
    }

    public void registerApplyCallback(SypiApprovalData.Callback callback) {
        ApplyManager.registerCallback(callback);
    }

    public boolean handlePushIntent(android.content.Intent intent) {
        return SynchronyCore.getInstance().handlePushIntent(intent);
    }

    public boolean isLoggedIn() {
        return SynchronyCore.getInstance().getAccountRepository().isLoggedIn();
    }

    public void logout() {
        SynchronyCore.getInstance().doLogout();
    }
}
