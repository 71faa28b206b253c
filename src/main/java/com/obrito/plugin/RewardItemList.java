/*
 * Shows reward certificates as a vertical stack of rows built directly from an adapter rather than
 * through a ListView. An observer registered on the adapter rebuilds every row whenever its data
 * set changes or is invalidated. Each row's redeem button finds its certificate through a view
 * holder stored as a tag and passes it to the listener set with setRedeemClickListener, which the
 * adapter holds only weakly.
 */
package com.obrito.plugin;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.model.RedeemableCertificate;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * A custom view which renders and manages individual listings of reward certificates.
 */
public class RewardItemList extends LinearLayout {

    /**
     * Created once in the constructor and never replaced, so the observer registered on it stays
     * attached for the view's whole life.
     */
    private RewardCertificateAdapter adapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRewardItems();
        }

        @Override
        public void onInvalidated() {
            rebuildRewardItems();
        }
    };

    /**
     * Creates a new RewardItemList instance.
     *
     * @see LinearLayout#LinearLayout(Context, AttributeSet, int)
     */
    public RewardItemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new RewardCertificateAdapter(context);
        setOrientation(VERTICAL);
        // Builds the rows once from the adapter's current contents before the observer is
        // registered, so the view starts out matching the adapter.
        rebuildRewardItems();

        //register for data set changes
        adapter.registerDataSetObserver(dataObserver);
    }

    public RewardItemList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void rebuildRewardItems() {
        // Every child is removed and one view per item is created with a null convertView, so no
        // row is recycled and each rebuild inflates all rows anew.
        removeAllViewsInLayout();
        final int itemCount = adapter.getCount();

        for (int index = 0; index < itemCount; index++) {
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // addViewInLayout skips the layout request that addView makes for each child, so the
            // single requestLayout and invalidate after the loop are what get the new rows
            // measured and drawn.
            addViewInLayout(adapter.getView(index, null, this), -1, layoutParams);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Assigns a handler for reward button click events.
     *
     * @param listener the handler for reward button click events
     */
    void setRedeemClickListener(final OnRedeemClickListener listener) {
        // Only forwards the listener; the adapter keeps it in a weak reference, so the caller must
        // hold its own strong reference or clicks are silently dropped once it is collected.
        adapter.setRedeemListener(listener);
    }

    public void setCertificates(List<RedeemableCertificate> certificates) {
        adapter.setItems(certificates);
    }

    /**
     * The adapter for binding and populating a UI instance from the specified data set.
     */
    static class RewardCertificateAdapter extends ListAdapterBase<RedeemableCertificate> {

        final String redeemButtonText;
        final String useBeforeText;
        final String expireSoonText;
        final String rewardLabel;

        WeakReference<OnRedeemClickListener> listenerRef = new WeakReference<OnRedeemClickListener>(null);

        public RewardCertificateAdapter(Context context) {
            super(context);
            SypiConfig config = SypiConfig.getInstance();
            // The labels are read from configuration once, when the adapter is built, with the
            // second argument passed as a fallback; later configuration changes do not reach an
            // existing adapter.
            redeemButtonText = config.getString("rewards_reedeem_button_text",
                    "RedeemBtn");
            useBeforeText = config.getString("rewards_redeem_usebefore_label_text",
                    "UseBeforeText");
            expireSoonText = config.getString("rewards_redeem_expiration_label_text",
                    "ExpireSoonText");
            rewardLabel = config.getString("rewards_name_label_text",
                    "RewardLabel");
        }

        public void setRedeemListener(final OnRedeemClickListener listener) {
            listenerRef = new WeakReference<OnRedeemClickListener>(listener);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ItemViewHolder viewHolder;
            RedeemableCertificate certificate;

            // A new row is inflated only when no view is supplied; the click listener, tags,
            // colors and button text are set up once here and kept if a view is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.sypi_reward_item, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.amountText = (TextView) view.findViewById(R.id.itemAmount);
                viewHolder.subtitleText = (TextView) view.findViewById(R.id.itemSubtitle);
                viewHolder.redeemButton = (AppCompatButton) view.findViewById(R.id.redeemButton);
                viewHolder.redeemButton.setOnClickListener(redeemClickListener);
                view.setTag(viewHolder);
                // Tagging the button with the same holder lets the one shared click listener find
                // the row's position from the clicked view alone.
                viewHolder.redeemButton.setTag(viewHolder);

                ColorHelper.applyFontColorKey(viewHolder.amountText, "rewards_unit_label_color");
                ColorHelper.styleButton(viewHolder.redeemButton,
                        "rewards_redeem_button_color", "rewards_redeem_button_text_color");
                viewHolder.redeemButton.setText(redeemButtonText);
            }

            certificate = getItem(position);
            viewHolder = (ItemViewHolder) view.getTag();
            // Updated on every bind so a reused view reports the item it now shows, not the one it
            // was created for.
            viewHolder.position = position;

            viewHolder.amountText.setText(formatAmount(certificate));
            viewHolder.subtitleText.setText(buildExpiryText(certificate));

            return view;
        }

        final View.OnClickListener redeemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

                //notify the redeem listener of this event
                OnRedeemClickListener listener = listenerRef.get();
                // A collected or never-set listener yields null here, and the click does nothing.
                if (listener != null) {
                    listener.onRedeemClicked(getItem(viewHolder.position));
                }
            }
        };

        String formatAmount(RedeemableCertificate rc) {
            // Locale.US keeps the digits in Western form; for example, an amount of 25 with the
            // label Rewards gives "$25 Rewards".
            return String.format(Locale.US, "$%d %s",
                    rc.getRewardAmount(), rewardLabel);
        }

        /**
         * With a 10-character use-before label and a 5-character expiration string, the text
         * starts at 16 characters. If the certificate is expiring, " | " moves labelEnd to 19 and
         * a 12-character expire-soon label ends the text at 31. Characters 0 to 19 then take the
         * use-before color, and 19 to 31 are bold in the expiration color; otherwise the whole
         * text takes the use-before color.
         */
        SpannableString buildExpiryText(RedeemableCertificate rc) {
            final StringBuilder sb = new StringBuilder(
                    String.format("%s %s", useBeforeText, rc.getExpirationDate()));
            // end of the "use before" part, including the separator when expiring
            int labelEnd = sb.length();

            if (rc.isExpiring()) {
                sb.append(" | ");
                labelEnd = sb.length();
                sb.append(expireSoonText);
            }

            final int length = sb.length();
            int labelColor = SypiConfig.getInstance().getColorWithFallback(
                    "rewards_redeem_usebefore_label_color", "font_color", Color.BLACK);
            final SpannableString spannableText = new SpannableString(sb.toString());
            spannableText.setSpan(new ForegroundColorSpan(labelColor),
                    0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (rc.isExpiring()) {
                spannableText.setSpan(new StyleSpan(Typeface.BOLD), labelEnd, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                labelColor = SypiConfig.getInstance().getColorWithFallback(
                        "rewards_redeem_expiration_label_color", "font_color", Color.BLACK);
                spannableText.setSpan(new ForegroundColorSpan(labelColor), labelEnd, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableText;
        }
    }

    /**
     * A holder for reward certificate display items.
     */
    static class ItemViewHolder {

        /** the position of the item controlled by this ViewHolder */
        int position;

        /** the view that contains the reward amount text */
        TextView amountText;

        /** the view that contains the reward expiration text */
        TextView subtitleText;

        /** the view that contains the reward redemption action trigger */
        AppCompatButton redeemButton;
    }

    /**
     * An interface providing a mechanism for handling click events when attempting to redeem a reward
     * certificate.
     */
    public interface OnRedeemClickListener {
        void onRedeemClicked(RedeemableCertificate rc);
    }
}
