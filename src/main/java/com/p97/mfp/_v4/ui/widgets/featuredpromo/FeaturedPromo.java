/*
 * A swipeable carousel of promotional offer cards. The inflated layout supplies a pager and a dot
 * indicator, and a private pager adapter builds one card view per offer. Callers supply offers
 * through setCards or addCard. Each call updates the adapter's list, and the dots are shown only
 * when there are two or more cards. A page-change listener moves the dot highlight as pages are
 * selected. Card buttons send link taps to the hosting MainActivity, favorite taps to the favorite
 * listener and redeem taps to the redeem listener registered on this view.
 */
package com.p97.mfp._v4.ui.widgets.featuredpromo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.p97.gelsdk.widget.promocard.PromoCard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp.network.utils.ConnectionUtils;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FeaturedPromo extends FrameLayout {
    protected DotIndicator dotindicator;
    protected ViewPager viewpager;

    /**
     * Replaced by initViewPager on every setCards call, so any state held on the adapter, such as
     * the favorites flag, starts over at that point.
     */
    private PromoPagerAdapter mPagerAdapter;
    private RedeemClickListener mRedeemClickListener;
    private FavoriteClickListener mFavoriteClickListener;
    /**
     * Kept so initViewPager can detach the previous listener before attaching a new one. Without
     * this, each setCards would add another listener to the same pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public FeaturedPromo(Context context) {
        super(context);
        init(context);
    }

    public FeaturedPromo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeaturedPromo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeaturedPromo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates straight into this frame (attached to root), so the findViewById calls below
        // look up its new children.
        LayoutInflater.from(getContext()).inflate(R.layout._v4_constraintlayout_featured_promo, this);
        dotindicator = findViewById(R.id.dotindicator_view);
        viewpager = findViewById(R.id.viewpager);

        initViewPager(context);
    }

    private void initViewPager(Context context) {
        mPagerAdapter = new PromoPagerAdapter(context, new ArrayList<>());
        viewpager.setAdapter(mPagerAdapter);
        // Starts at one neighbour page; addCard raises the limit as cards arrive.
        viewpager.setOffscreenPageLimit(1);
        // Null on the first call from init. On later calls from setCards it holds the earlier
        // listener, which is removed here.
        if (mPageChangeListener != null) {
            viewpager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotindicator.setSelectedItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Sets the flag on the current adapter only, so it affects pages built afterwards. A later
     * setCards creates a new adapter whose flag starts false.
     */
    public void setFavoritesVisible() {
        mPagerAdapter.isFavoriteFunctionalityEnabled = true;
    }

    public void addCard(V4Offer promotion) {
        mPagerAdapter.addPromoCard(promotion);
        // Keeps every page alive: with 3 cards the limit is 2. With 1 card the value is 0, which
        // ViewPager raises to its minimum of 1.
        viewpager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        if (mPagerAdapter.getCount() > 1) {
            dotindicator.setVisibility(VISIBLE);
            dotindicator.setNumberOfItems(mPagerAdapter.getCount());
        } else {
            dotindicator.setVisibility(GONE);
        }
    }

    /**
     * Forwards to the adapter, which marks the matching offer and rebuilds the pages.
     */
    public void notifyOfferFavoriteChanged(V4Offer offer, boolean isFavorites) {
        if (null != mPagerAdapter) {
            mPagerAdapter.notifyOfferFavoriteChanged(offer, isFavorites);
        }
    }

    public void setCards(List<V4Offer> data) {
        // A null list is treated as empty, which leaves no pages and hides the dots.
        if (data == null) {
            data = new ArrayList<>();

        }
        // The adapter is replaced before the data is set, so the old pages are thrown away. The
        // previous page-change listener is replaced as well.
        initViewPager(getContext());
        mPagerAdapter.setCards(data);
        if (mPagerAdapter.getCount() > 1) {
            dotindicator.setVisibility(VISIBLE);
            dotindicator.setNumberOfItems(mPagerAdapter.getCount());
        } else {
            dotindicator.setVisibility(GONE);
        }
    }

    /**
     * Because the adapter returns POSITION_NONE for every item, this rebuilds all card views from
     * the current offer objects.
     */
    public void notifyChanges() {
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setRedeemClickListener(RedeemClickListener logic) {
        this.mRedeemClickListener = logic;
    }

    public void setFavoriteClickListener(FavoriteClickListener logic) {
        this.mFavoriteClickListener = logic;
    }

    /**
     * Builds each card view from the offer at its position. Card state such as favorites, loading
     * and ctaType is read from, and written back to, the shared V4Offer objects.
     */
    private class PromoPagerAdapter extends PagerAdapter {
        Context mContext;
        private List<V4Offer> mPromoCardDataList;
        LayoutInflater mLayoutInflater;
        public boolean isFavoriteFunctionalityEnabled;

        PromoPagerAdapter(Context context, List<V4Offer> promotions) {
            mContext = context;
            mPromoCardDataList = promotions;
            // A null list becomes an empty one, so getCount can call size without a null check.
            if (promotions == null) {
                mPromoCardDataList = new ArrayList<>();
            }
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mPromoCardDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged destroy and re-create all pages, so each card
            // redraws from the current offer fields.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Not attached here; the view is added to the container once it is fully populated.
            final View itemView = mLayoutInflater.inflate(R.layout._v4_promo_pager_item_centered, container, false);
            final V4Offer promoCardData = mPromoCardDataList.get(position);

            // The favorite toggle needs both the adapter flag and the app-wide offer-favoriting
            // preference to be on.
            if (isFavoriteFunctionalityEnabled && Application.getFeaturePreferences().featureOfferFavoriting().get()) {
                itemView.findViewById(R.id.favoriteContainer).setVisibility(View.VISIBLE);
                final CheckedTextView mFavoriteIcon = itemView.findViewById(R.id.ivFavorite);
                mFavoriteIcon.setChecked(mPromoCardDataList.get(position).isFavorite);
                mFavoriteIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the icon first, then writes that new checked state into the offer
                        // and passes it to the listener, so both see the state after the tap.
                        mFavoriteIcon.setChecked(!mFavoriteIcon.isChecked());

                        mPromoCardDataList.get(position).setFavorites(mFavoriteIcon.isChecked());
                        mFavoriteClickListener.onFavoriteClicked(promoCardData, mFavoriteIcon.isChecked());
                    }
                });
            }


            View btnDetails = itemView.findViewById(R.id.btnDetails);
            // The details button is hidden when the description is null or empty, though its flip
            // handler is still attached.
            if (promoCardData.getDescription() == null || promoCardData.getDescription().isEmpty()) {
                btnDetails.setVisibility(View.GONE);
            } else {
                btnDetails.setVisibility(View.VISIBLE);
            }
            btnDetails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PromoCard is looked up on each click and flipped to show the back face.
                    Application.logFireBaseButtonClick(getContext(), "FlipButton");
                    PromoCard mPromoCard = itemView.findViewById(R.id.flipView);
                    mPromoCard.flipTheView();
                }
            });

            TextView btnDetailsOk = itemView.findViewById(R.id.btnDetailsOk);
            btnDetailsOk.setText(Application.getLocalizedString("common_ok"));
            itemView.findViewById(R.id.btnDetailsOk).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Application.logFireBaseButtonClick(getContext(), "FlipOkButton");

                    PromoCard mPromoCard = itemView.findViewById(R.id.flipView);
                    mPromoCard.flipTheView();
                }
            });

            View activeStateLayout = itemView.findViewById(R.id.activePromoState);
            View expirationStateLayout = itemView.findViewById(R.id.expirationPromoState);
            TextView button1 = itemView.findViewById(R.id.btnCta1);
            TextView button2 = itemView.findViewById(R.id.btnCta2);

            final List<V4Offer.Link> links = promoCardData.links;
            // The first CTA prefers links[0] and falls back to link1. The second CTA prefers
            // links[1] and falls back to link2. Example: links = [A] and link2 = B gives button1 A
            // and button2 B. If neither source is present, the button is hidden.
            if (links != null && !links.isEmpty() && links.get(0) != null) {
                processLink1(button1, links.get(0));
            } else if (promoCardData.link1 != null) {
                processLink1(button1, promoCardData.link1);
            } else {
                button1.setVisibility(View.GONE);
            }
            if (links != null && links.size() > 1 && links.get(1) != null) {
                processLink2(button2, links.get(1));
            } else if (promoCardData.link2 != null) {
                processLink2(button2, promoCardData.link2);
            } else {
                button2.setVisibility(View.GONE);
            }

            // Both state overlays start hidden; only the ctaType branches below can reveal one.
            activeStateLayout.setVisibility(View.GONE);
            expirationStateLayout.setVisibility(View.GONE);

            final String cta = promoCardData.ctaType;

            // An in-flight redeem takes precedence: the first button shows the loading label and
            // the CTA-type handling is skipped.
            if (promoCardData.isRedeemRequesting) {
                button1.setText(Application.getLocalizedString("v4_common_loading_title"));
            } else if (!TextUtils.isEmpty(cta)) {
                if ("Clip".equalsIgnoreCase(cta)) {
                    // A Clip offer shows the active overlay when it has no expiration time or is
                    // still clippable. Otherwise its ctaType is rewritten to unClip on the offer
                    // itself. This pass still uses the old local value, so the unClip handling
                    // applies only once the page is rebuilt.
                    if (promoCardData.couponExpirationDateTime ==null || AndroidUtils.isOfferStillClip(promoCardData.getCouponExpirationDate())) {
                        activeStateLayout.setVisibility(View.VISIBLE);
                        expirationStateLayout.setVisibility(View.GONE);
                    } else {
                        promoCardData.ctaType = "unClip";
                        button1.setVisibility(View.VISIBLE);
                    }
                } else if ("unClip".equalsIgnoreCase(cta)) {
                    // The expiration overlay is shown when the end date is in the expiration
                    // state. The first button is then made visible and its click handler replaced,
                    // overriding any link handler set by processLink1.
                    if (AndroidUtils.isOfferExpirationState(promoCardData.getEndDate())) {
                        activeStateLayout.setVisibility(View.GONE);
                        expirationStateLayout.setVisibility(View.VISIBLE);
                    }
                    button1.setVisibility(View.VISIBLE);
                    button1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRedeemClickListener != null) {
                                // When offline, only the offline callback runs and the offer is
                                // not changed. When online, the offer is flagged as requesting
                                // before the listener is called, so a rebuilt page still shows the
                                // loading label.
                                if (!ConnectionUtils.isOnline()) {
                                    mRedeemClickListener.clickWhenOffline();
                                } else {
                                    promoCardData.setRedeemRequesting(true);
                                    button1.setText(Application.getLocalizedString("v4_common_loading_title"));
                                    mRedeemClickListener.onRedeemClicked(promoCardData);
                                }
                            } else {
                                // With no listener registered, the offer is still flagged and the
                                // loading label shown, but no request is forwarded.
                                promoCardData.setRedeemRequesting(true);
                                button1.setText(Application.getLocalizedString("v4_common_loading_title"));
                            }
                        }
                    });
                    // Logged each time an unClip card is instantiated, not when the button is
                    // clicked.
                    Application.logFireBaseButtonClick(getContext(), "DealDeactivateButton");
                }
            }
            // The title fills both the front and back titles. The subtitle goes to the front
            // description and the description to the back.
            setCardData(itemView, promoCardData.title, promoCardData.subtitle, promoCardData.title, promoCardData.description, promoCardData.imageUrl);
            container.addView(itemView);

            return itemView;
        }


        /**
         * A navigation handler is attached only when the link type is set and is not "clip".
         * Otherwise this method leaves the freshly inflated button without a click handler.
         */
        void processLink1(TextView button, final V4Offer.Link link) {
            button.setVisibility(View.VISIBLE);
            button.setText(link.getLinkText());
            if (link.linkType != null && !"clip".equalsIgnoreCase(link.linkType.toString())) {
                // The cast requires the pager's context to be a MainActivity.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) viewpager.getContext()).processLink(link);
                        Application.logFireBaseButtonClick(v.getContext(), "DealCTALinkButton");
                    }
                });
            }
        }

        /**
         * Unlike processLink1, this always attaches a navigation handler, whatever the link type.
         */
        void processLink2(TextView button, final V4Offer.Link link) {
            button.setVisibility(View.VISIBLE);
            button.setText(link.getLinkText());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) viewpager.getContext()).processLink(link);
                    Application.logFireBaseButtonClick(v.getContext(), "DealCTA2LinkButton");
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which returns the view itself as the page key.
            container.removeView((View) object);
        }

        /**
         * Appends without checking for duplicates; the same offer can appear as two pages.
         */
        void addPromoCard(V4Offer promotion) {
            mPromoCardDataList.add(promotion);
            notifyDataSetChanged();
        }

        void setCards(List<V4Offer> data) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list are not seen.
            mPromoCardDataList.clear();
            mPromoCardDataList.addAll(data);

            notifyDataSetChanged();
        }

        public void notifyOfferFavoriteChanged(V4Offer offer, boolean isFavorites) {
            if (null == mPromoCardDataList)
                return;
            for (V4Offer o : mPromoCardDataList) {
                // Matches offerId case-insensitively. Only the first match is updated, and pages
                // are rebuilt only when a match is found.
                if (o.offerId.equalsIgnoreCase(offer.offerId)) {
                    o.isFavorite = isFavorites;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        private void setCardData(View pagerItem, String title, String description, String infoTitle, String infoDescription, String imgUrl) {
            ((TextView) pagerItem.findViewById(R.id.tvPromoTitle)).setText(title);
            ((TextView) pagerItem.findViewById(R.id.tvPromoDesc)).setText(description);
            ((TextView) pagerItem.findViewById(R.id.tvBackTitle)).setText(infoTitle);
            ((TextView) pagerItem.findViewById(R.id.tvBackDesc)).setText(infoDescription);


            // Clipping both the image and its parent to their outlines makes the image follow the
            // container's shape.
            ImageView ivAds = pagerItem.findViewById(R.id.ivAds);
            ((View) ivAds.getParent()).setClipToOutline(true);
            ivAds.setClipToOutline(true);
            // An empty or null URL shows the local placeholder; otherwise Picasso loads the image
            // asynchronously into the view.
            if (TextUtils.isEmpty(imgUrl)) {
                ivAds.setImageResource(R.drawable.promo_image_background);
            } else {
                Picasso.with(getContext()).load(imgUrl).into(ivAds);
            }
        }

    }

    /**
     * Implemented by the host. Redeem taps are split by connectivity into onRedeemClicked or
     * clickWhenOffline.
     */
    public interface RedeemClickListener {
        void onRedeemClicked(V4Offer offer);

        void clickWhenOffline();
    }

    /**
     * Receives the offer and its new favorite state after the icon has been toggled.
     */
    public interface FavoriteClickListener {
        void onFavoriteClicked(V4Offer offer, boolean isChecked);
    }
}
