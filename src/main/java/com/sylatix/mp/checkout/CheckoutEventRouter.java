package com.sylatix.mp.checkout;

/**
 * Routes checkout to other flows.
 */
interface CheckoutEventRouter {
    /**
     * Navigate to the flow that allows the user to pick how he wants to pay
     */
    void navigateToMixedMarket();
}
