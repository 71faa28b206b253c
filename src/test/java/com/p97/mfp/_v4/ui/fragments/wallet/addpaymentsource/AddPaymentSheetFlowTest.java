/*
 * Drives the add-payment sheet end to end for a signed-in user: each test picks a provider's row,
 * fills that provider's add screen, and then checks the card screen or wallet list that follows.
 * choose reaches a screen through tapRow and opened; type feeds digit groups into whichever keypad
 * is visible; wallet pops back to the list so its rows can be tapped again. Each step that changes
 * the screen is followed by settle or waitFor, because fragments and their views appear only after
 * the main looper runs.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add.FleetcardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add.GiftCardAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info.GiftCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragmentImpl;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add.SinclairGreenAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo.SinclairGreenInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.delete.SinclairGreenDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.AddSynchronyFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add.SynchronyTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess.AddSuccessFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo.ZiplineCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd.AddFundingSourceListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Payment sources added from their rows on the add-payment sheet: the shared keypad screen (number, expiry, CVV, zip) and the account links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class AddPaymentSheetFlowTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        // The home station is shown first, passing false, and the wallet list is put over it;
        // settle runs the pending transactions before any test looks for views.
        AppScreenTestSupport.showHomeStation(main, false);
        main.showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
        settle(main);
    }

    /** Taps the provider's row on the add-payment sheet; its screen under the tag opens. */
    private Fragment choose(String rowKey, String tag) {
        // The row is matched by its localized label, so rowKey must be the same string key the
        // sheet uses for that provider's row.
        tapRow(main, Application.getLocalizedString(rowKey));
        return opened(tag);
    }

    /** Opens the add-payment sheet, drags it up and taps the row showing the label, scrolled into view. */
    public static void tapRow(MainActivity main, String label) {
        // The sheet is reopened on every call, and each transition is settled, so the list
        // container exists before BottomSheetBehavior.from reads it.
        main.showAddFundingSourceList();
        settle(main);
        // Expanding the sheet lays out rows that a collapsed sheet leaves off screen;
        // ScreenText.tapRow then scrolls the label into view within the sheet's recycler.
        com.google.android.material.bottomsheet.BottomSheetBehavior.from(main.findViewById(R.id.list_container))
                .setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        settle(main);
        ScreenText.tapRow(list(main.getSupportFragmentManager().findFragmentByTag(AddFundingSourceListFragment.TAG), R.id.recyclerview), label);
    }

    /** Types each group of digits on the keypad the screen shows; a complete group moves the screen on. */
    private void type(Fragment add, String... groups) {
        for (String digits : groups) {
            View zip = view(add, R.id.zipContainer);
            // The keypad is looked up again for each group: while the zip container is visible its
            // own keyboard takes the digits, otherwise gelKeyboard does, so a zip step that
            // appears partway through is followed without the caller naming it.
            View keypad = zip != null && zip.getVisibility() == View.VISIBLE ? zip.findViewById(R.id.zipGelKeyboard) : view(add, R.id.gelKeyboard);
            AppScreenTestSupport.typeDigits(keypad, digits);
            // Settling after each group lets the screen move on before the next group's keypad is
            // chosen.
            settle(main);
        }
    }

    private Fragment opened(String tag) {
        // Both checks are needed: a fragment can be found by tag once it is added, but its view
        // exists only after onCreateView, and callers read views straight away.
        waitFor(main, () -> main.findFragmentByTag(tag) != null && main.findFragmentByTag(tag).getView() != null);
        return main.findFragmentByTag(tag);
    }

    /** The wallet's list of payment sources, gone back to (the card screens over it closed). */
    private Fragment wallet() {
        // Flags of 0 pop every entry above the one named FundingSourceListFragment.TAG but keep
        // that entry, so the card screens opened over the list close.
        main.getSupportFragmentManager().popBackStackImmediate(FundingSourceListFragment.TAG, 0);
        return opened(FundingSourceListFragment.TAG);
    }

    @Test
    public void aCardOnFileIsAdded() {
        // Four groups in the order the class comment gives; the flow ends on the card info screen,
        // which must show the number's last four.
        type(choose("v4_add_payment_card_on_file", AddTnsCardFragment.TAG), "5105105105105100", "1129", "456", "30000");
        assertNotNull(ScreenText.find(opened(PrecediaCardInfoFragment.TAG).getView(), "5100"));
    }

    @Test
    public void anUpgradedMerchantLinkCardIsReplacedByACardOnFile() {
        type(choose("v4_add_payment_precidia", PrecediaAddFragmentImpl.TAG), "4000056655665556", "1230", "321", "20000");
        opened(PrecediaCardInfoFragment.TAG);
        // With the force-update-merchant-link feature on, the merchant-link card's row opens the
        // card-on-file add screen instead of its info screen.
        Application.getFeaturePreferences().edit().featureForceUpdateMerchantLink().put(true).apply();
        try {
            Fragment wallet = wallet();
            ScreenText.tapRow(list(wallet, R.id.recyclerview), "5556");
            type(opened(AddTnsCardFragment.TAG), "4000056655665556", "1230", "321", "20000");
            opened(PrecediaCardInfoFragment.TAG);
        } finally {
            // Reset in finally, so a failing step cannot leave the persisted flag on for later
            // tests.
            Application.getFeaturePreferences().edit().featureForceUpdateMerchantLink().put(false).apply();
        }
        Fragment wallet = wallet();
        RecyclerView rows = list(wallet, R.id.recyclerview);
        // scrollTo makes the row a laid-out child; the loop below sees only attached child views,
        // not every item in the adapter.
        ScreenText.scrollTo(rows, "5556");
        // One card left: the merchant-link one was deleted once the card on file was registered.
        int found = 0;
        for (int i = 0; i < rows.getChildCount(); i++) if (ScreenText.find(rows.getChildAt(i), "5556") != null) found++;
        // found is 1 when a single row shows 5556; 2 would mean the merchant-link card remained
        // beside the new card on file.
        org.junit.Assert.assertEquals(1, found);
    }

    @Test
    public void aFleetCardIsAddedWithoutAZipCode() {
        // Only three groups: the fleet screen asks for no zip and reaches the card info screen
        // after the third.
        type(choose("v4_payment_wallet_fleetcard", FleetcardAddFragment.TAG), "5200828282828210", "1230", "789");
        assertNotNull(ScreenText.find(opened(PrecediaCardInfoFragment.TAG).getView(), "8210"));
    }

    @Test
    public void aGiftCardIsAddedAndShowsItsBalance() {
        type(choose("v4_add_payment_prepaid_gift_card", GiftCardAddFragment.TAG), "6000001234567890123");
        Fragment info = opened(GiftCardInfoFragment.TAG);
        // The balance can arrive after the screen's view exists, so it is polled rather than
        // asserted at once.
        waitFor(main, () -> ScreenText.find(info.getView(), "$25.00") != null);
    }

    @Test
    public void aSinclairCardIsAddedRenamedAndDeleted() {
        type(choose("v4_add_payment_sinclair", SinclairGreenAddFragment.TAG), "4000001234561357", "1230", "111", "20000");
        Fragment info = opened(SinclairGreenInfoFragment.TAG);
        ((FormFieldMedium) view(info, R.id.nickname_edit_text)).getEditText().requestFocus();
        ((FormFieldMedium) view(info, R.id.nickname_edit_text)).setText("Green card");
        settle(main);
        tap(view(info, R.id.save_button));
        settle(main);

        Fragment wallet = wallet();
        waitFor(main, () -> ScreenText.find(list(wallet, R.id.recyclerview), "Green card") != null);
        // The wallet row is found by the nickname just saved, not by its digits.
        ScreenText.tap(list(wallet, R.id.recyclerview), "Green card");
        tap(view(opened(SinclairGreenInfoFragment.TAG), R.id.remove_container));
        tap(view(opened(SinclairGreenDeleteCardFragment.TAG), R.id.button_yes));
        // The info screen must close first, so the list read next is the one shown after the
        // delete.
        waitFor(main, () -> main.findFragmentByTag(SinclairGreenInfoFragment.TAG) == null);
        Fragment after = opened(FundingSourceListFragment.TAG);
        // Waiting for another card's row proves the list has loaded; without it, an empty list
        // still loading would pass the assertNull below.
        waitFor(main, () -> ScreenText.find(list(after, R.id.recyclerview), "1111") != null);
        assertNull(ScreenText.find(list(after, R.id.recyclerview), "Green card"));
    }

    @Test
    public void aZiplineAccountIsLinkedAndItsCardOpens() {
        Fragment add = choose("v4_add_payment_zipline", ZiplineAddFragment.TAG);
        ((FormFieldMedium) view(add, R.id.formfieldmedium_email)).setText("driver@example.com");
        ((FormFieldMedium) view(add, R.id.formfieldmedium_pin)).setText("4321");
        tap(view(add, R.id.btnLogin));
        // The success screen must be dismissed with OK before the linked card's info screen opens.
        tap(view(opened(AddSuccessFragment.TAG), R.id.button_ok));
        assertNotNull(ScreenText.find(opened(ZiplineCardInfoFragment.TAG).getView(), "6789"));
    }

    @Test
    public void aSynchronyCardIsAddedWithTheCodeSentToTheAccountsPhone() {
        tap(view(choose("v4_add_payment_synchrony", SynchronyTermsAndConditionsFragment.TAG), R.id.button_confirm_terms));
        Fragment add = opened(AddSynchronyFragment.TAG);
        type(add, "7076220012345678", "123");
        // The send-code button shows only once both groups are accepted, hence the wait before
        // tapping it.
        waitFor(main, () -> view(add, R.id.sendCodeButton).isShown());
        tap(view(add, R.id.sendCodeButton));
        waitFor(main, () -> view(add, R.id.inputSecurityCodKeyboard).isShown());
        String sms = AppScreenTestSupport.outbox("0412345678");
        // The code is the four characters after the last "text":" marker, which is 8 characters
        // long: with the marker at index i, the substring runs from i + 8 to i + 12. lastIndexOf
        // picks the most recent message.
        String code = sms.substring(sms.lastIndexOf("\"text\":\"") + 8, sms.lastIndexOf("\"text\":\"") + 12);
        AppScreenTestSupport.typeDigits(view(add, R.id.inputSecurityCodKeyboard), code);
        // The add screen closing marks the code as accepted; then the wallet must list the card by
        // its last four.
        waitFor(main, () -> main.findFragmentByTag(AddSynchronyFragment.TAG) == null);
        Fragment wallet = wallet();
        waitFor(main, () -> ScreenText.find(list(wallet, R.id.recyclerview), "5678") != null);
    }
}
