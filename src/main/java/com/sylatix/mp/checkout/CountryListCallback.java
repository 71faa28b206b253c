/*
 * Copies a fetched country list into AddCardPresenter. The name-keyed map replaces countryAdapter
 * and the list of names goes to the view. Failures and error responses do nothing, so the previous
 * map stays in place.
 */
package com.sylatix.mp.checkout;

final class CountryListCallback implements UseCase.Callback<CountryListUseCase.CountryListResult> {
    final AddCardPresenter addCardPresenterImpl;

    CountryListCallback(AddCardPresenter addCardPresenterImpl) {
        this.addCardPresenterImpl = addCardPresenterImpl;
    }

    @Override
    public final void onFail(MasterpassError masterpassError) {
    }

    @Override
    public final void onErrorResponse(ErrorResponse errorCode) {
    }

    @Override
    public final void onResponse(CountryListUseCase.CountryListResult countryListResult) {
        CountryListUseCase.CountryListResult countryListResult2 = countryListResult;
        addCardPresenterImpl.countryAdapter = countryListResult2.countriesByName;
        addCardPresenterImpl.view.setCountryAdapter(countryListResult2.countryNames);
    }
}
