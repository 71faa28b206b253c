/*
 * Exercises the order-ahead screens on the signed-in main activity, each test starting from the
 * store's menu list with an emptied cart. Tests walk menus, products and product details by
 * tapping list rows. cartOfBothProducts adds each of the first menu's two products once and opens
 * the cart. placeOrder adds one product, raises it to two units from the cart and places it with
 * the PIN and a dialog, then returns the active order screen. The tests check quantities, totals,
 * which cart rows are redrawn, the order's ready status, its receipt and the home card that
 * reopens it.
 */
package com.p97.mfp._v4.ui.fragments.qsr;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRProductDetailsFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRProductsFragment;
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment;
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.PlaceOrderFragment;
import com.p97.mfp.network.qsr.responses.OrderStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Order ahead: the store's menus, a menu's products, and a product added to the cart; the cart is placed with the PIN, the order progress ends on the active order, which the home card shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class PlaceOrderFlowTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        AppScreenTestSupport.showHomeStation(main, true);
        // The cart lives in the application's repository, so it is emptied here; the unit counts
        // asserted later then come only from this test's taps.
        Application.getInstance().getQsrRepo().clearCard();
        main.showOrderAheadMenu();
    }

    /**
     * Waits for at least one row, since the rows can arrive after the screen shows, then taps the
     * first row.
     */
    private void tapFirst(Fragment fragment) {
        waitFor(main, () -> list(fragment, R.id.recyclerview_menu).getAdapter().getItemCount() > 0);
        tap(list(fragment, R.id.recyclerview_menu).findViewHolderForAdapterPosition(0).itemView);
    }

    /** Both products of the first menu added once each, and the cart opened: its list of lines. */
    private RecyclerView cartOfBothProducts() {
        tapFirst(shown(main, QSRMenuFragment.Companion.getTAG()));
        Fragment products = shown(main, QSRProductsFragment.Companion.getTAG());
        // The first menu must hold exactly two products; the loop below taps positions 0 and 1.
        waitFor(main, () -> list(products, R.id.recyclerview_menu).getAdapter().getItemCount() == 2);
        for (int product = 0; product < 2; product++) {
            tap(list(products, R.id.recyclerview_menu).findViewHolderForAdapterPosition(product).itemView);
            // Each row opens the product details, whose add button puts one unit, the default
            // quantity, in the cart before the loop goes on to the next row.
            tap(view(shown(main, QSRProductDetailsFragment.Companion.getTAG()), R.id.btn_add));
            settle(main);
        }
        tap(view(products, R.id.basket_button));
        // The cart screen's list is returned so callers can tap its lines.
        return list(shown(main, PlaceOrderFragment.TAG), R.id.recyclerview);
    }

    private Fragment placeOrder() {
        tapFirst(shown(main, QSRMenuFragment.Companion.getTAG()));
        Fragment products = shown(main, QSRProductsFragment.Companion.getTAG());
        tapFirst(products);
        tap(view(shown(main, QSRProductDetailsFragment.Companion.getTAG()), R.id.btn_add));
        settle(main);
        tap(view(products, R.id.basket_button));

        Fragment place = shown(main, PlaceOrderFragment.TAG);
        waitFor(main, () -> view(place, R.id.textview_proceedpayment).isEnabled());
        // One unit costs $4.95 with tax; at the 10 % rate that is $4.50 plus $0.45.
        assertEquals("$4.95", ((TextView) view(place, R.id.textview_total)).getText().toString());
        // The cart line shows the product's name.
        assertEquals("Flat White", ((TextView) list(place, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_title)).getText().toString());
        // One "+" on the cart line adds one; the total adds the tax at the store's rate (10 %).
        tap(list(place, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_plus));
        settle(main);
        // The repository counts units, not lines: one line with two units gives 2.
        assertEquals(2, Application.getInstance().getQsrRepo().getShopingItemsCount());
        // Two units cost 2 × $4.50 = $9.00, plus $0.90 tax, giving $9.90.
        assertEquals("$9.90", ((TextView) view(place, R.id.textview_total)).getText().toString());
        tap(view(place, R.id.textview_proceedpayment));
        AppScreenTestSupport.confirmPin(main);
        settle(main);
        // The latest dialog shown after the PIN is an AlertDialog, and its positive button leads
        // on to the order screen awaited below.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor(main, () -> shown(main, QSROrderFragment.Companion.getTAG()) != null);
        return shown(main, QSROrderFragment.Companion.getTAG());
    }

    @Test
    public void theStoreMenusListThenProductsThenOneIsAddedToTheCart() {
        Fragment menus = shown(main, QSRMenuFragment.Companion.getTAG());
        assertNotNull(menus);
        // The seeded store has two menus, and the first of them has two products.
        waitFor(main, () -> list(menus, R.id.recyclerview_menu).getAdapter().getItemCount() == 2);

        RecyclerView menuList = list(menus, R.id.recyclerview_menu);
        tap(menuList.findViewHolderForAdapterPosition(0).itemView);
        Fragment products = shown(main, QSRProductsFragment.Companion.getTAG());
        assertNotNull(products);
        waitFor(main, () -> list(products, R.id.recyclerview_menu).getAdapter().getItemCount() == 2);

        tap(list(products, R.id.recyclerview_menu).findViewHolderForAdapterPosition(0).itemView);
        Fragment details = shown(main, QSRProductDetailsFragment.Companion.getTAG());
        assertNotNull(details);
        // A product opens with one unit.
        assertEquals("1", ((TextView) view(details, R.id.textview_qty)).getText().toString());
        tap(view(details, R.id.textview_plus));
        assertEquals("2", ((TextView) view(details, R.id.textview_qty)).getText().toString());
        tap(view(details, R.id.btn_add));
        settle(main);

        // One product at two units counts as 2, the same count the cart reaches in placeOrder.
        assertEquals(2, Application.getInstance().getQsrRepo().getShopingItemsCount());
    }

    @Test
    public void aPlusOnOneCartLineRedrawsThatLineOnly() {
        RecyclerView cart = cartOfBothProducts();
        ListAdapter<?, ?> lines = (ListAdapter<?, ?>) cart.getAdapter();
        waitFor(main, () -> lines.getItemCount() == 2);
        List<?> shownLines = lines.getCurrentList();
        List<Integer> redrawn = new ArrayList<>();
        // Every change notification, with or without a payload, reaches this three-argument
        // callback, so each changed position is recorded; insertions and removals are not.
        lines.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                for (int line = start; line < start + count; line++) {
                    redrawn.add(line);
                }
            }
        });
        tap(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_plus));
        // ListAdapter swaps in a new list object when a diffed list is submitted, so an identity
        // check shows the update; settle follows before the redrawn rows are checked.
        waitFor(main, () -> lines.getCurrentList() != shownLines);
        settle(main);

        // Only row 0 may be reported as changed; a notification for row 1 or for the whole range
        // would fail this.
        assertEquals(List.of(0), redrawn);
        assertEquals("2", ((TextView) cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_qty)).getText().toString());
    }

    @Test
    public void aPlusOnTheLineLeftAfterAnotherIsTakenOutShowsItsNewQuantity() {
        RecyclerView cart = cartOfBothProducts();
        waitFor(main, () -> cart.getAdapter().getItemCount() == 2);
        // "Less" on the first line takes its only unit out of the cart; the other line moves up.
        tap(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_minus));
        // The child count is awaited too, so the removed row's view is gone and position 0 holds
        // the remaining line's view before its plus is tapped.
        waitFor(main, () -> cart.getAdapter().getItemCount() == 1 && cart.getChildCount() == 1);
        tap(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_plus));
        settle(main);

        // The line that moved up is the second product, and its quantity goes from 1 to 2.
        assertEquals("Long Black", ((TextView) cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("2", ((TextView) cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_qty)).getText().toString());
    }

    @Test
    public void theCartIsPlacedAndTheActiveOrderOpensReadyForPickUp() {
        Fragment order = placeOrder();
        TextView status = (TextView) view(order, R.id.textview_order_status);
        // The first pick-up slot is now, so the server has it ready at once.
        waitFor(main, () -> OrderStatus.readyForPickUp.getLabel().equals(status.getText().toString()));
        // Its receipt, opened from the home's History, lists the ordered product.
        main.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // With the back stack cleared, the receipt is opened from History, and its item text names
        // the product with the two units set in placeOrder.
        Fragment receipt = AppScreenTestSupport.receiptFromHistory(main);
        waitFor(main, () -> view(receipt, R.id.tvItemDescription) != null);
        assertEquals("Flat White (2)", ((TextView) view(receipt, R.id.tvItemDescription)).getText().toString());
    }

    @Test
    public void backHomeTheActiveOrderWidgetShowsTheOrderAndOpensIt() {
        placeOrder();
        // Popping with null and POP_BACK_STACK_INCLUSIVE clears every back-stack entry before the
        // station's home card is shown again.
        main.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        main.showStationDetails(AppScreenTestSupport.STORE);
        Fragment home = shown(main, StationDetailsFragment.TAG);
        // The widget's status text is awaited until it reads the ready-for-pick-up label; then the
        // widget must be visible, and tapping it must open the order screen.
        waitFor(main, () -> OrderStatus.readyForPickUp.getLabel().equals(((TextView) view(home, R.id.active_order_status)).getText().toString()));
        assertEquals(View.VISIBLE, view(home, R.id.constraintlayout_active_pick_up_order).getVisibility());

        tap(view(home, R.id.constraintlayout_active_pick_up_order));
        assertNotNull(shown(main, QSROrderFragment.Companion.getTAG()));
    }
}
