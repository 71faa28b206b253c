/*
 * Tests the snackbar-style message. It is made against a view inside the activity content and then
 * shown, and the main looper is idled after each show or tap, so the queued show and dismiss take
 * effect before the assertions. One test taps the action and expects its listener to run and the
 * message to leave the shown-or-queued state. The other sets no action, so the action view is
 * hidden, and closes the message with the close image.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The snackbar-style message with an action and a close button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationMessageTest {

    @Test
    public void actionRunsAndClosesTheMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        // The message is made from a child view of the content, not from the content layout
        // itself.
        View anchor = new View(activity);
        screen.addView(anchor);
        activity.setContentView(screen);
        List<String> clicks = new ArrayList<>();

        // With the indefinite length, only the taps below close the message.
        NotificationMessage message = NotificationMessage.make(anchor, "Card saved", NotificationMessage.LENGTH_INDEFINITE)
                .setAction("Undo", v -> clicks.add("undo"));
        message.show();
        // Showing is processed on the main looper, so the view is read only after idling.
        ShadowLooper.idleMainLooper();

        View content = message.getView();
        assertEquals("Card saved", ((TextView) content.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.snackbar_action).getVisibility());
        // Counts as shown while it is on screen or still waiting to appear.
        assertTrue(message.isShownOrQueued());

        tap(content.findViewById(R.id.snackbar_action));
        // The dismiss after the action runs on the looper as well.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("undo"), clicks);
        assertFalse(message.isShownOrQueued());
    }

    @Test
    public void closeButtonDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);

        NotificationMessage message = NotificationMessage.make(screen, "Offline", NotificationMessage.LENGTH_INDEFINITE);
        message.show();
        ShadowLooper.idleMainLooper();
        // Without setAction, the action view is gone.
        assertEquals(View.GONE, message.getView().findViewById(R.id.snackbar_action).getVisibility());

        tap(message.getView().findViewById(R.id.imageview_close));
        ShadowLooper.idleMainLooper();
        assertFalse(message.isShownOrQueued());
    }
}
