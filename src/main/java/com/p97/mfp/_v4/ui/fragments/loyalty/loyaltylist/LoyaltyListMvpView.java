/*
 * Lists the calls LoyaltyListPresenter makes on its view: filling the card list, opening the add
 * or KRS registration flow, showing messages, and toggling progress and the empty state.
 * LoyaltyListFragment implements each of them.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import java.util.List;

public interface LoyaltyListMvpView extends MVPView {

	public void fillLoyalty(List<LoyaltyCard> loyaltyCards);

	public void loadLoyalty();

	public void showAddLoyalty(LoyaltyCardType[] loadedLoyaltyList);

	public void showMessage(String message);

	public void showAddRewardInitial(LoyaltyCardType[] loadedLoyaltyList, KRSSecurityQuestions securityQuestions);

	public void showProgress();
	public void hideProgress();
	public void showEmptyState();
	public void hideEmptyState();

}
