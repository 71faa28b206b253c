/*
 * Static helpers that hand work to other apps through intents: the dialer with a number filled in,
 * turn-by-turn navigation to an address, and an email composer behind a chooser. makeCall cleans
 * the number through removeChars before it builds the tel: URI. The helpers share no state and
 * need no call order.
 */
package com.p97.mfp.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Launcher {

    public static void makeCall(final String phoneNumber, final Context context) {
        // Three passes drop '-', '(' and ')', so "(555) 123-4567" becomes "555 1234567"; spaces
        // and every other character stay.
        String number = removeChars(phoneNumber, '-');
        number = removeChars(number, '(');
        number = removeChars(number, ')');

        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void navigateIntent(final String address, final Context context) {
        // Spaces become '+' so a street address reads as a query, e.g. "1 Main St" gives
        // "q=1+Main+St". Other reserved characters are percent-encoded.
        final String newAddress = Uri.encode(address, " ").replace(' ', '+');
        final String uri = "google.navigation:q=" + newAddress;
        final Intent gmmIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(gmmIntent);
    }

    private static String removeChars(final String value, final char removeChar) {
        final StringBuilder stringBuilder = new StringBuilder(value.length());
        // The builder is sized to the input so characters can be written in place by index. i
        // counts kept characters and never passes j, so setCharAt stays in bounds.
        stringBuilder.setLength(value.length());
        int i = 0;
        for (int j = 0; j < value.length(); j++) {
            final char symbol = value.charAt(j);
            if (symbol != removeChar) {
                stringBuilder.setCharAt(i++, symbol);
            }
        }
        // Drop the unused tail left behind by the removed characters
        stringBuilder.setLength(i);
        return stringBuilder.toString();
    }

    public static void sendEmail(final Context context, final String email,
                                 final String subject, final String message) {
        // fromParts puts the address in the mailto URI. The chooser lets the user pick a mail app
        // on every call.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

}
