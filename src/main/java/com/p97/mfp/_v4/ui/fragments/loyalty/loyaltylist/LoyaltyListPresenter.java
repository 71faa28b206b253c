/*
 * Loads loyalty cards and loyalty programs over the network for LoyaltyListMvpView and turns the
 * results into view calls. Each request runs on the io scheduler, delivers on the Android main
 * thread and registers its Disposable with the presenter. Loading shows progress, then either
 * reports a connection problem or sets the empty state and passes the card list to fillLoyalty.
 * Adding a card fetches the programs first. When any program is a KRS program, it also fetches
 * security questions before opening the registration flow.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.ui.utils.KickbackUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetLoyaltyCardsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoyaltyListPresenter extends BasePresenter<LoyaltyListMvpView> {

	/**
	 * Both lifecycle overrides only delegate to BasePresenter.
	 */
	@Override
	public void attachView(LoyaltyListMvpView mvpView) {
		super.attachView(mvpView);
	}

	@Override
	public void detachView() {
		super.detachView();
	}

	void loadLoyalty() {
		// Progress is shown before subscribing and hidden in onNext or onError.
		getMVPView().showProgress();
		String path = "loyalty/cards";
		new ServicesFactory().createNonstaticLoyaltyApiService(true).getLoyaltyCards(path)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<RequestResult<GetLoyaltyCardsResponse>>() {
					  @Override
					  public void onSubscribe(Disposable d) {
						  // Keeps the subscription with the presenter's disposables so it can be
						  // disposed with them.
						  addDisposable(d);
					  }

					  @Override
					  public void onNext(RequestResult<GetLoyaltyCardsResponse> data) {
						  // If the view is gone by the time the result arrives, the result is
						  // dropped without touching the UI.
						  if (getMVPView() == null) return;
						  getMVPView().hideProgress();

						  // A result without a response body ends with a message; otherwise the
						  // card list is assumed to be non-null.
						  if (data.response == null) {
							  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
							  return;
						  }
						  ArrayList<LoyaltyCard> response = data.response.getLoyaltyCards();
						  // The empty state follows the list as received, before the fragment
						  // filters out inactive and barcode-less cards.
						  if (response.isEmpty()) {
							  getMVPView().showEmptyState();
						  } else {
							  getMVPView().hideEmptyState();
						  }
						  getMVPView().fillLoyalty(response);
					  }

					  @Override
					  public void onError(Throwable e) {
						  // A failed request only hides progress, and no message is shown.
						  getMVPView().hideProgress();
						  e.printStackTrace();
					  }

					  @Override
					  public void onComplete() {
					  }
				  });
	}

	/**
	 * Uses the same result handling as loadLoyalty, but fetches through getAllLoyaltyCards with
	 * the same path and a false flag.
	 */
	void loadAllLoyalty() {
		getMVPView().showProgress();
		String path = "loyalty/cards";
		loadAllLoyalty(path);
	}

	private void loadAllLoyalty(String parent_path) {
		new ServicesFactory().createNonstaticLoyaltyApiService(true).getAllLoyaltyCards(parent_path, false)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<RequestResult<GetLoyaltyCardsResponse>>() {
					  @Override
					  public void onSubscribe(Disposable d) {
						  addDisposable(d);
					  }

					  @Override
					  public void onNext(RequestResult<GetLoyaltyCardsResponse> data) {
						  if (getMVPView() == null) return;
						  getMVPView().hideProgress();

						  if (data.response == null) {
							  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
							  return;
						  }
						  ArrayList<LoyaltyCard> response = data.response.getLoyaltyCards();
						  if (response.isEmpty()) {
							  getMVPView().showEmptyState();
						  } else {
							  getMVPView().hideEmptyState();
						  }
						  getMVPView().fillLoyalty(response);
					  }

					  @Override
					  public void onError(Throwable e) {
						  getMVPView().hideProgress();
						  e.printStackTrace();
					  }

					  @Override
					  public void onComplete() {
					  }
				  });
	}

	/**
	 * Loads loyalty programs; if any of them is a KRS program, security questions are requested before enrolling.
	 */
	void requestAddLoyalty() {
		getMVPView().showProgress();
		new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyPrograms()
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<RequestResult<ArrayList<LoyaltyCardType>>>() {
					  @Override
					  public void onSubscribe(Disposable d) {
						  // These requests add to compositeDisposable directly instead of calling
						  // addDisposable.
						  compositeDisposable.add(d);
					  }

					  @Override
					  public void onNext(RequestResult<ArrayList<LoyaltyCardType>> data) {
						  getMVPView().hideProgress();
						  Log.debug("securityQuestions resp");
						  // A failed result, a missing body and an empty program list all end with
						  // the service-unavailable message.
						  if (!data.success || data.response == null || data.response.isEmpty()) {
							  getMVPView().showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));

						  } else {
							  // The array is sized to the list, so toArray fills it and returns
							  // the same array.
							  LoyaltyCardType[] cardsArray = new LoyaltyCardType[data.response.size()];
							  cardsArray = data.response.toArray(cardsArray);

							  if (cardsArray == null || cardsArray.length == 0) {
								  getMVPView().showAddLoyalty(cardsArray);
								  return;
							  }
							  boolean needsToRequestKRSQuestions = false;
							  // One KRS program is enough: matching either the program type list
							  // or the pattern sets the flag and stops the scan. For example,
							  // programs [X, K] where only K matches still go through the KRS
							  // path.
							  for (LoyaltyCardType loyaltyProgram : data.response) {
								  if (KickbackUtils.isInKRSCardList(loyaltyProgram.loyaltyProgramType) ||
									  KickbackUtils.isInKRSPattern(loyaltyProgram.pattern)) {
									  needsToRequestKRSQuestions = true;
									  break;
								  }
							  }
							  // The KRS path reaches showAddRewardInitial after a second request;
							  // otherwise showAddLoyalty opens the add flow with the programs at
							  // once.
							  if (needsToRequestKRSQuestions) {
								  requestKRSSecurityQuestionsAndEnroll(cardsArray);
							  } else {
								  getMVPView().showAddLoyalty(cardsArray);
							  }
						  }
					  }

					  @Override
					  public void onError(Throwable e) {
						  getMVPView().hideProgress();
						  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
						  Log.error("securityQuestions resp err" + e.getMessage());
					  }

					  @Override
					  public void onComplete() {
					  }
				  });
	}


	private void requestKRSSecurityQuestionsAndEnroll(final LoyaltyCardType[] cardsArray) {
		// Progress, hidden by the programs callback, is shown again for this second request.
		getMVPView().showProgress();
		new ServicesFactory().createBaseAuthorizedApiService().securityQuestions()
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<RequestResult<KRSSecurityQuestions>>() {
					  @Override
					  public void onSubscribe(Disposable d) {
						  compositeDisposable.add(d);
					  }

					  @Override
					  public void onNext(RequestResult<KRSSecurityQuestions> data) {
						  getMVPView().hideProgress();
						  Log.debug("securityQuestions resp");
						  // Only the success flag is checked, and the response body is passed on
						  // as received.
						  if (data.success) {
							  getMVPView().showAddRewardInitial(cardsArray, data.response);
						  } else {
							  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
						  }
					  }

					  @Override
					  public void onError(Throwable e) {
						  // A network error hides progress and shows a connection message.
						  getMVPView().hideProgress();
						  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
						  Log.debug("securityQuestions error");
					  }

					  @Override
					  public void onComplete() {
					  }
				  });
	}
}
