/*
 * Drives the create-profile screen of user registration. It builds the form view, encrypts the
 * entered user id, password and email with the device id store, and sends them as a registration
 * request on the GpShopperSdk executor. The response handler either reports an error through the
 * registration flow or shows a success message and sets profileCreated. That flag is read when a
 * user dismissal arrives on EventBus, which is when the user is sent to login; the constructor
 * registers the step on the bus for this.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Provides the create-profile step of user registration.
 */
public class CreateProfileStep implements ViewProvider, EventBus.Listener {
    private final SynchronyCore session;
    private final RegistrationFlow registrationActions;
    private final DeviceIdStore cipher;
    /**
     * Weak, so the step does not keep a discarded view alive; every reader has to handle get()
     * returning null.
     */
    private WeakReference<CreateProfileView> viewRef = new WeakReference<>(null);
    /**
     * Written by the response handler on the executor and read in onEvent; true only between a
     * successful create and the next dismissal.
     */
    private boolean profileCreated = false;

    public CreateProfileStep(SynchronyCore session) {
        this.session = session;
        this.registrationActions = session.getRegistrationFlow();
        this.cipher = session.getDeviceIdStore();
        EventBus.register(this);
    }

    @Override
    public View createView(Context context) {
        return buildDialog(context);
    }

    /**
     * Carries the form data of the previous view, if it is still reachable, into the new one, and
     * detaches the old view's listener so only the newest view reports clicks.
     */
    public CreateProfileView buildDialog(Context context) {
        CreateProfileView oldView = viewRef.get();
        CreateProfileView.CreateProfileData formData = null;
        if (oldView != null) {
            formData = oldView.getFormData();
            oldView.setListener(null);
        }
        CreateProfileView newView = new CreateProfileView(context);
        viewRef = new WeakReference<>(newView);
        newView.setListener(this);
        newView.applyStrings(session.getConfig());
        newView.setSteps(registrationActions.getStepNames());
        newView.setFormData(formData);
        return newView;
    }

    @Override
    public void onEvent(Object event, Object[] params) {
        if (event != null && event instanceof EventBus.DialogEvent) {
            EventBus.DialogEvent dialogEvent = (EventBus.DialogEvent) event;
            switch (dialogEvent) {
                // Progress is hidden on every dismissal, whatever caused it; the flag is cleared
                // after navigating, so a later dismissal does not send the user to login again.
                case DIALOG_USER_DISMIS:
                    // finish screen
                    session.getCurrentSection().hideProgress();

                    // set only after a profile was created successfully
                    if (profileCreated) {
                        // once dialog is dismissed navigate to login screen
                        registrationActions.goToLogin();
                        profileCreated = false;
                    }
            }
        }
    }

    public void onCancel() {
        registrationActions.goToLogin();
        AnalyticsTracker.track("User Registration", "Create Profile", "Cancel");
    }

    public void onCreateProfile() {
        CreateProfileView view = viewRef.get();
        // Without a view there is no form data to submit, so the exception stops the call before
        // any request is built.
        if (view == null) {
            throw new IllegalStateException();
        }

        profileCreated = false;
        CreateProfileView.CreateProfileData formData = view.getFormData();

        ApiRequest request;
        // Any failure while encrypting or building the request is logged and shown as a generic
        // error; in that case nothing is sent and no progress is shown.
        try {
            final String userIdCrypt = cipher.encrypt(formData.userId);
            final String pwdCrypt = cipher.encrypt(formData.password);
            final String emailCrypt = cipher.encrypt(formData.email);

            request = new ApiRequest("user_registration_create");
            request.addStringParam("user_id", userIdCrypt);
            request.addStringParam("password", pwdCrypt);
            request.addStringParam("email", emailCrypt);
            request.addBooleanParam("offers", formData.offerOptIn);
        } catch (Exception e) {
            SypiLogger.logException(e);
            registrationActions.showGenericError();
            return;
        }

        PluginUtils.hideKeyboard(view);

        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleCreateResponse(request);
            }
        });

        AnalyticsTracker.track("User Registration", "Create Profile", "Register");
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * A thrown Throwable and a null body both end in the generic error; a body without a success
     * field counts as failure, because getBoolean is given false as its default.
     */
    private void handleCreateResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            json = request.getResponse();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }

        if (json == null) {
            registrationActions.showGenericError();
            return;
        }

        boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            registrationActions.showResponseError(json);
            return;
        }

        profileCreated = true;
        // The server's user_message is shown when present, otherwise the fixed success text.
        String userMsg = JsonUtils.getString(json, "user_message", "Profile created successfully");
        ErrorDialogs.showMessage(userMsg);
    }

}
