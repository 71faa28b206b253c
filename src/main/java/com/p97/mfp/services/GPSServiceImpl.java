/*
 * Groups the Realm writes shared by GPSService and JobGpsServiceIntent: recording a new position,
 * clearing or marking rows once an upload succeeds, and adding favorite offers to a request. Each
 * writer opens an instance from the matching Realm configuration, wraps its change in one
 * transaction and closes the instance. The RealmResults passed in come from queries on the same
 * configurations in the caller, which keeps its own instances open while these methods run.
 */
package com.p97.mfp.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.p97.mfp.Application;
import com.p97.mfp.data.realm.RealmClickedOffer;
import com.p97.mfp.data.realm.RealmFavoriteOffer;
import com.p97.mfp.data.realm.RealmUserPosition;
import com.p97.mfp.data.realm.RealmViewedOffer;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.UserActivityRequestData;

import io.realm.Realm;
import io.realm.RealmResults;

public class GPSServiceImpl
{
	/**
	 * Deletes every row in the given results in one transaction. The results must come from the
	 * clicked offers configuration, since the transaction is begun on an instance of it.
	 */
	public void removeClickedOffers(RealmResults<RealmClickedOffer> clickedOffersRealmResults)
	{
		Realm clickedOffersRealm = Realm.getInstance(Application.getInstance().getClickedOffersRealmConfig());
		clickedOffersRealm.beginTransaction();
		clickedOffersRealmResults.deleteAllFromRealm();
		clickedOffersRealm.commitTransaction();
		clickedOffersRealm.close();
	}

	/**
	 * Deletes the given positions, which must come from the user locations configuration; the
	 * services call this only after a successful upload.
	 */
	public void removeUserPositions(RealmResults<RealmUserPosition> userPositionRealmResults)
	{
		Realm userPositionsRealm = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
		userPositionsRealm.beginTransaction();
		userPositionRealmResults.deleteAllFromRealm();
		userPositionsRealm.commitTransaction();
		userPositionsRealm.close();
	}

	/**
	 * Deletes every favorite offer in the given results, in one transaction on the favorite offers
	 * Realm.
	 */
	public void removeFavoriteOffers(RealmResults<RealmFavoriteOffer> favoriteOfferRealmResults)
	{
		Realm favoriteOffersRealm = Realm.getInstance(Application.getInstance().getFavoriteOffersRealmConfig());
		favoriteOffersRealm.beginTransaction();
		favoriteOfferRealmResults.deleteAllFromRealm();
		favoriteOffersRealm.commitTransaction();
		favoriteOffersRealm.close();
	}

	/**
	 * Sets the uploaded flag on each viewed offer, so the isUploadedToServer == false query in the
	 * services skips it next time. The rows are kept, not deleted.
	 */
	public void markViewedOffersUploadedToServer(RealmResults<RealmViewedOffer> viewedOfferRealmResults)
	{
		Realm viewedOffersRealm = Realm.getInstance(Application.getInstance().getViewedOffersRealmConfig());
		viewedOffersRealm.beginTransaction();
		for (RealmViewedOffer viewedOffer : viewedOfferRealmResults)
		{
			viewedOffer.setUploadedToServer(true);
			viewedOffersRealm.copyToRealmOrUpdate(viewedOffer);
		}
		viewedOffersRealm.commitTransaction();
		viewedOffersRealm.close();
	}

	/**
	 * Adds every stored favorite offer to the request and returns the results, so a caller can
	 * later pass them to removeFavoriteOffers. The instance opened here is not closed, so the
	 * returned results stay usable.
	 */
	public RealmResults<RealmFavoriteOffer> addFavoriteOffersToRequestData(final UserActivityRequestData locationsRequestData)
	{
		Realm favoriteOffersRealm = Realm.getInstance(Application.getInstance().getFavoriteOffersRealmConfig());
		RealmResults<RealmFavoriteOffer> favoriteOfferRealmResults = favoriteOffersRealm.where(RealmFavoriteOffer.class).findAll();
		for (int i = 0; i < favoriteOfferRealmResults.size(); ++i)
		{
			RealmFavoriteOffer favoriteOffer = favoriteOfferRealmResults.get(i);
			locationsRequestData.addFavoriteOffer(favoriteOffer.getId(), favoriteOffer.isFavorite());
		}
		return favoriteOfferRealmResults;
	}


	/**
	 * Stores the location as a user position and broadcasts it to interested receivers.
	 *
	 * @param context  from where to send
	 * @param location - the location to store and broadcast
	 */
	public void sendBroadcastIntent(final Context context, final Location location)
	{
		// A null location is ignored: nothing is stored or sent.
		if (location == null) return;
		Realm userPositionsRealm = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
		userPositionsRealm.beginTransaction();
		RealmUserPosition realmUserPosition = new RealmUserPosition();
		realmUserPosition.setLatitude(location.getLatitude());
		realmUserPosition.setLongitude(location.getLongitude());
		// The timestamp is the time of saving, in epoch milliseconds, not the fix time from
		// Location. Uploads sort positions by this value.
		realmUserPosition.setTimestamp(System.currentTimeMillis());
		realmUserPosition.setUploadedToServer(Boolean.FALSE);
		userPositionsRealm.copyToRealmOrUpdate(realmUserPosition);
		userPositionsRealm.commitTransaction();
		userPositionsRealm.close();

		Log.d("coordinates", location.getLongitude() + " " + location.getLatitude());
		Intent intent = new Intent("location_update");
		// setPackage limits delivery to receivers in this app. The extra carries longitude then
		// latitude, separated by a space, for example "12.5 41.9".
		intent.setPackage(context.getPackageName());
		intent.putExtra("coordinates", location.getLongitude() + " " + location.getLatitude());
		context.sendBroadcast(intent);
	}

}
