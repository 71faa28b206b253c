/*
 * Drives a test pay screen. The presenter fills six spinners (pump, wallet, amount, product,
 * transaction origin and empty auth) through the view callbacks. Each spinner's selection listener
 * writes the picked value back into the presenter, or null when nothing is selected. initView sets
 * up the toolbar and then calls the presenter's onReady. After authorize is pressed and the
 * presenter reports success through onAuthorized, the fragment pushes an OrderTestingFragment onto
 * the back stack, carrying the payment processor and a PreorderState.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.WalletsAdapter;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.order.OrderTestingFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

public class PreorderTestingFragment extends PresenterFragment<PreorderTestingPresenter> implements PreorderTestingMVPView {


    /**
     * The toolbar id comes from com.p97.bsmart.R, while every other binding uses the app's own R.
     */
    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.store_name) TextView storeName;
    @BindView(R.id.authorize_btn) View authoriseBtn;
    @BindView(R.id.progress) View progress;

    @BindView(R.id.pump_spinner) AppCompatSpinner pumpSpinner;
    @BindView(R.id.payment_spinner) AppCompatSpinner paymentSpinner;

    @BindView(R.id.amount_spinner) AppCompatSpinner amountSpinner;
    @BindView(R.id.snickers_spinner) AppCompatSpinner snickersSpinner;

    @BindView(R.id.transaction_origin_spinner) AppCompatSpinner transactionOriginSpinner;
    @BindView(R.id.empty_auth_spinner) AppCompatSpinner emptyAuthSpinner;

    public static final String TAG = PreorderTestingFragment.class.getName();

    public static PreorderTestingFragment newInstance() {
        return new PreorderTestingFragment();
    }


    @Override
    protected PreorderTestingPresenter generatePresenter() {
        return new PreorderTestingPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.testing_preorder;
    }


    @Override
    protected void initView() {

        toolbar.setTitle("Pay");
        toolbar.setNavigationIcon(R.drawable._v4_toolbar_arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_color_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow pops the back stack, which returns to whatever screen added
                // this fragment.
                getFragmentManager().popBackStack();
            }
        });

        // Runs after the toolbar is configured, so presenter callbacks that arrive from here on
        // find the bound views in place.
        getPresenter().onReady();
    }

    @OnClick(R.id.authorize_btn)
    public void authorize() {
        // getActivity() is null if the fragment is detached, and the presenter then receives that
        // null.
        getPresenter().authorizePayment(getActivity());
    }

    @Override
    public void updatePumpsList(final List<Integer> pumpNumbers) {
        // The list is copied into an array for the ArrayAdapter, but the listener indexes the
        // original list. For example, with pumps [1, 2, 5], picking the third row passes 5. A
        // Spinner with a non-empty adapter reports its initial position 0 once laid out, so the
        // presenter gets the first pump without a tap.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getActivity(),  R.layout.test_flow_spinner_item, R.id.text1, pumpNumbers.toArray(new Integer[pumpNumbers.size()]));
        pumpSpinner.setAdapter(adapter);
        pumpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().setPump(pumpNumbers.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Reached when the spinner loses its selection, for example after an empty adapter
                // is set, so the presenter's pump becomes null.
                getPresenter().setPump(null);
            }
        });
    }

    @Override
    public void updateAmountsList(final Double[] amounts) {
        ArrayAdapter<Double> adapter = new ArrayAdapter<>(getActivity(),  R.layout.test_flow_spinner_item, R.id.text1, amounts);
        amountSpinner.setAdapter(adapter);
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The array captured by the listener is the one backing the adapter. With amounts
                // {10.0, 20.0}, row 1 sends 20.0.
                getPresenter().updateAmount(amounts[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                getPresenter().updateAmount(null);
            }
        });
    }

    @Override
    public void updateProductsList(final Double[] products) {
        ArrayAdapter<Double> adapter = new ArrayAdapter<>(getActivity(),  R.layout.test_flow_spinner_item, R.id.text1, products);
        snickersSpinner.setAdapter(adapter);
        snickersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position-to-array mapping as the amount spinner. Clearing is handled below.
                getPresenter().updateProduct(products[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // This empty-selection path clears the product.
                getPresenter().updateProduct(null);
            }
        });
    }

    @Override
    public void updateEmptyAuthList(final Double[] emptyAmounts) {
        ArrayAdapter<Double> adapter = new ArrayAdapter<>(getActivity(),  R.layout.test_flow_spinner_item, R.id.text1, emptyAmounts);
        emptyAuthSpinner.setAdapter(adapter);
        emptyAuthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes emptyAmounts, the same array shown in this spinner.
                getPresenter().updateEmptyAuth(emptyAmounts[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // This empty-selection path clears the empty-auth value.
                getPresenter().updateEmptyAuth(null);
            }
        });
    }

    @Override
    public void updateTransactionOrigins(final String[] origins) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),  R.layout.test_flow_spinner_item, R.id.text1, origins);
        transactionOriginSpinner.setAdapter(adapter);
        transactionOriginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Origins are plain strings, and the selected one is sent unchanged.
                getPresenter().updateTransactionOrigin(origins[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                getPresenter().updateTransactionOrigin(null);
            }
        });
    }

    @Override
    public void onWalletsLoaded(final List<Wallet> wallets) {
        // The same wallets list backs both the adapter and the listener, so a row position always
        // maps to the Wallet drawn in that row.
        WalletsAdapter adapter = new WalletsAdapter(wallets);
        paymentSpinner.setAdapter(adapter);
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().selectWalet(wallets.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                getPresenter().selectWalet(null);
            }
        });
    }

    @Override
    public void updateProgress(boolean show) {
        // INVISIBLE keeps the progress view's layout space, so nearby views do not shift when it
        // toggles, unlike GONE.
        progress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(String error) {
        // The presenter's error text is shown as given, in a long toast.
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthorized(PaymentProcessor paymentProcessor, PreorderState state) {
        // The state object is handed to the order screen, carrying the selections made here into
        // the next step.
        showFragment(OrderTestingFragment.newInstance(paymentProcessor, state), OrderTestingFragment.TAG);
    }

    @Override
    public void updatePaymentBtn(boolean enable) {
        // Only the enabled state changes, so the button stays on screen but ignores clicks while
        // disabled.
        authoriseBtn.setEnabled(enable);
    }

    @Override
    public void onStoreDetailsLoaded(StationDetails stationDetails) {
        storeName.setText(stationDetails.getName());
    }

    /**
     * Adds the fragment only if none with the same tag is already present, so a repeated
     * onAuthorized while the order screen is showing does nothing. It uses add rather than
     * replace, so this fragment stays underneath. Because the transaction goes on the back stack
     * under the tag, popping the stack removes the new fragment with the pop animations and
     * returns here.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        if ((fm.findFragmentByTag(tag)) == null) {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                            R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }

    @Override
    public void updateEmptyAuthVisibility(boolean show) {
        // Despite its name, this method toggles the enabled state. The spinner stays visible
        // either way and ignores input while disabled. The two methods below work the same way.
        emptyAuthSpinner.setEnabled(show);
    }

    @Override
    public void updateAmountsVisibility(boolean show) {
        amountSpinner.setEnabled(show);
    }

    @Override
    public void updateProductsVisibility(boolean show) {
        snickersSpinner.setEnabled(show);
    }

    /**
     * A mutable holder for the current selections and option lists, passed to
     * OrderTestingFragment. It has no defaults, so any selection never set stays null.
     */
    public static class PreorderState {
        public Integer selectedPumpNumber;
        public Double selectedAmount;
        public Wallet selectedWallet;
        public Double[] amountsList;
        public Double selectedProduct;
        public Double[] productsList;
        public String[] transactionOrigins;
        public String selectedTransactionOrigin;
        public Double selectedEmptyAuth;
        public Double[] emptyAuthList;
    }
}
