/*
 * Fills in the staged KRS enrolment form reached from the rewards card question and checks the
 * resulting card. Setup installs the key-store provider, signs in, and opens the enrolment screen
 * through AddRewardsFlowTest.rewardsCardQuestion; teardown uninstalls the provider and signs out.
 * The helpers type into form fields, tap and settle, and check which stage view is visible. Each
 * stage moves on only when its required fields are filled.
 */
package com.p97.mfp._v4.ui.fragments.addrewards;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard.EnrollRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidkeystore.AndroidKeyStoreProvider;

/** Enrolling a new KRS rewards account from the rewards card question: the staged form, its PIN and the new card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class EnrollRewardsCardTest {

    private MainActivity main;
    private Fragment enrol;

    @Before
    public void launch() {
        // The device key store the holder's PIN is encrypted with.
        AndroidKeyStoreProvider.install();
        // Signing in comes after the provider is installed and before launchMain, so the main
        // screen opens signed in.
        AppScreenTestSupport.signIn("krsdriver@example.com", "Krs-2026!");
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.tap(view(AddRewardsFlowTest.rewardsCardQuestion(main), R.id.btnEnrollAccount));
        enrol = shown(main, EnrollRewardsCardFragment.TAG);
    }

    @After
    public void signOut() {
        // Undoes the install from setup so the provider does not stay in place for later tests.
        AndroidKeyStoreProvider.uninstall();
        AppScreenTestSupport.signOut();
    }

    /**
     * Text fields on this form are the SDK's FormFieldMedium widgets, while the security answers
     * are plain EditTexts, hence two helpers.
     */
    private void type(int field, String text) {
        ((FormFieldMedium) view(enrol, field)).setText(text);
    }

    private void answer(int field, String text) {
        ((EditText) view(enrol, field)).setText(text);
    }

    /** Taps the view, then lets the click debouncer and the stage's slide run. */
    private void tap(int id) {
        AppScreenTestSupport.tap(view(enrol, id));
        settle(main);
    }

    /**
     * A stage counts as reached only when its container is VISIBLE.
     */
    private boolean shows(int stage) {
        return view(enrol, stage).getVisibility() == View.VISIBLE;
    }

    private void nameAndBirthday() {
        type(R.id.tvFirstName, "Jamie");
        type(R.id.tvLastName, "Krs");
        tap(R.id.vDobClick);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the date is 17 May 1990.
        picker.updateDate(1990, 4, 17);
        AppScreenTestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(main);
    }

    private void pickState(String name) {
        Spinner states = (Spinner) view(enrol, R.id.spinnerState);
        // The popup is opened and settled first so that its list view exists when the state name
        // is tapped.
        states.showPopup();
        settle(main);
        ScreenText.tap(states.getListPopupWindow().getListView(), name);
    }

    @Test
    public void aNewAccountGetsItsCardListed() {
        nameAndBirthday();
        type(R.id.tvEmail, "krsdriver@example.com");
        tap(R.id.btnGoToSecondStage);
        type(R.id.tvAddress1, "1 Sample Street");
        type(R.id.tvZip, "99501");
        type(R.id.tvCity, "Anchorage");
        pickState("Alaska");
        tap(R.id.btnGoToThirdStage);
        answer(R.id.etAnswer1, "Blue");
        answer(R.id.etAnswer2, "Anchorage");
        tap(R.id.btnGoToPin);
        // The PIN is typed on the form's own keyboard view.
        AppScreenTestSupport.typeDigits(view(enrol, R.id.gelKeyboard), "4321");
        // Taps the confirm icon only when it is not already selected, since tapping a selected
        // icon could toggle it back.
        if (!view(enrol, R.id.icPinCorrect).isSelected()) tap(R.id.icPinCorrect);

        waitFor(main, () -> shows(R.id.enrollStageComplete));
        KrsCardHolderInfo holder = DataManager.getInstance().getKrsHolderInfo();
        String number = holder.getCardNumber();
        // The stored holder PIN is encrypted with the device key store, so it is decrypted before
        // being compared with the typed 4321.
        assertEquals("4321", new EncryptionUtils(main).decryptWithoutException(holder.getPinCode()));
        // The completion text shows the card number in groups of four: the replacement puts a
        // space after every four characters except at the end, so "1234567890123456" becomes "1234
        // 5678 9012 3456".
        assertTrue(((TextView) view(enrol, R.id.tvEnrollComplete2)).getText().toString()
                .contains(number.replaceAll("(.{4})(?!$)", "$1 ")));
        tap(R.id.btnCompleteClose);
        // The loyalty list found the new card and opens it.
        Fragment details = shown(main, LoyaltyCardDetailsFragment.TAG);
        // Closing the completion screen should open the details of the card just created, with the
        // same number.
        assertEquals(number, ((LoyaltyCard) details.getArguments().getSerializable("loyaltyCardKey")).getLoyaltyCardId());
    }

    @Test
    public void eachStageWaitsForItsRequiredFields() {
        tap(R.id.btnGoToSecondStage);
        // With nothing filled in, the first button must leave stage two hidden.
        assertFalse(shows(R.id.enrollStage2));
        nameAndBirthday();
        // The e-mail is still missing.
        tap(R.id.btnGoToSecondStage);
        assertFalse(shows(R.id.enrollStage2));
        type(R.id.tvEmail, "krsdriver@example.com");
        tap(R.id.btnGoToSecondStage);
        assertTrue(shows(R.id.enrollStage2));

        // The address without its state.
        type(R.id.tvAddress1, "1 Sample Street");
        type(R.id.tvZip, "99501");
        type(R.id.tvCity, "Anchorage");
        tap(R.id.btnGoToThirdStage);
        assertFalse(shows(R.id.enrollStage3));
        pickState("Alaska");
        tap(R.id.btnGoToThirdStage);
        assertTrue(shows(R.id.enrollStage3));

        // The first security answer is left empty on purpose, so the PIN stage stays hidden and
        // that field shows an error.
        answer(R.id.etAnswer2, "Anchorage");
        tap(R.id.btnGoToPin);
        assertFalse(shows(R.id.enrollStageInputPin));
        assertNotNull(((EditText) view(enrol, R.id.etAnswer1)).getError());
    }
}
