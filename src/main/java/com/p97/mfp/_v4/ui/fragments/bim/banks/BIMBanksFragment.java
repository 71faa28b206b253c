/*
 * Lists the available banks with a live search box and sends the chosen bank's id to the
 * presenter. The bimBanks array must be set before initView, which copies it into allBimBanks.
 * Every text change builds a filtered list and a fresh adapter for the RecyclerView. Each row is a
 * TextView whose click calls requestForBank with that bank's id, and the 'choose other bank'
 * button calls the same method with a fixed id. The presenter posts the id and leaves the next
 * step to the BIMNavigationManager.
 */
package com.p97.mfp._v4.ui.fragments.bim.banks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.opensourcesdk.bussinessobject.BIMBank;

import java.util.ArrayList;
import java.util.Arrays;

public class BIMBanksFragment extends BaseBIMFragment<BIMBanksPresenter> implements BIMBanksMvpView {

    public static final String TAG = BIMBanksFragment.class.getSimpleName();

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    @BindView(R.id.container)
    protected View container;

    @BindView(R.id.formfieldmedium_search)
    protected FormFieldMedium formfieldmedium_search;

    @BindView(R.id.button_bim_choose_other_bank)
    protected TextView button_bim_choose_other_bank;

    /**
     * Banks to show; read in initView to build the full list and read again by index while
     * filtering.
     */
    public BIMBank[] bimBanks;

    /**
     * Row holder that casts the inflated row's root view to TextView, so the row layout's root
     * must be a TextView.
     */
    class BankViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public BankViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Full list, final so both the watcher and the first adapter can use it; it is also the
        // fallback when a search matches nothing.
        final ArrayList<BIMBank> allBimBanks = new ArrayList<>(Arrays.asList(bimBanks));
        formfieldmedium_search.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-casing both the query and each bank name makes the match case-insensitive;
                // for example, typing 'BAN' matches 'First Bank'.
                String text = s.toString().toLowerCase();
                ArrayList<BIMBank> filtered = new ArrayList<>();
                for (int i = 0; i < allBimBanks.size(); i++) {
                    BIMBank bimBank = bimBanks[i];
                    // Plain substring match; an empty query matches every bank, because every
                    // string contains the empty string, so clearing the box restores the full
                    // list.
                    if (bimBank.bankName.toLowerCase().contains(text)) {
                        filtered.add(bimBank);
                    }
                }
                // When no bank matches, the full list is shown instead of an empty one; for
                // example, the query 'zzz' with no matches still lists every bank.
                if (filtered.size() == 0) {
                    filtered = allBimBanks;
                }
                // A new adapter and layout manager are set on every keystroke instead of updating
                // the existing adapter's data.
                recyclerview.setAdapter(generateAdapter(filtered));
                recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Before anything is typed, every bank is shown.
        recyclerview.setAdapter(generateAdapter(allBimBanks));
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        Application.logFireBaseScreenLoaded(getActivity(), "BimBanksScreen");
    }

    @Override
    protected BIMBanksPresenter generatePresenter() {
        return new BIMBanksPresenter();
    }


    @OnClick({R.id.button_bim_choose_other_bank})
    protected void chooseOtherBankClicked() {
        // Requests bank id 1 through the same presenter path as tapping a row.
        getPresenter().requestForBank(1);
    }

    private RecyclerView.Adapter<BankViewHolder> generateAdapter(final ArrayList<BIMBank> filteredBanks) {
        return new RecyclerView.Adapter<BankViewHolder>() {


            @Override
            public BankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Inflates the row without attaching it to the parent, because RecyclerView
                // attaches rows itself.
                return new BankViewHolder(getLayoutInflater().inflate(R.layout._v4_bim_bank_name_layout, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(BankViewHolder bankViewHolder, int i) {
                final BIMBank bimBank = filteredBanks.get(i);
                bankViewHolder.textView.setText(bimBank.bankName);
                // The listener is replaced on each bind, so a recycled row always requests the
                // bank it now shows.
                bankViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // bankId is cast to int to fit requestForBank's parameter; a value outside
                        // the int range would wrap.
                        getPresenter().requestForBank((int) bimBank.bankId);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Counts the list this adapter was built with, so the count matches the filtered
                // set.
                return filteredBanks.size();
            }
        };
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_banks;
    }
}
