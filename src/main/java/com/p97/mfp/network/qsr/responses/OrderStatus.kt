package com.p97.mfp.network.qsr.responses

import com.p97.mfp.Application

/**
 * State of an order-ahead order as the QSR service names it (the constant names are the wire values).
 * label is the state's text in the current language.
 */
enum class OrderStatus(private val labelKey: String) {
    submitted("v4_qsr_order_status_submited"),
    readyForPickUp("v4_qsr_order_status_ready"),
    completed("v4_qsr_order_status_completed"),
    cancelled("v4_qsr_order_status_cancelled");

    val label: String
        get() = Application.getLocalizedString(labelKey)
}
