package com.obrito.plugin;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obrito.plugin.widget.SleevedLayout;

import org.junit.Test;

// Texts take their device sizes, so the controls lie where a finger finds them.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DigitalCardTest extends PluginTestSupport {

    @Test
    public void flingOnTheTutorialOpensTheSleeveAndTheCodeShowsTheCard() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        SleevedLayout sleeve = root.findViewById(R.id.sleevedLayout);
        View overlay = root.findViewById(R.id.helpOverlayGroup);
        await(() -> !sleeve.getSleeveIsHidden() && overlay.isShown());
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(!overlay.isShown() && CardRepository.isHelpOverlayShown());
        passcode(root, backend);
        String card = dump(awaitFind(root, DigitalCardView.class));
        assertTrue(card, card.contains("6019000011112222"));
        // The help page's Got it goes back to the card.
        tap(find(root, DigitalCardView.class).findViewById(R.id.sypi_digital_card_info_button));
        tap(button(root, "Got it"));
        DigitalCardView shown = awaitFind(root, DigitalCardView.class);
        await(sleeve::getExpanded);
        // The user goes back to the account; the card stays in the sleeve's peek strip and the
        // screen stays secure.
        tap(root.findViewById(R.id.leftFooterText));
        await(() -> !sleeve.getExpanded());
        assertTrue(shown.isAttachedToWindow());
        int flags = SynchronyCore.getCurrentActivity().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
