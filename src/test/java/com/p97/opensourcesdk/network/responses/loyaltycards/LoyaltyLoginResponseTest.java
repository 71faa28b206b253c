package com.p97.opensourcesdk.network.responses.loyaltycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loyalty profile travels between screens in a Bundle ("loyaltyData"), contact details included. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyLoginResponseTest {

    @Test
    public void profileWithContactSurvivesTheBundle() {
        LoyaltyLoginResponse response = new Gson().fromJson("{\"barCode\":\"B-77\",\"cardNumber\":\"6006\","
                + "\"dayOfBirth\":4,\"optIn\":true,\"contactInfo\":{\"firstName\":\"Lena\",\"lastName\":\"Marwick\","
                + "\"email\":\"ada@example.com\",\"cellPhone\":\"0412345678\"}}", LoyaltyLoginResponse.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("loyaltyData", response);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = parcel.readBundle(LoyaltyLoginResponse.class.getClassLoader());
        parcel.recycle();
        LoyaltyLoginResponse copy = received.getParcelable("loyaltyData");

        assertEquals("B-77", copy.getBarCode());
        assertEquals(Integer.valueOf(4), copy.dayOfBirth);
        assertNull(copy.monthOfBirth);
        assertEquals(Boolean.TRUE, copy.optIn);
        assertEquals("Marwick", copy.contactInfo.lastName);
        assertEquals("0412345678", copy.contactInfo.cellPhone);
    }
}
