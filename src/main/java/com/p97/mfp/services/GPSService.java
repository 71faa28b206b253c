/*
 * Runs as a short-lived foreground service that reads the last known device location once, stores
 * and broadcasts it, and uploads the user's pending activity along with it. onCreate posts the
 * foreground notification, loads the two preference stores and calls startLocationUpdates; the
 * rest happens in Play services callbacks. When a user id is saved, the upload gathers favorite
 * stations, unsent viewed offers, clicked offers and unsent positions from four Realm
 * configurations. On success it writes back the returned favorites and clears or marks the rows
 * that were sent. The handlers that finish the work call stopForeground and stopSelf, so the
 * service ends after one pass.
 */
package com.p97.mfp.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.p97.mfp.Application;
import com.p97.mfp.R;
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

public class GPSService extends Service
{
	/**
	 * Shared helper for the Realm writes and the broadcast; it has no fields, so one instance per
	 * service is enough.
	 */
	private final GPSServiceImpl gpsService = new GPSServiceImpl();
	private FusedLocationProviderClient mFusedLocationClient;

	private UserLocationPreferences_ mUserLocation;
	protected UserProfilePreferences_ mUserProfilePreferences;
	/**
	 * Passed to LocationsRequestExecutor.execute with each upload.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	@Override
	public void onCreate()
	{
		String headerMessage = Application.getLocalizedString("home_screen_acquiring_location");
		// Only O and later need the channel and startForeground, because GPSGcmTaskService uses
		// startForegroundService there, which requires this service to enter the foreground soon
		// after it starts. Below O it runs as a plain started service.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			//channel id, channel name, channel importance
			String CHANNEL_ID = "miscellaneous4";
			String CHANNEL_NAME = Application.getLocalizedString("v4_android_channel_name_map");
			int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
			NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Application.getInstance().getApplicationContext(), CHANNEL_ID)
				.setContentTitle(Application.getLocalizedString("common_loading_title"))
				.setContentText(headerMessage)
				.setTicker(Application.getLocalizedString("common_loading_title"))
				.setProgress(100, 100, true)
				.setSmallIcon(R.drawable.ic_black_sync)
				.setCategory(Notification.CATEGORY_PROGRESS)
				.setAutoCancel(false)
				.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
				.setOngoing(false)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			// createNotificationChannel with an existing id does not add a second channel, so this
			// can run on each start.
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CHANNEL_IMPORTANCE);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification notification = notificationBuilder.build();
			// Id 1234 keeps this notification apart from LogoutService's 1235.
			startForeground(1234, notification);
		}

		// Both preference stores are created before startLocationUpdates, because its callbacks
		// read them.
		mUserProfilePreferences = new UserProfilePreferences_(this);
		mUserLocation = new UserLocationPreferences_(this);

		startLocationUpdates();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// All work starts in onCreate, and START_NOT_STICKY tells the system not to recreate the
		// service if its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Started only, never bound.
		return null;
	}

	protected void startLocationUpdates()
	{
		// Either coarse or fine permission is enough. Without one, the service ends at once
		// instead of holding a foreground notification.
		if(!isGPSPermissionGranted())
		{
			stopForeground(true);
			stopSelf();
			return;
		}


		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		// getLastLocation returns a cached fix and may deliver null, for example when no fix has
		// been taken since boot; the success listener treats null as nothing to do.
		mFusedLocationClient.getLastLocation()
			.addOnSuccessListener(new OnSuccessListener<Location>()
			{
				@Override
				public void onSuccess(Location location)
				{
					// A null location, or one at exactly 0.0, 0.0, is discarded, so such a fix is
					// never stored or uploaded.
					if(location != null && !(location.getLongitude() == 0.0 && location.getLatitude() == 0.0))
					{
						Log.v("TAG", "ON LOCATION CHANGE:" + new Date());
						// Saves the fix as a new unsent RealmUserPosition before the position
						// query below, so this fix is part of the same upload. It is also
						// broadcast within the app.
						gpsService.sendBroadcastIntent(GPSService.this, location);
						// The coordinates are stored as float, so the double values lose precision
						// beyond about seven significant digits.
						mUserLocation.edit().latitude().put((float) location.getLatitude()).apply();
						mUserLocation.edit().longitude().put((float) location.getLongitude()).apply();

						// Without a saved user id nothing is uploaded, and positions stay queued
						// in Realm for a later run.
						if (mUserProfilePreferences.userId().exists())
						{
							final UserActivityRequestData locationsRequestData = new UserActivityRequestData();
							locationsRequestData.setUserId(mUserProfilePreferences.userId().get());
							// The four Realm instances stay open until the request finishes,
							// because the RealmResults queried from them are read again in the
							// callbacks. Each instance is closed in both the error handler and the
							// done handler.
							final Realm realmFavInstance = Realm.getInstance(Application.getInstance().getFavoriteStationsRealmConfig());
							RealmResults<RealmFavoriteStation> favoriteStationRealmResults = realmFavInstance.where(RealmFavoriteStation.class).findAll();
							if (favoriteStationRealmResults.size() > 0)
							{
								for (RealmFavoriteStation favoriteStation : favoriteStationRealmResults)
								{
									locationsRequestData.addFavoriteStation(favoriteStation.getId(), favoriteStation.isFavorite());
								}
							}

							final Realm viewedOffersRealmInstance = Realm.getInstance(Application.getInstance().getViewedOffersRealmConfig());
							// Only viewed offers not yet uploaded are sent. After success they are
							// marked uploaded rather than deleted.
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
							// Every clicked offer is sent, and on success every one of them is
							// deleted.
							final RealmResults<RealmClickedOffer> clickedOffersRealmResults = clickedOffersRealmInstance.where(RealmClickedOffer.class).findAll();
							for (int i = 0; i < clickedOffersRealmResults.size(); ++i)
							{
								RealmClickedOffer clickedOffer = clickedOffersRealmResults.get(i);
								locationsRequestData.addClickedOffer(clickedOffer.getId(), clickedOffer.getLatitude(), clickedOffer.getLongitude(), clickedOffer.getTimestamp(),
									clickedOffer.getStoreId());
							}

							final Realm userPositionRealmInstance = Realm.getInstance(Application.getInstance().getUserLocationsRealmConfig());
							// Unsent positions are sent in ascending timestamp order, oldest
							// first.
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
									// On error nothing is deleted or marked, so the same positions
									// and offers are sent again on the next run.
									realmFavInstance.close();
									viewedOffersRealmInstance.close();
									clickedOffersRealmInstance.close();
									userPositionRealmInstance.close();
									stopForeground(true);
									stopSelf();
								}

								@Override
								public void onLocationsRequestExecutorDone(final UserActivityResponse userActivityResponse)
								{
									// Each station id in the response is saved as a favorite,
									// creating or overwriting the row with that id. Local
									// favorites absent from the response are left as they are, and
									// a null response or list changes nothing.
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

									// These helpers delete or update through the RealmResults
									// captured above, so they run before the instances that own
									// those results are closed below. A closed instance leaves its
									// results unusable.
									gpsService.removeUserPositions(userPositionRealmResults);
									gpsService.removeClickedOffers(clickedOffersRealmResults);
									gpsService.markViewedOffersUploadedToServer(viewedOfferRealmResults);
									Log.v("TAG", "ON LOCATION USER CHANGE DONE:" + new Date());
									viewedOffersRealmInstance.close();
									clickedOffersRealmInstance.close();
									userPositionRealmInstance.close();
									stopForeground(true);
									stopSelf();
								}
							});
							// When the request ends, the handlers above close the Realms and end
							// the service.
							locationsRequestExecutor.execute(locationsRequestData, compositeDisposable);
						}
						else
						{
							stopForeground(true);
							stopSelf();
						}
					}
					else {
						stopForeground(true);
						stopSelf();
					}
				}

			})
			.addOnCompleteListener(new OnCompleteListener<Location>()
			{
				@Override
				public void onComplete(@NonNull Task<Location> task)
				{
					// Runs after success or failure; on success the success listener or the
					// request callbacks stop the service, so only a failure is handled here.
					if (!task.isSuccessful())
					{
						stopForeground(true);
						stopSelf();
					}
				}
			});
	}

	private boolean isGPSPermissionGranted()
	{
		// True when coarse or fine location permission is granted; either one lets getLastLocation
		// run.
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
			|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
