package com.sylatix.mp.checkout;

/**
 * The keys of the PIN pad: the ten digits (value = the digit), clear (-1) and fingerprint (-2).
 */
public enum PinKeyboardButtonEnum {
    BUTTON_0(0), BUTTON_1(1), BUTTON_2(2), BUTTON_3(3), BUTTON_4(4),
    BUTTON_5(5), BUTTON_6(6), BUTTON_7(7), BUTTON_8(8), BUTTON_9(9),
    BUTTON_CLEAR(-1), BUTTON_FINGERPRINT(-2);

    private final int buttonValue;

    PinKeyboardButtonEnum(int buttonValue) {
        this.buttonValue = buttonValue;
    }

    public int getButtonValue() {
        return buttonValue;
    }
}
