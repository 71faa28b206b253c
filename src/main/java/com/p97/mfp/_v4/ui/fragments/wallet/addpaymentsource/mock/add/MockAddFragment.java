/*
 * Form screen for adding a mock payment card whose authorization outcome the user chooses.
 * initView sets up the toolbar back button, fills the card type and outcome spinners, and shows or
 * hides the balance field as the outcome choice changes. saveClicked passes the raw text of every
 * input to MockAddPresenter, which validates it, sends the request and calls back through
 * onBalanceError, showProgress and hideProgress. showCardInfo opens the card info screen for the
 * Wallet it is given.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo.MockCardInfoFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class MockAddFragment extends BaseAddCardFragment<MockAddPresenter> implements MockAddMvpView {

    /**
     * These labels must match the presenter's switch cases exactly, because the selected text is
     * what the presenter compares.
     */
    private static final String MOCK_TYPE_APPROVED = "Approved";
    private static final String MOCK_TYPE_BALANCE = "Balance";
    private static final String MOCK_TYPE_DECLINED = "Declined";

    /**
     * Uses the fully qualified class name, unlike the simple names used as tags by the card info
     * fragments.
     */
    public static final String TAG = MockAddFragment.class.getName();
    /**
     * These fields are filled by MockAddFragment_ViewBinding and set to null when it unbinds, so
     * they are valid only between bind and unbind.
     */
    @BindView(R.id.container)
    protected View container;
    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.edittext_balance)
    protected EditText edittext_balance;
    @BindView(R.id.switch_set_as_default_payment_method)
    protected Switch switch_set_as_default_payment_method;
    @BindView(R.id.spinner_mock_type)
    protected Spinner spinner_mock_type;
    @BindView(R.id.text_input_layout_balance)
    protected View text_input_layout_balance;
    @BindView(R.id.mock_card_container)
    protected View mock_card_container;
    @BindView(R.id.edittext_card_number)
    protected EditText edittext_card_number;
    @BindView(R.id.edittext_expiration_date)
    protected EditText edittext_expiration_date;
    @BindView(R.id.spinner_card_type)
    protected Spinner spinner_card_type;
    @BindView(R.id.progressbar)
    protected View progressbar;
    @BindView(R.id.button_add)
    protected Button button_add;

    @Override
    protected void initView() {
        super.initView();
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Adjust-resize shrinks the window when the keyboard opens so the lower fields and the add
        // button stay reachable; the setting applies to the whole activity window, not just this
        // fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mock_card_container.setVisibility(View.VISIBLE);

        // The selected entry's text is sent unchanged; the presenter gives the first two entries
        // special handling and matches them case-insensitively.
        String arrCardType[] = {"NORTHWIND R",
                "Northwind AdvantageCard",
                "Visa",
                "MasterCard",
                "American Express",
                "Discover",
                "ZipLine",
                "BIM",
                "Contoso",
                "ChasePay",
                "Apple Pay",
                "MasterPass",
                "TokenEx",
                "ChasePay",
                "Synchrony"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_dropdown_item, arrCardType);
        spinner_card_type.setAdapter(adapter);

        //***Spinner for Mocking the card result***
        String[] arrOfStr = {MOCK_TYPE_APPROVED, MOCK_TYPE_BALANCE, MOCK_TYPE_DECLINED};
        // Order matters here: the listener below assumes index 1 is the balance option.
        ArrayAdapter<String> mockAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_dropdown_item, arrOfStr);
        spinner_mock_type.setAdapter(mockAdapter);
        spinner_mock_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the balance option at position 1 needs an amount, so choosing index 0 or 2
                // hides the field. Hidden text is still read by saveClicked, but the presenter
                // parses it only for the balance option.
                if (position == 1) {
                    text_input_layout_balance.setVisibility(View.VISIBLE);
                } else {
                    text_input_layout_balance.setVisibility(View.GONE);
                }
            }

            // Nothing to do here; the balance field keeps whatever visibility it had last.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected MockAddPresenter generatePresenter() {
        return new MockAddPresenter();
    }

    @OnClick(R.id.button_add)
    protected void saveClicked() {
        // Both spinners have non-empty adapters, so a selected item exists to read.
        UIUtils.hideKeyboard(getActivity());
        // Argument order must match onSaveClicked: outcome, balance, card type, expiry date, card
        // number.
        getPresenter().onSaveClicked(spinner_mock_type.getSelectedItem().toString(), edittext_balance.getText().toString()
                , spinner_card_type.getSelectedItem().toString(), edittext_expiration_date.getText().toString(), edittext_card_number.getText().toString());
    }

    @Override
    protected void showCardInfo(Wallet fundingProvider) {
        UIUtils.hideKeyboard(getActivity());
        // Pushes the card info screen through the main activity under that fragment's TAG.
        getMainActivity().showFragment(MockCardInfoFragment.newInstance(fundingProvider), MockCardInfoFragment.TAG);
    }

    @Override
    public void onBalanceError() {
        // Focus moves to the balance field first so the error popup appears on it.
        edittext_balance.requestFocus();
        edittext_balance.setError(Application.getLocalizedString("mock_label_need_balance_error"));
    }

    /**
     * Disabling the add button while a request runs blocks repeat submissions; the presenter calls
     * hideProgress on both the result and the error path, which re-enables it.
     */
    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
        button_add.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
        button_add.setEnabled(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_mock;
    }
}
