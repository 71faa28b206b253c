/*
 * Input validator whose validate method returns false for every input, so it rejects everything.
 */
package com.sylatix.mp.checkout;

public class CardBrandNotIdentifiedValidator implements InputValidator {

    CardBrandNotIdentifiedValidator() {
    }

    @Override
    public boolean validate(String input) {
        return false;
    }

}
