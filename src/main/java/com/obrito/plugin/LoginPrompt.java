package com.obrito.plugin;

import android.content.Context;
import android.view.View;

/**
 * The login screen put in front of a section that needs a logged-in user (deep links); it is
 * the program's normal login step.
 */
public class LoginPrompt implements ViewProvider<View> {

    private final ViewProvider<View> loginStep;

    @SuppressWarnings("unchecked")
    LoginPrompt(SynchronyCore core) {
        loginStep = core.getLoginFlow().createLoginStep();
    }

    @Override
    public View createView(Context context) {
        return loginStep.createView(context);
    }

    @Override
    public boolean isModal() {
        return loginStep.isModal();
    }
}
