/*
 * Turns a list of transactions into rows for a history screen: one leading header row, then a
 * section row whenever the formatted date changes, each followed by its transaction rows.
 * generateDataset builds receiptItemList once in the constructor. getItemViewType reads each row's
 * type, onCreateViewHolder picks the matching layout, and onBindViewHolder fills the transaction
 * and section rows. Row taps reach the listener together with the touch x that a touch listener on
 * the same row recorded.
 */
package com.p97.mfp._v4.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.widgets.decoration.PinnedHeaderItemDecoration;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.mfp.ui.adapters.ReceiptItem;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryListAdapter extends RecyclerView.Adapter<TransactionHistoryListAdapter.PurchaseHistoryViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private LayoutInflater mInflater;

    private List<ReceiptItem> receiptItemList = new ArrayList<>();

    /**
     * The formatted date string is both the section label and the key for grouping transactions.
     */
    private SimpleDateFormat transactionHistoryDateFormat = DateTimeFormatUtils.getDateTimeFormatUtils(Application.getInstance()).getDateFormat();

    /**
     * Shared by all rows. A row's onTouch writes these before its click fires, so the click reads
     * the coordinates of the touch that produced it.
     */
    private int lastTouchX;
    private int lastTouchY;

    private OnReceiptClickedListener onReceiptClickedListener;

    public TransactionHistoryListAdapter(Context context, List<Transaction> transactionList,
                                         OnReceiptClickedListener onReceiptClickedListener) {

        // transactionHistoryDateFormat is a field initializer, which runs before the constructor
        // body, so it is ready when generateDataset uses it.
        generateDataset(transactionList);

        this.mInflater = LayoutInflater.from(context);
        this.onReceiptClickedListener = onReceiptClickedListener;
    }

    /**
     * Only consecutive transactions with the same date are merged. For example, dates d1, d1, d2,
     * d1 give eight rows: header, section d1, two transactions, section d2, one transaction,
     * section d1 again, one transaction. Input sorted by date therefore gets one section per day.
     */
    private void generateDataset(List<Transaction> transactionList) {
        ReceiptItem firstHeader = null;

        receiptItemList = new ArrayList<>();
        // The header row always comes first, so an empty transaction list still yields one row.
        receiptItemList.add(new ReceiptItem(ReceiptItem.HEADER));

        for (int i = 0; i < transactionList.size(); i++) {
            Transaction transaction = transactionList.get(i);
            String formattedDate = transactionHistoryDateFormat.format(transaction.getDate());

            if (firstHeader != null && firstHeader.getSectionHeader().equals(formattedDate))
                receiptItemList.add(new ReceiptItem(transaction));
            else {
                firstHeader = new ReceiptItem(formattedDate);
                receiptItemList.add(firstHeader);
                receiptItemList.add(new ReceiptItem(transaction));
            }
        }
    }

    @Override
    public PurchaseHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case ReceiptItem.HEADER:
                view = mInflater.inflate(R.layout._v4_layout_transaction_history_header, parent, false);
                Application.getInstance().translateChildViews(view);
                PurchaseHistoryViewHolder vhm = new PurchaseHistoryViewHolder(view);
                return vhm;
            case ReceiptItem.ITEM:
                view = mInflater.inflate(R.layout._v4_layout_transaction_history_item, parent, false);
                PurchaseHistoryViewHolder vhi = new PurchaseHistoryViewHolder(view);
                return vhi;
            case ReceiptItem.SECTION:
                view = mInflater.inflate(R.layout._v4_layout_transaction_history_section, parent, false);
                PurchaseHistoryViewHolder vhs = new PurchaseHistoryViewHolder(view);
                return vhs;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(PurchaseHistoryViewHolder holder, int position) {

        final ReceiptItem receiptItem = receiptItemList.get(position);
        switch (getItemViewType(position)) {
            case ReceiptItem.ITEM:
                int iconId = P97Drawing.getBrandIconResourceID(Application.getInstance(), receiptItem.getTransaction().fuelBrand);
                holder.ivIcon.setImageResource(iconId);
                holder.tvName.setText(receiptItem.getTransaction().storeName);
                holder.tvAddress.setText(receiptItem.getTransaction().storeAddress != null ? receiptItem.getTransaction().storeAddress.trim() : "");
                holder.tvPrice.setText(receiptItem.getTransaction().printedTotalAmount);
                // Returning false lets the touch continue, so the click listener below still
                // fires.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        lastTouchX = (int) event.getX();
                        lastTouchY = (int) event.getY();
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onReceiptClickedListener != null) {
                            // touchY is the row view's y position within its parent, not the
                            // recorded lastTouchY.
                            onReceiptClickedListener.onReceiptClicked(receiptItem.getTransaction(), view, lastTouchX, (int) view.getY());
                        }
                    }
                });
                break;
            case ReceiptItem.SECTION:
                holder.tvSection.setText(receiptItem.getSectionHeader());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // receiptItemList is set in the constructor, so the null branch only matters if the field
        // is later cleared.
        return receiptItemList == null ? 0 : receiptItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return receiptItemList.get(position).type;
    }

    /**
     * One holder class serves all three layouts. findViewById returns null for any view a layout
     * lacks, so binding only touches the fields that match the row's type.
     */
    class PurchaseHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvAddress;
        TextView tvSection;
        ImageView ivIcon;

        PurchaseHistoryViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvPrice = (TextView) itemView.findViewById(com.p97.bsmart.R.id.price);
            tvAddress = (TextView) itemView.findViewById(R.id.address);
            tvSection = (TextView) itemView.findViewById(R.id.section);
            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    @Override
    public boolean isPinnedViewType(int adapterPosition) {
        // With at least one transaction, position 1 is the first section row, directly after the
        // leading header.
        return adapterPosition == 1;
    }

    public interface OnReceiptClickedListener {
        void onReceiptClicked(Transaction transaction, View anchor, int touchX, int touchY);
    }
}
