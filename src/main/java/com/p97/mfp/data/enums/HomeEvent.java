package com.p97.mfp.data.enums;

/**
 * What a tap on the home screen asks for; HomeActionWrapper carries it with the promotion's link.
 */
public enum HomeEvent {
    EVENT_PROMO_CLICKED
}
