/*
 * Holds the add-card screen's collaborators and the state that its callbacks read and write
 * directly. CountryListCallback replaces the country map, and AddCardCallback stores the pending
 * add-card response. The presenter saves an added card under its userId and can reset the session
 * before sending the user to sign-in.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AddCardPresenter {

    final TaskRunner checkoutService;
    final CountryListUseCase countryListUseCase;
    final ServiceRequestHandler requestHandler;
    private final WalletStorage dataService;
    CheckoutSession checkoutSession;
    /**
     * Maps country names to their info. It starts empty and is replaced whole when
     * CountryListCallback receives the list.
     */
    Map<String, CountryInfo> countryAdapter;
    final AddCardView<AddCard> view;
    final String userId;
    /**
     * Holds the last add-card response set by AddCardCallback, and stays null until a response
     * arrives.
     */
    AddCardResponse pendingStepUp;

    AddCardPresenter(AddCardView<AddCard> view, WalletStorage dataService,
                     TaskRunner checkoutService, CountryListUseCase countryListUseCase,
                     ServiceRequestHandler requestHandler, String userId, CheckoutSession checkoutSession) {
        this.view = view;
        this.dataService = dataService;
        this.userId = userId;
        this.checkoutService = checkoutService;
        this.countryListUseCase = countryListUseCase;
        this.requestHandler = requestHandler;
        countryAdapter = new HashMap<>();
        this.checkoutSession = checkoutSession;
    }

    final void addCardToWallet(AddCardResponse addCardResponse) {
        // Builds one PaymentCard from the response's id, account number, brand name and code, and
        // expired flag. A null cardBrand would throw NullPointerException here.
        PaymentCard paymentCard = new PaymentCard(addCardResponse.id, addCardResponse.accountNumber,
                new PaymentCard.NetworkDetails(addCardResponse.cardBrand.brandName, addCardResponse.cardBrand.brandCode), addCardResponse.expired);
        List<PaymentCard> paymentCards = new ArrayList<>();
        paymentCards.add(paymentCard);
        // Saves a one-element list under this presenter's userId.
        dataService.savePaymentCards(paymentCards, userId);
    }

    final void signInAndSelect(String sessionId) {
        CheckoutSession session = checkoutSession;
        // The session is reset with the wallet from preferences and the new session id. The
        // checkout id used for navigation is read from the session's state only after that reset.
        session.resetWithSession(session.getPreferences().getMexWallet(), sessionId);

        view.navigateToSignIn(checkoutSession.getState().checkoutId);
    }
}
