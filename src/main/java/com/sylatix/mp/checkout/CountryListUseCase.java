/*
 * Turns the configured countries into a display list for a picker. Each entry's code is shown as a
 * country name in the device's default locale. The names are sorted, and the default option is
 * placed first. The result also carries a map from display name back to CountryInfo. The result is
 * delivered synchronously through the inherited callback.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CountryListUseCase extends UseCase {
    private final String defaultOption;
    private final List<CountryInfo> countries;

    CountryListUseCase(final List<CountryInfo> countries, final String defaultOption) {
        this.countries = countries;
        this.defaultOption = defaultOption;
    }

    static final class CountryListParams implements UseCase.Params {}

    static final class CountryListResult implements UseCase.Response {
        final List<String> countryNames;
        final Map<String, CountryInfo> countriesByName;

        CountryListResult(final List<String> countryNames, final Map<String, CountryInfo> countriesByName) {
            this.countryNames = countryNames;
            this.countriesByName = countriesByName;
        }
    }

    @Override
    final void execute(final UseCase.Params params) {
        final List<String> countryNames = new ArrayList<>();
        final Map<String, CountryInfo> countryInfoMap = new HashMap<>();
        int i = 0;

        for (final CountryInfo countryInfo: countries) {
            // An empty language with the code as the country builds a Locale whose
            // getDisplayCountry gives the country name in the default locale.
            final Locale locale = new Locale("", countryInfo.code);

            // i always equals the list's current size, so this call appends.
            countryNames.add(i, locale.getDisplayCountry());
            // Two codes with the same display name keep only the later CountryInfo in the map, but
            // both names stay in the list.
            countryInfoMap.put(locale.getDisplayCountry(), countryInfo);
            i++;
        }
        // This is a natural String sort, so ordering is by character code and not by locale
        // collation.
        Collections.sort(countryNames);
        // The default option is added after sorting so it stays at index 0. It has no map entry,
        // so looking it up gives null.
        countryNames.add(0, defaultOption);
        callback.onResponse(new CountryListResult(countryNames, countryInfoMap));
    }
}
