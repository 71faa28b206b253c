package com.p97.mfp.urbanairship;

import android.content.Intent;
import android.net.Uri;

import com.p97.mfp.ui.activities.SplashActivity_;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.actions.DeepLinkAction;

/**
 * Airship deep links open the app's own start screen with the link as data, so the splash screen
 * routes them (/wallet, /bim, ?id= offers) like any other deep link.
 */
public class CustomDeepLinkAction extends DeepLinkAction {

    @Override
    public ActionResult perform(ActionArguments arguments) {
        String link = arguments.getValue() == null ? null : arguments.getValue().getString();
        if (link == null) {
            return ActionResult.newEmptyResult();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(UAirship.getApplicationContext(), SplashActivity_.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UAirship.getApplicationContext().startActivity(intent);
        return ActionResult.newResult(arguments.getValue());
    }
}
