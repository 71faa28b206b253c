package com.p97.mfp._v4.ui.fragments.qsr;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRProductDetailsFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRProductsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Order ahead: the store's menus, a menu's products, and a product added to the cart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class OrderAheadFlowTest {

    private MainActivity main;

    @Before
    public void launch() {
        ScreensATestSupport.signIn();
        main = ScreensATestSupport.launchMain();
        ScreensATestSupport.showHomeStation(main, true);
        Application.getInstance().getQsrRepo().clearCard();
        main.showOrderAheadMenu();
    }

    @After
    public void signOut() {
        ScreensATestSupport.signOut();
    }

    @Test
    public void theStoreMenusListThenProductsThenOneIsAddedToTheCart() {
        Fragment menus = shown(main, QSRMenuFragment.Companion.getTAG());
        assertNotNull(menus);
        waitFor(main, () -> list(menus, R.id.recyclerview_menu).getAdapter().getItemCount() == 2);

        RecyclerView menuList = list(menus, R.id.recyclerview_menu);
        tap(menuList.findViewHolderForAdapterPosition(0).itemView);
        Fragment products = shown(main, QSRProductsFragment.Companion.getTAG());
        assertNotNull(products);
        waitFor(main, () -> list(products, R.id.recyclerview_menu).getAdapter().getItemCount() == 2);

        tap(list(products, R.id.recyclerview_menu).findViewHolderForAdapterPosition(0).itemView);
        Fragment details = shown(main, QSRProductDetailsFragment.Companion.getTAG());
        assertNotNull(details);
        // a product opens with one unit
        assertEquals("1", ((TextView) view(details, R.id.textview_qty)).getText().toString());
        tap(view(details, R.id.textview_plus));
        assertEquals("2", ((TextView) view(details, R.id.textview_qty)).getText().toString());
        tap(view(details, R.id.btn_add));
        settle(main);

        assertEquals(2, Application.getInstance().getQsrRepo().getShopingItemsCount());

    }
}
