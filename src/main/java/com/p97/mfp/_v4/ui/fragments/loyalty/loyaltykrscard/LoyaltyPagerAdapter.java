/*
 * Supplies one page per loyalty card to a ViewPager, inflating a card layout and filling in its
 * art, the card number's last four characters, the balance and a barcode. Views are bound into the
 * adapter's own fields on every instantiateItem, so those fields and card always refer to the most
 * recently built page. The helper methods work through these fields and must run inside
 * instantiateItem after the bind. getItemPosition returns POSITION_NONE, so a notifyDataSetChanged
 * after setLoyaltyCards rebuilds every page from the list.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp.ui.utils.BarcodeUtils;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import java.util.ArrayList;

public class LoyaltyPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Usually the same list the fragment updates, so balance changes show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<LoyaltyCard> loyaltyCards;

    @BindView(R.id.barcode_imageview)
    ImageView barcode;

    @BindView(R.id.card_background_imageview)
    ImageView background;

    @BindView(R.id.barcode_container)
    ConstraintLayout barcodeContainer;

    @BindView(R.id.barcode_textview)
    TextView barcodeText;

    @BindView(R.id.cardnumber_textview)
    TextView cardNumber;

    @BindView(R.id.loyalty_balance_textview)
    TextView balance;

    @BindView(R.id.loyalty_balance_title_textview)
    TextView balanceTitle;

    @BindView(R.id.card_title_textview)
    TextView cardTitle;

    /**
     * The card for the page being built; setBackground reads it, so it must be set before that
     * call.
     */
    private LoyaltyCard card;

    public LoyaltyPagerAdapter(Context context, ArrayList<LoyaltyCard> loyaltyCards) {
        this.context = context;
        this.loyaltyCards = loyaltyCards;
    }

    public void setLoyaltyCards(ArrayList<LoyaltyCard> loyaltyCards) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for pages to be
        // rebuilt.
        this.loyaltyCards = loyaltyCards;
    }

    @Override
    public int getCount() {
        return loyaltyCards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout._v4_item_reward_card, container, false);
        // Rebinds the adapter's fields to this new page's views, overwriting those of any page
        // built earlier.
        ButterKnife.bind(this, view);

        balanceTitle.setText(Application.getLocalizedString("v4_loyalty_balance_points").toUpperCase());
        cardTitle.setText(Application.getLocalizedString("v4_loyalty_home_card_title").toUpperCase());

        card = loyaltyCards.get(position);
        setBackground();
        // Keeps the last four characters, so an id ending in 6789 shows the four-dots label
        // followed by 6789; ids must have at least four characters or substring throws.
        String cardNum = card.getLoyaltyCardId().substring(card.getLoyaltyCardId().length() - 4, card.getLoyaltyCardId().length());
        cardNumber.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), cardNum));

        // A null balance means no result yet; a card from the argument bundle has 0, not null, and
        // shows 0 points.
        if(card.getBalance() == null) {
            balance.setText(Application.getLocalizedString("v4_loyalty_balance_loading"));
        } else {
            // A balance of 250 becomes "250" followed by a space and the upper-cased points label.
            balance.setText(String.format("%d %s", card.getBalance(), Application.getLocalizedString("v4_main_loyalty_points").toUpperCase()));
        }
        setBarCode(card.getBarCode(), card.getBarCodeType());
        container.addView(view);
        return view;
    }

    private void setBackground() {

        // Unlike the presenter's contains checks, this switch needs an exact "KRS" or "FIS" type;
        // anything else gets the generic art.
        switch(this.card.getLoyaltyProgramType()) {
            case "KRS" :
                // A program name containing the given text takes priority over the region check,
                // which only runs for other KRS cards.
                if(card.getLoyaltyProgramName().contains("Alltown")) {
                    background.setImageResource(R.drawable.alltown_kickback_loyalty_art_large);
                } else if(showKamaainaRewardsArt()) {
                    background.setImageResource(R.drawable.kamaaina_kickback_loyalty_art_large);
                } else {
                    background.setImageResource(R.drawable.kickback_loyalty_art_large);
                }
                break;
            case "FIS" :
                background.setImageResource(R.drawable.fis_loyalty_art_large);
                break;
            default :
                background.setImageResource(R.drawable.generic_loyalty_art_large);
                break;

        }
    }

    public boolean showKamaainaRewardsArt() {
        // The && short-circuits, so the device location is read only when the feature flag is on.
        return Application.getFeaturePreferences().featureKamaainaRewardsInsteadKrs().get() && userLocationWithinKamaainaRegion();
    }

    public boolean userLocationWithinKamaainaRegion() {
        // Assumes the pager's context is MainActivity and that it has a location; the cast and the
        // getLocation calls happen before the try block.
        MainActivity activity = (MainActivity) context;
        Double lati = activity.getLocation().getLatitude();
        Double longi = activity.getLocation().getLongitude();
        try {
            Double top_lati = Double.parseDouble(Application.getFeaturePreferences().featureKamaainaTopLatitude().get());
            Double bottom_lati = Double.parseDouble(Application.getFeaturePreferences().featureKamaainaBottomLatitude().get());
            Double top_longi = Double.parseDouble(Application.getFeaturePreferences().featureKamaainaTopLongitude().get());
            Double bottom_longi= Double.parseDouble(Application.getFeaturePreferences().featureKamaainaBottomLongitude().get());
            // All four comparisons are strict, so a point exactly on a boundary, such as latitude
            // equal to the bottom bound, counts as outside.
            return lati > bottom_lati && lati < top_lati && longi > bottom_longi && longi < top_longi;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only this page's view; pages are rebuilt rather than reused.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE so pages are recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    public void setBarCode(String barCodeStr, String type) {
        // An empty barcode hides the whole container, so the inner empty check below is never
        // reached with empty text.
        if (TextUtils.isEmpty(barCodeStr)) {
            barcodeContainer.setVisibility(View.GONE);
        } else {
            try {
                if (TextUtils.isEmpty(barCodeStr)) {
                    barcode.setImageBitmap(null);
                } else {

                    // Generate a 300x300dp barcode bitmap of the card's barcode type
                    Bitmap bitmapUPC = BarcodeUtils.encodeAsBitmap(
                            barCodeStr,
                            getBarcodeIntType(type),
                            UIUtils.dpToPx(300),
                            UIUtils.dpToPx(300));
                    barcode.setImageBitmap(bitmapUPC);
                    barcodeText.setText(barCodeStr);
                    barcodeContainer.setVisibility(View.VISIBLE);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private BarcodeFormat getBarcodeIntType(String type) {
        // CODE_128 is the fallback for a null type and for any name other than the two cases
        // below; matching is case-sensitive.
        BarcodeFormat result = BarcodeFormat.CODE_128;
        if (type == null) {
            return result;
        }
        switch (type) {
            case "Barcode-128": {
                result = BarcodeFormat.CODE_128;
                break;
            }
            case "UPC-A": {
                result = BarcodeFormat.UPC_A;
                break;
            }
        }
        return result;
    }

}
