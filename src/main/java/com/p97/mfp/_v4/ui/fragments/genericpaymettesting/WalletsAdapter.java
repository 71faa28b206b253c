/*
 * Feeds a list of Wallet objects to an Android adapter view such as a spinner, showing each
 * wallet's mainDisplayText in a one-line item layout. The list is held by reference, so counts and
 * rows always reflect the caller's list at the moment the view asks.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.p97.mfp.R;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

public class WalletsAdapter extends BaseAdapter {

    private List<Wallet> wallets;

    public WalletsAdapter(List<Wallet> wallets) {
        this.wallets = wallets;
    }

    @Override
    public int getCount() {
        return wallets.size();
    }

    @Override
    public Object getItem(int position) {
        return wallets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id, so an id names the same wallet only while the
        // list order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // attachToRoot is false because the adapter view adds the returned row to itself.
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_flow_spinner_item,
                parent, false);

        ((TextView)view.findViewById(R.id.text1)).setText(wallets.get(position).mainDisplayText);

        return view;
    }
}
