/*
 * Shows a horizontally paged set of loyalty cards with a dot indicator and two optional buttons
 * that open club and game pages for the card on screen. The cards come from newInstance, or from a
 * one-card argument bundle when that field is empty. initView sets visibility from stored URL
 * preferences, fills the pager and then asks the presenter for balances. Each balance that arrives
 * replaces the matching card in the shared list and redraws the pages, while failures appear as a
 * snackbar.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import java.util.ArrayList;

public class LoyaltyKRSCardFragment extends CircularRevealPresenterFragment<LoyaltyKRSCardPresenter> implements LoyaltyKRSCardMvpView {

    public static String TAG = "LoyaltyKRSCardFragment";
    @BindView(R.id.btnGameStatus)
    View btnGameStatus;

    @BindView(R.id.btnClubStatus)
    View btnClubStatus;

    @BindView(R.id.separator)
    View separator;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.dotindicator_view)
    DotIndicator dotIndicator;

    /**
     * Shared by reference with the pager adapter and updated in place when balances arrive, so
     * list index equals pager position.
     */
    public ArrayList<LoyaltyCard> loyaltyCards;

    private LoyaltyPagerAdapter loyaltyPagerAdapter;

    @OnClick(R.id.btnClubStatus)
    public void onClickBtnClubStatus() {
        // Does nothing when no cards are held; the button
        // stays visible even when no cards were passed.
        if (loyaltyCards == null || loyaltyCards.isEmpty()) {
            return;
        }
        // The pager was built from this same list, so its current item is a valid index into
        // loyaltyCards.
        int loyaltyCardPosition = viewPager.getCurrentItem();
        String clubsURL = Application.getFeaturePreferences().urlKrsClubs().get();
        // String.replace swaps every occurrence of the placeholder for the shown card's id, so a
        // template holding the token twice gets the id twice.
        String clubURLwithnumber = clubsURL.replace("##CARD_NUMBER##", loyaltyCards.get(loyaltyCardPosition).getLoyaltyCardId());
        UIUtils.openUrlInBrowser(clubURLwithnumber, getMainActivity());
    }

    @OnClick(R.id.btnGameStatus)
    public void onClickBtnGameStatus() {
        // Same guard and URL templating as the club button, using the game URL preference instead.
        if (loyaltyCards == null || loyaltyCards.isEmpty()) {
            return;
        }
        int loyaltyCardPosition = viewPager.getCurrentItem();
        String gameURL = Application.getFeaturePreferences().urlKrsGame().get();
        String gameURLwithnumber = gameURL.replace("##CARD_NUMBER##", loyaltyCards.get(loyaltyCardPosition).getLoyaltyCardId());
        UIUtils.openUrlInBrowser(gameURLwithnumber, getMainActivity());
    }

    public static LoyaltyKRSCardFragment newInstance(ArrayList<LoyaltyCard> loyaltyCards) {
        LoyaltyKRSCardFragment fragment = new LoyaltyKRSCardFragment();
        // Stored straight into the field rather than in the argument bundle, so initView only
        // falls back to arguments when this stays null.
        fragment.loyaltyCards = loyaltyCards;
        return fragment;
    }


    @Override
    public int getStartAnimationColor() {
        // Returns the color resource id itself, while the end color below is resolved to a color
        // value through getResources.
        return R.color.brandColor2;
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyaltykrscard;
    }

    @Override
    protected LoyaltyKRSCardPresenter generatePresenter() {
        return new LoyaltyKRSCardPresenter();
    }

    @Override
    protected void initView() {

        // Run before the card list is checked, so button visibility depends only on the stored
        // URLs, even when there are no cards.
        toggleClubButton();
        toggleGameButton();


        toolbar.setNavigationClickListener(view -> closeFragment());

        // showLoyaltyBarcodeCard passes its one card in the arguments instead of the field.
        if (loyaltyCards == null && getArguments() != null) {
            LoyaltyCard card = new LoyaltyCard(getArguments().getString("cardId"), getArguments().getString("cardName"),
                    getArguments().getString("loyaltyProgram"), getArguments().getString("barcode"),
                    getArguments().getString("barcodeType"));
            // Bundle.getLong yields 0 when "balance" is absent, so this card shows 0 points
            // instead of the loading text until its request returns.
            card.setBalance(getArguments().getLong("balance"));
            loyaltyCards = new ArrayList<>();
            loyaltyCards.add(card);
        }

        if(loyaltyCards != null) {

            // With one card the dots are hidden, but they are still sized below so a later page
            // change has an item to select.
            if (loyaltyCards.size() <= 1) {
                dotIndicator.setVisibility(View.GONE);
            }

            dotIndicator.setNumberOfItems(loyaltyCards.size());

            loyaltyPagerAdapter = new LoyaltyPagerAdapter(getContext(), loyaltyCards);

            viewPager.setAdapter(loyaltyPagerAdapter);
            // Only onPageSelected matters here; it keeps the highlighted dot in step with swipes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    dotIndicator.setSelectedItem(position, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ((LoyaltyKRSCardPresenter)getPresenter()).loadBalance(loyaltyCards);
        }
    }


    /**
     * Left empty: the presenter calls this and showProgress around each request, but this screen
     * shows no indicator.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onBalanceRequestSuccess(LoyaltyCard card) {

        // Cards are matched by id, not position, and every entry with that id is replaced, so
        // duplicate ids all get the new balance.
        for(int i=0; i < loyaltyCards.size(); i++) {
            if(loyaltyCards.get(i).getLoyaltyCardId().equals(card.getLoyaltyCardId())) {
                loyaltyCards.set(i, card);
                // The adapter holds the same list, and notifyDataSetChanged rebuilds all pages
                // because getItemPosition returns POSITION_NONE.
                loyaltyPagerAdapter.setLoyaltyCards(loyaltyCards);
                loyaltyPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBalanceRequestError(String msg) {
        // Each failing card raises its own snackbar, so several failures show several messages in
        // a row.
        getMainActivity().showSnackbar(msg);
    }

    @Override
    public void toggleClubButton() {
        String url = Application.getFeaturePreferences().urlKrsClubs().get();


        // The URLUtil checks only look at the scheme prefix, and Patterns.WEB_URL checks the whole
        // string, so both must pass; an empty or missing-scheme preference hides the button.
        Boolean isValidKrsUrl = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
        boolean matches = Patterns.WEB_URL.matcher(url).matches();

        if(isValidKrsUrl && matches) {
            btnClubStatus.setVisibility(View.VISIBLE);
            // The separator follows the club button only, so it is hidden whenever the club URL is
            // invalid, whatever the game URL is.
            separator.setVisibility(View.VISIBLE);
        } else {
            btnClubStatus.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleGameButton() {
        // Same two-part validation as toggleClubButton, applied to the game URL and the game
        // button alone.
        String url = Application.getFeaturePreferences().urlKrsGame().get();
        Boolean isValidKrsUrl = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
        boolean matches = Patterns.WEB_URL.matcher(url).matches();

        if(isValidKrsUrl && matches) {
            btnGameStatus.setVisibility(View.VISIBLE);
        } else {
            btnGameStatus.setVisibility(View.GONE);
        }
    }

    private LoyaltyCard getTestCard() {
        // Builds a fixed KRS card with a UPC-A barcode and no balance.
        LoyaltyCard card =  new LoyaltyCard(
                "7298507000021297", //Card id
                "Alltown",    //Card name
                "KRS",              // Card type
                "470000212978",     // Barcode value
                "UPC-A"
        );
        return card;
    }


}
