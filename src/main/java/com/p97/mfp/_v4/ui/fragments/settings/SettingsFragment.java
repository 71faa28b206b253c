/*
 * Builds the settings menu as one ListStyle11Adapter list. The payment row comes first, followed
 * by loyalty, personal info, general settings and help rows, each pushing its screen from the
 * right. A sign-out button is added only if the user is logged in when the list is built. The
 * payment row is kept in paymentItem, so setPaymentAdapterItem can replace it at index 0 without
 * rebuilding the other rows.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11ButtonItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.settings.generalsettings.GeneralSettingsFragment;
import com.p97.mfp._v4.ui.fragments.settings.help.HelpSettingsFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged.FundingSourceListNotLoggedFragment;

/**
 * Settings hub: payment methods, loyalty cards, personal info, general settings (language,
 * notifications, security), help and, when signed in, sign out.
 */
public class SettingsFragment extends PresenterFragment<BasePresenter> {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Read by the loyalty list to explain that a payment needs a loyalty card first.
     */
    public boolean userSelectedPaymentWithoutLoyaltyCard;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.recyclerview)
    protected RecyclerView settingsList;

    /**
     * Null until initView runs; setPaymentAdapterItem does nothing before that.
     */
    private ListStyle11Adapter adapter;
    /**
     * The payment row currently in the list, kept so that a rebuild removes it before inserting
     * the new one.
     */
    private ListStyle11CategoryItem paymentItem;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_settings;
    }

    @Override
    protected void initView() {
        toolbar.setTitle(Application.getLocalizedString("v4_settings_title"));
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        settingsList.setLayoutManager(linearLayoutManager);

        adapter = new ListStyle11Adapter();
        // Called while the adapter is still empty, so the payment row lands first and the other
        // rows are appended after it.
        setPaymentAdapterItem();
        adapter.addCategoryItem(Application.getLocalizedString("v4_settings_loyalty"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                addFragmentFromTheRightSide(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
            }
        });
        adapter.addCategoryItem(Application.getLocalizedString("v4_settings_personal_info"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                addFragmentFromTheRightSide(new PersonalInfoFragment(), PersonalInfoFragment.TAG);
            }
        });
        adapter.addCategoryItem(Application.getLocalizedString("v4_general_settings_header"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                addFragmentFromTheRightSide(new GeneralSettingsFragment(), GeneralSettingsFragment.TAG);
            }
        });
        adapter.addCategoryItem(Application.getLocalizedString("v4_settings_help"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                addFragmentFromTheRightSide(HelpSettingsFragment.newInstance(), HelpSettingsFragment.TAG);
            }
        });
        // Login state is read once per build. Signing in or out later adds or removes this button
        // only when initView runs again.
        if (isLoggedIn()) {
            adapter.addButtonItem(Application.getLocalizedString("v4_log_out_button"), new ListStyle11ButtonItem.OnItemClickedListener() {
                @Override
                public void onClicked() {
                    getMainActivity().logout();
                }
            });
        }
        // The adapter is attached only after every row is added.
        settingsList.setAdapter(adapter);
    }

    /**
     * (Re)builds the payment-methods row, first in the list; the wallet screen calls this when it
     * closes.
     */
    public void setPaymentAdapterItem() {
        // A call before initView is ignored, since there is no list yet to change.
        if (adapter == null) {
            return;
        }
        // Removing the old row first keeps exactly one payment row however often this is called.
        if (paymentItem != null) {
            adapter.remove(paymentItem);
        }
        paymentItem = new ListStyle11CategoryItem(Application.getLocalizedString("v4_settings_payment_methods"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                // Signed out, the wallet can only be described, not loaded.
                if (isLoggedIn()) {
                    // Login state is checked at click time, so this row follows the current state
                    // even when the list was built earlier.
                    addFragmentFromTheRightSide(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
                } else {
                    addFragmentFromTheRightSide(FundingSourceListNotLoggedFragment.newInstance(), FundingSourceListNotLoggedFragment.TAG);
                }
            }
        });
        // Inserting at index 0 keeps payment first even after other rows exist.
        adapter.add(0, paymentItem);
    }
}
