package com.obrito.plugin;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrito.plugin.widget.SleevedLayout;

import org.junit.Test;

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
        await(() -> find(root, WalletRequest2.class) != null);
        String card = dump(find(root, WalletRequest2.class));
        assertTrue(card, card.contains("6019000011112222"));
    }
}
