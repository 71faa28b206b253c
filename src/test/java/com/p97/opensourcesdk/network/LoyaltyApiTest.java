package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.network.requests.RedeemPromoCodeRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.RedeemPromoCodeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Loyalty programmes and cards, KRS card checks and promo codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyApiTest extends BackendTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    private EmptyRequestResult add(String program, String number, String pin, String lastName) {
        LoyaltyCardData card = new LoyaltyCardData(number, new SecurityData(pin, lastName));
        card.loyaltyProgramId = program;
        return api().addLoyaltyCard(card).blockingFirst();
    }

    @Test
    public void aKrsCardIsCheckedAndAdded() {
        assertEquals(2, api().getLoyaltyPrograms().blockingFirst().response.size());
        assertEquals("invalid_card_number", add("krsclub", "7100000000000005", "1357", "Driver").error.key);
        assertEquals("krs_invalid_pin", add("krsclub", "7100000000000004", "0000", "Driver").error.key);
        assertTrue(add("krsclub", "7100000000000004", "1357", "Driver").success);

        List<LoyaltyCard> cards = api().getLoyaltyCards("loyalty/cards").blockingFirst().response.getLoyaltyCards();
        assertEquals(2, cards.size());
        assertEquals("7100000000000004", cards.get(1).getLoyaltyCardId());
        assertEquals(Long.valueOf(300), cards.get(1).getBalance());
    }

    @Test
    public void aPromoCodeAddsPointsOnce() {
        RequestResult<RedeemPromoCodeResponse> first = api().redeemPromoCode(
                new RedeemPromoCodeRequest("7000123456789010", "fuelrewards", "fis", "welcome100")).blockingFirst();
        assertEquals(100, first.response.value, 0);
        RequestResult<RedeemPromoCodeResponse> again = api().redeemPromoCode(
                new RedeemPromoCodeRequest("7000123456789010", "fuelrewards", "fis", "WELCOME100")).blockingFirst();
        assertEquals("promo_code_used", again.error.key);
        assertEquals(Long.valueOf(1300), api().getLoyaltyCards("loyalty/cards").blockingFirst().response.getLoyaltyCards().get(0).getBalance());
    }
}
