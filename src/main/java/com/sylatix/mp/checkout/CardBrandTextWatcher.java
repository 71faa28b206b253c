/*
 * Watches card-number edits and, once at least six characters are present and no brand pill is
 * shown yet, matches the first six digits against the BIN patterns held by the shared
 * CardSchemaLoader. The first matching entry is stored in the loader's matchedBin. Its brand picks
 * a pill drawable for the left side of the field, and the brand is checked against the accepted
 * network types before it is reported through CardBrandCallback. Shortening the text clears the
 * pill and reports no brand.
 */
package com.sylatix.mp.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylatix.mp.checkout.merchant.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CardBrandTextWatcher implements TextWatcher {
    private final EditText editText;
    private CardSchemaLoader schemaLoader;
    private CardBrandCallback callback;
    private final List<NetworkType> networkTypes;
    private boolean showCameraIcon;

    CardBrandTextWatcher(EditText edittext, CardSchemaLoader schemaLoader, CardBrandCallback callback, List<NetworkType> networkTypes, boolean showCameraIcon) {
        this.editText = edittext;
        this.schemaLoader = schemaLoader;
        this.callback = callback;
        this.networkTypes = networkTypes;
        this.showCameraIcon = showCameraIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isSupportedCardType = true;
        // Recognition runs only while the left drawable is empty, so a pill already shown is kept
        // as more digits are typed. A miss leaves pillDrawable at 0, the left slot stays empty,
        // and the next keystroke tries again.
        if (!((start > 5 || s.length() > 5) && editText.getCompoundDrawables()[0] == null)) {
            // Example: deleting from 5 to 4 characters reports a null brand and drops the pill,
            // keeping only the optional camera icon on the right.
            if (start < 6 && editText.getText().length() < 5) {
                callback.getCardBrandName(null, false);
                if (showCameraIcon) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_camera, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            return;
        }

        int pillDrawable = 0;
        // The brand is matched against the first six digits of the card number.
        String cardBin = editText.getText().toString().substring(0, 6);
        schemaLoader.matchedBin = null;
        List<CardBrandBin> cardBrandBins = schemaLoader.cardBrandBins;
        boolean found = false;
        if (cardBrandBins != null) {
            Iterator<CardBrandBin> binIterator = schemaLoader.cardBrandBins.iterator();
            while (true) {
				if (!binIterator
						.hasNext())
					break;
				CardBrandBin binData = binIterator
						.next();
				// Stored patterns carry slashes and a percent-encoded backslash (%5C); removing
				// the slashes and decoding %5C yields a Java regex, compiled anew on each run.
				Pattern pattern = Pattern.compile(binData.pattern.replaceAll("/", "").replaceAll("%5C", "\\\\"));
				Matcher matcher = pattern.matcher(cardBin);
				if (matcher.find()) {
					schemaLoader.matchedBin = binData;
					// A brand outside these six cases keeps matchedBin set but shows no pill.
					switch (binData.brand
							.toLowerCase(Locale.ROOT)) {
					case "maestro":
						pillDrawable = R.drawable.maestro_pill;
						break;
					case "discover":
						pillDrawable = R.drawable.discover_pill;
						break;
					case "amex":
						pillDrawable = R.drawable.amex_pill;
						break;
					case "visa":
						pillDrawable = R.drawable.visa_pill;
						break;
					case "master":
						pillDrawable = R.drawable.mastercard_pill;
						break;
					case "diners":
						pillDrawable = R.drawable.diners_club_pill;
						break;
					}
					// The first matching entry wins, and later entries are not tried.
					break;
				}
			}
		}

		editText.setCompoundDrawablePadding(30);
		if (showCameraIcon) {
			editText.setCompoundDrawablesWithIntrinsicBounds(pillDrawable, 0,
					R.drawable.ic_camera, 0);
		} else {
			editText.setCompoundDrawablesWithIntrinsicBounds(pillDrawable,
					0, 0, 0);
		}
		// A brand absent from a non-empty networkTypes list is unsupported, while an empty list
		// accepts every brand; when nothing matched, a null bin is reported as supported.
		if (schemaLoader.matchedBin != null
				&& schemaLoader.matchedBin.brand != null) {
			String cardBrandName = schemaLoader.matchedBin.brand;
			for (NetworkType networkType : networkTypes) {
				if (cardBrandName != null
						&& cardBrandName
								.equalsIgnoreCase(networkType
										.getNetworkType())) {
					isSupportedCardType = true;
					found = true;
					break;
				}
			}
			if (!found && !networkTypes.isEmpty())
				isSupportedCardType = false;
		}
		callback.getCardBrandName(schemaLoader.matchedBin,
				isSupportedCardType);
	}

    @Override
    public void afterTextChanged(Editable s) {
    }

    interface CardBrandCallback {
        void getCardBrandName(CardBrandBin matchedBin, boolean isSupportedCardType);
    }
}
