/*
 * Performs the same capture-and-upload pass as GPSService, but from a JobIntentService queued
 * through enqueueWork instead of a foreground service. onHandleWork loads the preference stores
 * and, when location permission is held, requests the last known location. Storing, broadcasting
 * and uploading then run in the success listener, which uses GPSServiceImpl for the Realm writes.
 * After a successful upload, the server's favorite stations are saved, sent positions and clicked
 * offers are removed, and viewed offers are marked as uploaded.
 */
package com.p97.mfp.services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.p97.mfp.Application;
import com.p97.mfp.data.realm.RealmClickedOffer;
import com.p97.mfp.data.realm.RealmFavoriteStation;
import com.p97.mfp.data.realm.RealmUserPosition;
import com.p97.mfp.data.realm.RealmViewedOffer;
import com.p97.mfp.network.requestexecutors.LocationsRequestExecutor;
import com.p97.mfp.preferences.UserLocationPreferences_;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.UserActivityRequestData;
import com.p97.opensourcesdk.network.responses.UserActivityResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class JobGpsServiceIntent extends JobIntentService
{
	/**
	 * Shared helper for the Realm writes and the broadcast; it has no fields.
	 */
	private final GPSServiceImpl gpsService = new GPSServiceImpl();
	private FusedLocationProviderClient mFusedLocationClient;
	private UserLocationPreferences_ mUserLocation;
	protected UserProfilePreferences_ mUserProfilePreferences;
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	/** Queues one capture and upload (the job id keeps it apart from the refresh job's id 1). */
	public static void enqueueWork(android.content.Context context)
	{
		enqueueWork(context, JobGpsServiceIntent.class, 2, new Intent());
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent)
	{
		// The preferences are loaded for each job, before the location callback that reads them is
		// registered.
		mUserProfilePreferences = new UserProfilePreferences_(this);
		mUserLocation = new UserLocationPreferences_(this);

		// Without coarse or fine permission, the job ends with nothing done.
		if(isGPSPermissionGranted())
		{
			getLocationUpdates();
		}
	}

	private boolean isGPSPermissionGranted()
	{
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	protected void getLocationUpdates()
	{

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		// Task listeners added without an executor run on the main thread, so this call returns at
		// once and the work below happens later.
		mFusedLocationClient.getLastLocation()
				.addOnSuccessListener(new OnSuccessListener<Location>()
				{
					@Override
					public void onSuccess(Location location)
					{
						// A null fix, or one at exactly 0,0, is skipped, and nothing is stored or
						// sent.
						if(location != null && !(location.getLongitude() == 0.0 && location.getLatitude() == 0.0))
						{
							Log.v("TAG", "ON LOCATION CHANGE:" + new Date());
							// The fix is saved first, so the new position is included in the
							// unsent positions queried below.
							gpsService.sendBroadcastIntent(JobGpsServiceIntent.this, location);
							mUserLocation.edit().latitude().put((float) location.getLatitude()).apply();
							mUserLocation.edit().longitude().put((float) location.getLongitude()).apply();

							// Nothing is uploaded without a stored user id; positions stay in
							// Realm until a run that has one.
							if (mUserProfilePreferences.userId().exists())
							{
								final UserActivityRequestData locationsRequestData = new UserActivityRequestData();
								// These Realm instances stay open across the request, because the
								// callbacks read and change the results queried from them.
								final Realm realmFavInstance = Realm.getInstance(Application.getInstance().getFavoriteStationsRealmConfig());
								RealmResults<RealmFavoriteStation> favoriteStationRealmResults = realmFavInstance.where(RealmFavoriteStation.class).findAll();
								if (favoriteStationRealmResults.size() > 0)
								{
									for (RealmFavoriteStation favoriteStation : favoriteStationRealmResults)
									{
										locationsRequestData.addFavoriteStation(favoriteStation.getId(), favoriteStation.isFavorite());
									}
								}
								locationsRequestData.setUserId(mUserProfilePreferences.userId().get());
								final Realm viewedOffersRealmInstance = Realm.getInstance(Application.getInstance().getViewedOffersRealmConfig());
								// Viewed offers are filtered to unsent ones and later flagged.
								// Clicked offers below are sent in full and later deleted.
								final RealmResults<RealmViewedOffer> viewedOfferRealmResults = viewedOffersRealmInstance.where(RealmViewedOffer.class).equalTo("isUploadedToServer", Boolean.FALSE)
										.findAll();
								for (int i = 0; i < viewedOfferRealmResults.size(); ++i)
								{
									RealmViewedOffer viewedOffer = viewedOfferRealmResults.get(i);
									locationsRequestData.addViewedOffer(viewedOffer.getId(), viewedOffer.getLatitude(), viewedOffer.getLongitude(),
											viewedOffer.getTimestamp(),
											viewedOffer.getStoreId());
								}

								final Realm clickedOffersRealmInstance = Realm.getInstance(Application.getInstance().getClickedOffersRealmConfig());
								final RealmResults<RealmClickedOffer> clickedOffersRealmResults = clickedOffersRealmInstance.where(RealmClickedOffer.class).findAll();
								for (int i = 0; i < clickedOffersRealmResults.size(); ++i)
								{
									RealmClickedOffer clickedOffer = clickedOffersRealmResults.get(i);
									locationsRequestData.addClickedOffer(clickedOffer.getId(), clickedOffer.getLatitude(), clickedOffer.getLongitude(),
											clickedOffer.getTimestamp(),
											clickedOffer.getStoreId());
								}

								final Realm userPositionRealmInstance = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
								// Oldest position first, ordered by the save timestamp.
								final RealmResults<RealmUserPosition> userPositionRealmResults = userPositionRealmInstance.where(RealmUserPosition.class).equalTo("isUploadedToServer", Boolean.FALSE).sort("timestamp").findAll();
								for (int i = 0; i < userPositionRealmResults.size(); ++i)
								{
									RealmUserPosition userPosition = userPositionRealmResults.get(i);
									locationsRequestData.addCoordinate(userPosition.getLatitude(), userPosition.getLongitude(), userPosition.getTimestamp());
								}

								LocationsRequestExecutor locationsRequestExecutor = new LocationsRequestExecutor(new LocationsRequestExecutor.LocationsRequestExecutorListener()
								{
									@Override
									public void onLocationsRequestExecutorStarted()
									{

									}

									@Override
									public void onLocationsRequestExecutorError()
									{
										// On error, the favorite stations Realm is closed, and
										// all pending positions and offers stay queued for a later
										// run.
										realmFavInstance.close();
										viewedOffersRealmInstance.close();
										clickedOffersRealmInstance.close();
										userPositionRealmInstance.close();
										stopSelf();
									}

									@Override
									public void onLocationsRequestExecutorDone(final UserActivityResponse userActivityResponse)
									{
										// Each returned station id becomes a favorite row, created
										// or overwritten by id. A null response or list leaves the
										// stored favorites untouched.
										if (userActivityResponse != null && userActivityResponse.getFavoriteStations() != null)
										{
											realmFavInstance.beginTransaction();
											for (String favoriteStationsIds : userActivityResponse.getFavoriteStations())
											{
												RealmFavoriteStation realmFavoriteStation = new RealmFavoriteStation();
												realmFavoriteStation.setId(favoriteStationsIds);
												realmFavoriteStation.setFavorite(Boolean.TRUE);
												realmFavInstance.copyToRealmOrUpdate(realmFavoriteStation);
											}
											realmFavInstance.commitTransaction();
										}
										realmFavInstance.close();
										// These run while the instances that own the results are
										// still open, since closing those instances first would
										// leave the results unusable.
										gpsService.removeUserPositions(userPositionRealmResults);
										gpsService.removeClickedOffers(clickedOffersRealmResults);
										gpsService.markViewedOffersUploadedToServer(viewedOfferRealmResults);
										Log.v("TAG", "ON LOCATION USER CHANGE DONE:" + new Date());

										viewedOffersRealmInstance.close();
										clickedOffersRealmInstance.close();
										userPositionRealmInstance.close();
										realmFavInstance.close();
										stopSelf();
									}
								});
								// Sends the assembled request; the listener above closes the
								// Realms and calls stopSelf when it ends.
								locationsRequestExecutor.execute(locationsRequestData, compositeDisposable);
							}
							else
							{
								stopSelf();
							}
						}
					}

				});
	}
}
