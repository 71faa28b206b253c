/*
 * Checks that BuyGasContainer passes its pay at pump and pay in store taps to the listener
 * straight away. The close tap reaches the listener only after more main looper time has run. The
 * listener records each callback in order in a list.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The pay-at-pump / pay-in-store menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyGasContainerTest {

    @Test
    public void choicesReachTheListenerAndCloseWaitsForTheAnimation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BuyGasContainer menu = new BuyGasContainer(activity);
        activity.setContentView(menu);
        List<String> actions = new ArrayList<>();
        menu.setOnActionListener(new BuyGasContainer.OnActionListener() {
            @Override
            public void onPayAtPumpClicked() {
                actions.add("pump");
            }

            @Override
            public void onPayInStoreClicked() {
                actions.add("store");
            }

            @Override
            public void onCloseClicked() {
                actions.add("close");
            }
        });
        // A second of main looper time lets the menu's posted work and animations run, after which
        // the pay in store button is visible.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnPayInStore).getVisibility());

        tap(menu.findViewById(R.id.btnPayAtPump));
        tap(menu.findViewById(R.id.btnPayInStore));
        tap(menu.findViewById(R.id.btnClose));
        // Right after the close tap only two entries are present, because close is not delivered
        // during the tap itself.
        assertEquals(List.of("pump", "store"), actions);

        // Another second of main looper time lets the closing work finish, and only then does
        // "close" arrive, after the two choices.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("pump", "store", "close"), actions);
    }
}
