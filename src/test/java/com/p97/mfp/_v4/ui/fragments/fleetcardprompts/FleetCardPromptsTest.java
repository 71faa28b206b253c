/*
 * Checks that a fleet-card driver answers the fleet's prompts after choosing the pump. The driver
 * signs in, opens the home station, chooses pay at pump, enters pump 2 and answers an odometer
 * prompt and then a driver-ID prompt. answer waits for the prompt whose title is the localized
 * text of a key, since each prompt is shown in turn under the same fragment tag, then types the
 * value and submits it. The test ends by checking that the pay-at-pump screen shows both answers.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A driver paying with a fleet card answers the fleet's prompts after choosing the pump. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class FleetCardPromptsTest extends AppScreenTestSupport.SignsOut {

    /**
     * Set by the test before answer is called, because answer reads it.
     */
    private MainActivity main;

    private void answer(String titleKey, String value) {
        String title = Application.getLocalizedString(titleKey);
        // Matching the title as well as the tag keeps the next answer from going into the previous
        // prompt while it is still shown.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(FleetcardPromptFragment.TAG) != null
                && title.equals(((TextView) view(shown(main, FleetcardPromptFragment.TAG), R.id.tv_prompt_title)).getText().toString()));
        Fragment prompt = shown(main, FleetcardPromptFragment.TAG);
        ((EditText) view(prompt, R.id.et_prompt_value)).setText(value);
        tap(view(prompt, R.id.round_button_action));
        // Settling lets the next prompt, or the pay-at-pump screen, take its place.
        settle(main);
    }

    @Test
    public void thePromptsFollowThePumpAndTheirAnswersReachPayAtPump() {
        AppScreenTestSupport.signIn("fleetdriver@example.com", "Fleet-2026!");
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, true);
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(PaymentDialogFragment.TAG) != null);
        tap(view(shown(main, PaymentDialogFragment.TAG), R.id.button_pay_at_pump));
        Fragment keypad = shown(main, SelectPumpSecondFragment.TAG);
        // The pump is entered only once main holds the fleet's two prompts, so choosing the pump
        // can lead on to them.
        waitFor(main, () -> main.getFleetPrompt() != null && main.getFleetPrompt().size() == 2);
        ((EditText) view(keypad, R.id.edittext)).setText("2");
        // Submitting the pump number opens the first prompt.
        tap(view(keypad, R.id.round_button_action));

        // The order is fixed: answer waits for each title in turn, so if the prompts came in
        // another order the wait would time out.
        answer("v4_fleet_prompt_odometer_title", "123456");
        answer("v4_fleet_prompt_driver_ID_title", "4711");

        Fragment pay = shown(main, PayAtPumpFragment.TAG);
        assertNotNull(pay);
        // The pay-at-pump screen shows each answer exactly as it was typed.
        assertEquals("123456", ((TextView) view(pay, R.id.tv_odometer_value)).getText().toString());
        assertEquals("4711", ((TextView) view(pay, R.id.tv_driver_id_value)).getText().toString());
    }
}
