/*
 * Shows bank accounts as two-line rows, alias above number, and passes the tapped account to a
 * listener. The constructor copies the array, so later changes to the caller's array do not alter
 * the rows. The item count is the array length.
 */
package com.p97.mfp._v4.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse.BankAccount;

import java.util.Arrays;

public class BimBankAccountsListAdapter extends RecyclerView.Adapter<BimBankAccountsListAdapter.BIMBankAccountHolder> {

    private final Activity mActivity;
    private final BankAccount[] mBIMBankAccounts;
    private final BimBankAccountsListClickedListener mBimBankAccountClickedListener;


    public BimBankAccountsListAdapter(Activity activity, BankAccount[] BIMBankAccounts, BimBankAccountsListClickedListener listener) {
        this.mActivity = activity;
        // A null array throws here, at the length read. The copy is shallow, so the account
        // objects are shared with the caller.
        this.mBIMBankAccounts = Arrays.copyOf(BIMBankAccounts, BIMBankAccounts.length);
        this.mBimBankAccountClickedListener = listener;
    }

    public interface BimBankAccountsListClickedListener {
        void onBIMBankAccountClicked(BankAccount account);
    }


    @Override
    public BIMBankAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.v4_listitem_bim_bank_account, parent, false);
        return new BIMBankAccountHolder(v);
    }

    @Override
    public void onBindViewHolder(BIMBankAccountHolder holder, int position) {
        final BankAccount bimBank = mBIMBankAccounts[position];
        holder.text1.setText(bimBank.accountAlias);
        holder.text2.setText(bimBank.accountNumber);
        // Each bind installs a listener that captures this row's account; a null listener makes
        // taps do nothing.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBimBankAccountClickedListener != null) {
                    mBimBankAccountClickedListener.onBIMBankAccountClicked(bimBank);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBIMBankAccounts.length;
    }

    public static class BIMBankAccountHolder extends RecyclerView.ViewHolder {

        public final View item;
        public final TextView text1;
        public final TextView text2;

        public BIMBankAccountHolder(View v) {
            super(v);
            item = v;
            // The two text views are looked up once per holder and reused on every bind.
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);

        }
    }
}
