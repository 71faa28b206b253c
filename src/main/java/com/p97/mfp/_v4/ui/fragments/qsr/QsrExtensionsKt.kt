/*
 * Top-level formatters for QSR display text. The JvmName annotations keep Java callers on
 * QsrExtensionsKt, with each format overload named format. A null receiver gives an empty string
 * or the localized loading title instead of throwing. Both time formatters share one short time
 * format.
 */
@file:JvmName("QsrExtensionsKt")

package com.p97.mfp._v4.ui.fragments.qsr

import com.p97.mfp.Application
import com.p97.mfp.network.qsr.QSRDate
import com.p97.mfp.network.qsr.responses.WalletInfo

import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

@JvmName("format")
fun WalletInfo?.format(): String {
    var createdString = ""
    if (this != null) {
        // The first match wins: the ZipLine label, then the card type with its last four digits
        // (such as "Visa 1234"), then the payment type, then the wallet type, otherwise an empty
        // string.
        createdString = when {
            "ZipLine" == paymentType -> Application.getLocalizedString("v4_qsr_zipline_label")
            cardType != null -> {
                if (lastFour != null) {
                    "${cardType} ${lastFour}"
                } else {
                    cardType
                }
            }
            paymentType != null -> paymentType
            walletType != null -> walletType
            else -> ""
        }
    }
    return createdString
}

@JvmName("format")
fun QSRDate?.format(): String {
    if (this != null) {
        // Only the start is returned, for example "10:00 AM" in a US locale.
        val fromTime = periodDateFormat.format(this)
        val toTime = periodDateFormat.format(Date(this.time + 60 * 15 * 1000))
        String.format("%s - %s", fromTime, toTime)
        // Only the start time is shown
        return fromTime
    }
    return Application.getLocalizedString("common_loading_title")
}

@JvmName("format")
fun Date?.format(): String {
    if (this != null) {
        val fromTime = periodDateFormat.format(this)
        // Adds 15 minutes (60 * 15 * 1000 ms), so 10:00 gives "10:00 AM - 10:15 AM" in a US
        // locale.
        val toTime = periodDateFormat.format(Date(this.time + 60 * 15 * 1000))
        return String.format("%s - %s", fromTime, toTime)
    }
    return Application.getLocalizedString("common_loading_title")
}

@JvmName("formattedPrice")
fun Double?.formattedPrice(): String {
    if (this != null) {
        val formatter: NumberFormat
        // Always US dollars, whatever the device locale, so 3.5 prints "$3.50".
        formatter = NumberFormat.getCurrencyInstance(Locale.US)
        formatter.currency = Currency.getInstance("USD")
        val result = formatter.format(this)
        return result ?: ""
    } else {
        return ""
    }
}

private val periodDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
