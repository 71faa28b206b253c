/*
 * Tests of the loyalty card screens, each starting from LoyaltyListFragment shown over the
 * signed-in main. The first follows the seeded card into its details and refreshes its balance.
 * The second binds a LoyaltyCardsAdapter to a RecyclerView of its own with hand-made cards, so no
 * server data is involved. The third opens screens straight through showFragment and checks their
 * controls, then adds an existing card from three callers, then submits registration step two.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;

import androidx.fragment.app.Fragment;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.RegisterStep2Fragment;
import com.p97.mfp._v4.ui.fragments.changepassword.ChangePasswordFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.virtualrewards.VirtualRewardsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation.CloseLoyaltyRegisterConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.addexisting.AddExistingCardFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.checkrewardsaccountexist.CheckRewardsAccountExistFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.acclinksuccess.LinkSuccessFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.login.LoyaltyLoginFragment;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loyalty cards: the list and a card's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class LoyaltyFlowTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        main.showFragment(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
        settle(main);
    }

    @Test
    public void theDriversCardIsListedWithoutTheEmptyStateAndOpensItsDetails() {
        Fragment cards = shown(main, LoyaltyListFragment.TAG);
        // The card row is waited for before the empty state is checked, so its absence is not just
        // a list that has yet to load.
        waitFor(main, () -> ScreenText.find(list(cards, R.id.recyclerview), "Fuel Rewards") != null);
        // The empty state's texts go with it once a card is listed.
        assertNull(ScreenText.find(cards.getView(), Application.getLocalizedString("v4_loyalty_no_card_added")));
        ScreenText.tap(list(cards, R.id.recyclerview), "Fuel Rewards");

        Fragment details = shown(main, LoyaltyCardDetailsFragment.TAG);
        assertNotNull(details);
        // The details fragment gets the card as a Serializable under "loyaltyCardKey"; the id
        // proves the tapped row's card was passed.
        assertEquals("7000123456789010", ((LoyaltyCard) details.getArguments().getSerializable("loyaltyCardKey")).getLoyaltyCardId());

        // The card face's refresh control asks the server for the card's balance again: loading, then its points.
        android.widget.TextView balance = details.getView().findViewById(R.id.tvBalance);
        // The first load has to finish first, so the loading text asserted after the tap comes
        // from the refresh and not from that load.
        waitFor(main, () -> balance.getText().toString().startsWith("1200"));
        AppScreenTestSupport.tap(((com.p97.gelsdk.widget.CreditCardInfo) view(details, R.id.creditCardInfo)).ivLogo);
        // Read right after the tap with no wait, before the refresh answer is handled.
        assertEquals(Application.getLocalizedString("v4_loyalty_balance_loading"), balance.getText().toString());
        waitFor(main, () -> balance.getText().toString().startsWith("1200"));
    }

    @Test
    public void aCardWithAShortOrMissingNumberOrNoTypeIsListedAndOpensOnlyAsItsTypeAllows() {
        // Collects every card passed to the adapter's click callback.
        java.util.List<LoyaltyCard> opened = new java.util.ArrayList<>();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // noType has no loyaltyProgramType; shortNumber has type FIS and only two digits; the
        // third card is a default LoyaltyCard with no fields set.
        LoyaltyCard noType = gson.fromJson("{\"loyaltyCardId\":\"1\",\"secondaryDisplayText\":\"1234567890\"}", LoyaltyCard.class);
        LoyaltyCard shortNumber = gson.fromJson("{\"loyaltyCardId\":\"2\",\"loyaltyProgramType\":\"FIS\",\"secondaryDisplayText\":\"12\"}", LoyaltyCard.class);
        com.p97.mfp._v4.ui.adapters.loyalty.LoyaltyCardsAdapter adapter = new com.p97.mfp._v4.ui.adapters.loyalty.LoyaltyCardsAdapter(
                main, new java.util.ArrayList<>(java.util.List.of(noType, shortNumber, new LoyaltyCard())), opened::add);
        // The list is never attached to a window, so it is measured and laid out by hand at an
        // exact 1080 by 1920 to get view holders.
        androidx.recyclerview.widget.RecyclerView rows = new androidx.recyclerview.widget.RecyclerView(main);
        rows.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        rows.setAdapter(adapter);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        // A two-digit number still shows, after the four-dots label: label plus "12".
        assertNotNull(ScreenText.find(rows, Application.getLocalizedString("v4_four_dots_label") + "12"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The card with no type opens nothing when tapped.
        assertTrue(opened.isEmpty());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The FIS card is passed to the callback exactly once and nothing else is.
        assertEquals(java.util.List.of(shortNumber), opened);
    }

    /** The screens nothing in the app opens, each from its own entry: their controls show words; step two signs up. */
    @Test
    public void theUnreachedRewardsScreensShowTheirControlsAndStepTwoSignsUp() {
        AppScreenTestSupport.showHomeStation(main, false);
        // A LinkedHashMap keeps insertion order, so the screens open one after another as listed;
        // each value is the ids of the controls to check.
        java.util.Map<Fragment, int[]> screens = new java.util.LinkedHashMap<>();
        screens.put(LoyaltyLoginFragment.newInstance(false, false), new int[]{R.id.button_login, R.id.button_register, R.id.button_existing_card, R.id.forgot_button, R.id.forgot_user_id_button});
        screens.put(LinkSuccessFragment.newInstance(null), new int[]{R.id.button_ok});
        screens.put(CheckRewardsAccountExistFragment.newInstance("login", "Do you have an account?"), new int[]{R.id.btnYesAccount, R.id.btnNoAccount});
        screens.put(new CloseLoyaltyRegisterConfirmationFragment(), new int[]{R.id.button_leave, R.id.button_stay});
        screens.put(new VirtualRewardsFragment(), new int[]{R.id.bAddPayment});
        screens.put(new SelectPumpFragment(), new int[]{R.id.imageview_back});
        screens.put(new ChangePasswordFragment(), new int[]{R.id.icPinCorrect});
        for (java.util.Map.Entry<Fragment, int[]> screen : screens.entrySet()) {
            // Each screen's tag is its class's simple name.
            main.showFragment(screen.getKey(), screen.getKey().getClass().getSimpleName());
            settle(main);
            for (int id : screen.getValue()) {
                android.widget.TextView control = screen.getKey().getView().findViewById(id);
                AppScreenTestSupport.assertTappable(control);
                // The failure message names the control by its resource entry name.
                assertTrue(control.getResources().getResourceEntryName(id) + " shows no word", control.getText().length() > 0);
            }
            main.getSupportFragmentManager().popBackStackImmediate();
        }

        // The sign-in's "Yes, add my card" and the account question's Yes, in either flow: a Fuel Club number turns Next on; Next opens a sign-in with no Sign up or add card.
        Fragment signIn = LoyaltyLoginFragment.newInstance(false, false);
        // The sign-in, then the account question in the register flow, then in the login flow.
        for (Fragment caller : new Fragment[]{signIn, CheckRewardsAccountExistFragment.newInstance(CheckRewardsAccountExistFragment.REGISTER_FLOW, null),
                CheckRewardsAccountExistFragment.newInstance(CheckRewardsAccountExistFragment.LOGIN_FLOW, null)}) {
            // Each caller under a tag of its own: the callers before it stay open below it.
            main.showFragment(caller, caller.getClass().getSimpleName() + System.identityHashCode(caller));
            settle(main);
            // Reference equality picks the button: the add-card button on the sign-in, Yes on the
            // other two.
            AppScreenTestSupport.tap(view(caller, caller == signIn ? R.id.button_existing_card : R.id.btnYesAccount));
            waitFor(main, () -> main.findFragmentByTag(AddExistingCardFragment.TAG) != null);
            Fragment existing = shown(main, AddExistingCardFragment.TAG);
            AppScreenTestSupport.typeDigits(existing.getView(), "8100000000000036");
            assertTrue(view(existing, R.id.nextButton).isEnabled());
            AppScreenTestSupport.tap(view(existing, R.id.nextButton));
            // The sign-in stays open on a wrong password; the account's own closes it.
            Fragment login = shown(main, LoyaltyLoginFragment.TAG);
            // The sign-in found by LoyaltyLoginFragment.TAG must be a new fragment, not the
            // caller, and must hide both Sign up and the add-card button.
            assertTrue(login != caller && !view(login, R.id.button_register).isShown() && !view(login, R.id.button_existing_card).isShown());
            ((android.widget.EditText) view(login, R.id.username)).setText("samclub");
            ((android.widget.EditText) view(login, R.id.password)).setText("Club-pass9");
            AppScreenTestSupport.tap(view(login, R.id.button_login));
            // The login button being enabled again marks the wrong-password attempt as finished
            // with the sign-in still open.
            waitFor(main, () -> view(login, R.id.button_login).isEnabled());
            ((android.widget.EditText) view(login, R.id.password)).setText("Club-pass3");
            AppScreenTestSupport.tap(view(login, R.id.button_login));
            // The right password removes the sign-in from its activity before the next caller.
            waitFor(main, () -> !login.isAdded());
        }

        // Step two gets its SecurityData directly instead of from step one's form.
        SecurityData data = new SecurityData();
        data.firstName = "Alex";
        data.lastName = "Driver";
        data.email = "alex@example.com";
        Fragment step2 = RegisterStep2Fragment.newInstance(data);
        main.showFragment(step2, RegisterStep2Fragment.TAG);
        settle(main);
        ((android.widget.EditText) view(step2, R.id.user_name)).setText("alexdriver");
        ((android.widget.EditText) view(step2, R.id.password)).setText("Drive2026");
        ((android.widget.EditText) view(step2, R.id.confirm_password)).setText("Drive2026");
        ((android.widget.EditText) view(step2, R.id.answer)).setText("Blue");
        com.p97.gelsdk.widget.Spinner question = (com.p97.gelsdk.widget.Spinner) view(step2, R.id.question);
        // Sign up can enable from the typed fields alone; the question and the terms box are still
        // set before it is tapped.
        waitFor(main, () -> view(step2, R.id.button_sign_up).isEnabled());
        question.showPopup();
        settle(main);
        // The question is chosen by tapping the popup row that holds "first school".
        ScreenText.tap(question.getListPopupWindow().getListView(), "first school");
        AppScreenTestSupport.tap(view(step2, R.id.cbTermsTitle));
        AppScreenTestSupport.tap(view(step2, R.id.button_sign_up));
        // A finished sign-up adds LinkSuccessFragment.
        waitFor(main, () -> main.findFragmentByTag(LinkSuccessFragment.TAG) != null);
    }
}
