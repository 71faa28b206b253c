/*
 * Shows the user's loyalty cards as a vertical list, with an add button, a loading view and an
 * empty layout. initView wires the toolbar's back action, picks the empty-state texts and asks
 * LoyaltyListPresenter to load the cards. The presenter then calls back fillLoyalty, the progress
 * methods and the empty-state methods. fillLoyalty filters the cards, keeps the filtered list for
 * later comparisons and for the add-card limit, and rebuilds the recycler view. A caller can pass
 * an OnRefreshFinishedListener through refresh to hear about a newly added card or an empty
 * result.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.loyalty.LoyaltyCardsAdapter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyListFragment extends PresenterFragment<LoyaltyListPresenter>
		implements LoyaltyListMvpView {

	public static final String TAG = LoyaltyListFragment.class.getSimpleName();

	@BindView(com.p97.bsmart.R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview_loyalty;

	@BindView(R.id.loadingView)
	View loadingView;

	@BindView(R.id.empty_layout)
	ConstraintLayout emptyLayout;

	@BindView(R.id.button_add)
	View button_add;

	@BindView(R.id.section_header)
	TextView header;

	@BindView(R.id.textview_title)
	TextView textview_title;

	@BindView(R.id.textview_subtitle)
	TextView textview_subtitle;


	/**
	 * Holds the last filtered list from fillLoyalty. It is null until the first load, so
	 * getNewLoyaltyCard then returns the first card and addWallet skips the limit check.
	 */
	private List<LoyaltyCard> loyaltyCards;

	public static LoyaltyListFragment newInstance() {
		LoyaltyListFragment fragment = new LoyaltyListFragment();
        return fragment;
	}


	@Override
	protected int getLayoutRes() {
		return R.layout._v4_fragment_loyalty;
	}

	@Override
	protected LoyaltyListPresenter generatePresenter() {
		return new LoyaltyListPresenter();
	}

	@Override
	protected void initView() {
		toolbar.setNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getFragmentManager().popBackStack();
			}
		});

		// The settings fragment may be absent, and then the default no-card texts are used.
		if (getMainActivity().getSettingsFragment() != null &&
				getMainActivity().getSettingsFragment().userSelectedPaymentWithoutLoyaltyCard) {
			textview_title.setText(Application.getLocalizedString("v4_loyalty_prevent_payment_title"));
			textview_subtitle.setText(Application.getLocalizedString("v4_loyalty_prevent_payment_message"));

		} else {
			textview_title.setText(Application.getLocalizedString("v4_loyalty_no_card_added"));
			textview_subtitle.setText(Application.getLocalizedString("v4_loyalty_no_card_added_second_label"));
		}


		loadLoyalty();
	}

	/**
	 * Becomes true once fillLoyalty meets an inactive card, and stays true on later loads.
	 */
	Boolean inactiveCard = false;

	/**
	 * Only active cards with a non-empty barcode are shown; a card with a null barcode is skipped
	 * here.
	 */
	@Override
	public void fillLoyalty(List<LoyaltyCard> _loyaltyCards) {

		final List<LoyaltyCard> filterCards = new ArrayList<LoyaltyCard>();

		for (LoyaltyCard card : _loyaltyCards) {
			if (!card.getIsActive())
			{
				inactiveCard = true;
				continue;
			}

			String barCode = card.getBarCode();
			if (barCode == null || barCode.isEmpty())
				continue;
			filterCards.add(card);
		}


		// Must run before loyaltyCards is replaced, since it compares the new filtered list with the
		// previous filtered list.
		LoyaltyCard newLoyaltyCard = getNewLoyaltyCard(filterCards);
		if (mListener != null && newLoyaltyCard != null) {
			mListener.onRefreshFinished(newLoyaltyCard);
		}
		this.loyaltyCards = filterCards;
		// Checks the unfiltered list, so a response holding only inactive or barcode-less cards
		// does not count as empty here.
		if (mListener != null && _loyaltyCards.isEmpty()) {
			mListener.onRemoveFinished();
		}

		// A new layout manager and adapter are set on every call, so the list shows exactly the
		// latest filtered cards.
		recyclerview_loyalty.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerview_loyalty.setNestedScrollingEnabled(false);
		LoyaltyCardsAdapter adapter = new LoyaltyCardsAdapter(getMainActivity(), filterCards, new LoyaltyCardsAdapter.LoyaltyCardListener() {
			@Override
			public void onLoyaltyClick(LoyaltyCard data) {
				getMainView().showLoyaltyCardDetails(data);
			}
		});
		recyclerview_loyalty.setAdapter(adapter);
		recyclerview_loyalty.scheduleLayoutAnimation();
		// Also re-enables the add button that showProgress disabled.
		hideProgress();
		Application.logFireBaseScreenLoaded(getContext(), "LoyaltyScreen");
	}

	/**
	 * Returns the first card of the new list that equals no card in the previous list, or null if
	 * all are already known. For example, previous [A, B] and new [A, B, C] give C. With no
	 * previous list, the first card is returned, if there is one.
	 */
	private LoyaltyCard getNewLoyaltyCard(List<LoyaltyCard> _loyaltyCards) {
		for (LoyaltyCard _card : _loyaltyCards) {
			if (loyaltyCards == null || !loyaltyCards.contains(_card)) {
				return _card;
			}
		}
		return null;
	}

    @OnClick(R.id.button_add)
    public void addWallet() {
		// The limit is compared with the filtered count by equality. With a limit of 5 and five
		// shown cards the snackbar appears; otherwise the presenter starts the add flow. The click
		// is logged in both cases.
		if (loyaltyCards != null && loyaltyCards.size() == Application.getFeaturePreferences().featureLoyaltyMaxCards().get()) {
			getMainActivity().showSnackbar(Application.getLocalizedString("v4_max_rewards_cards_reached"));
		} else {
			getPresenter().requestAddLoyalty();
		}
		Application.logFireBaseButtonClick(getActivity(), "AddWalletButton");
    }

	@Override
	public void loadLoyalty() {
		getPresenter().loadLoyalty();
	}

	@Override
	public void showAddLoyalty(LoyaltyCardType[] loadedLoyaltyList) {
		// Passes null in place of security questions.
		getMainActivity().addRewardCardFlow(loadedLoyaltyList, null);
	}

	@Override
	public void showAddRewardInitial(LoyaltyCardType[] loadedLoyaltyList, KRSSecurityQuestions securityQuestions) {
		getMainActivity().registerRewardCardFlow(loadedLoyaltyList, securityQuestions);
	}

	@Override
	public void showProgress() {
		// Disabling the add button keeps a second request from starting while one is shown as
		// loading.
		button_add.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		button_add.setEnabled(true);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
		getMainActivity().showSnackbar(message);
	}

	@Override
	public void showEmptyState() {
		header.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyState() {
		header.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	public interface OnRefreshFinishedListener {
		void onRefreshFinished(LoyaltyCard loyaltyCard);
		void onRemoveFinished();
	}
	private OnRefreshFinishedListener mListener;

	/**
	 * The listener replaces any earlier one and stays set for all later fillLoyalty calls.
	 */
	public void refresh(OnRefreshFinishedListener mListener) {
		this.mListener = mListener;
		loadLoyalty();
	}

}
