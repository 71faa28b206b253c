/*
 * Built through newAdapter for one message. onDisplay takes the message's banner content and shows
 * its body text in a snackbar on the activity's content view.
 */
package com.p97.mfp.urbanairship;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageAdapter;
import com.urbanairship.iam.banner.BannerDisplayContent;

/**
 * Shows an Airship in-app banner message as a snackbar over the current screen, for the banner's
 * duration.
 */
public class BannerAdapter implements InAppMessageAdapter {

    private final InAppMessage message;

    private BannerAdapter(InAppMessage message) {
        this.message = message;
    }

    public static InAppMessageAdapter newAdapter(InAppMessage message) {
        return new BannerAdapter(message);
    }

    @Override
    public void onDisplay(Activity activity) {
        BannerDisplayContent content = message.getDisplayContent();
        // A message without display content shows nothing.
        if (content == null) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        // The duration is multiplied by 1000 before it goes to Snackbar, which reads a positive
        // duration as milliseconds.
        Snackbar.make(root, content.getBodyText(), (int) (content.getDuration() * 1000)).show();
    }
}
