/*
 * Fetches a wallet's payment cards through the service and, on success, refreshes local storage
 * before reporting back. On a response it marks the wallet active and saves its details unless
 * already active, replaces the stored cards for view.walletId, records that wallet, then wraps the
 * response for the callback. Errors and failures are forwarded without touching storage.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.List;

final class LoadPaymentCardsTask extends UseCase {

    private final ServiceApi service;
    CheckoutSession session;
    final WalletInfo view;
    boolean alreadyActive;

    static final class LoadCardsParams implements Params {
        final VerifyOtpRequest request;
        final String token;

        LoadCardsParams(final VerifyOtpRequest request, final String token) {
            this.request = request;
            this.token = token;
        }
    }

    final class LoadCardsResponse implements Response {
        final PaymentCardsResponse response;

        LoadCardsResponse(final PaymentCardsResponse response) {
            this.response = response;
        }
    }

    LoadPaymentCardsTask(final ServiceApi service, final CheckoutSession session, final WalletInfo view,
                         final boolean alreadyActive) {
        this.session = session;
        this.service = service;
        this.view = view;
        this.alreadyActive = alreadyActive;
    }

    @Override
    protected final void execute(final Params params) {
        // Params must be LoadCardsParams; any other type throws ClassCastException on the worker
        // thread.
        final LoadCardsParams cardsParams = (LoadCardsParams) params;

        service.sendMexRequest(cardsParams.request, cardsParams.token, new NewServiceCallback() {

            @Override
            public final void onErrorResponse(Object o) {
                final ErrorResponse response = (ErrorResponse) o;
                LoadPaymentCardsTask.this.callback.onErrorResponse(response);
            }

            @Override
            public final void onFail(final MasterpassError e) {
                LoadPaymentCardsTask.this.callback.onFail(e);
            }

            @Override
            public final void onResponse(final Object o) {
                final PaymentCardsResponse response = (PaymentCardsResponse) o;
                // Activate the account and store the wallet info unless it is already active
                if (!alreadyActive) {
                    session.getPreferences().setMexStatus("ACTIVE");
                    session.getWalletStorage().saveWalletDetails(view);
                }

                // Deleting first removes cards from an earlier load before the new list is saved
                // for this wallet.
                session.getWalletStorage().deletePaymentCards(view.walletId);
                List<PaymentCard> paymentCards = response.paymentCards;
                // A response without a card list yields an empty list, so the old cards are still
                // deleted and savePaymentCards never receives null.
                if (paymentCards == null) {
                    paymentCards = new ArrayList<>();
                }

                session.getWalletStorage().savePaymentCards(paymentCards, view.walletId);
                session.getPreferences().setMexWallet(view.walletId);

                // When run through TaskRunner.execute, callback is a CallbackWrapper, so this
                // response reaches the caller on the Handler's thread.
                LoadPaymentCardsTask.this.callback.onResponse(new LoadCardsResponse(response));
            }
        });
    }
}
