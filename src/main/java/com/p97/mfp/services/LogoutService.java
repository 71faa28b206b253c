/*
 * Sends a token blacklist request for a credential captured before sign-out, from a short
 * foreground service. keepCredential must be called while the credential can still be loaded.
 * onCreate then posts the notification and calls blacklistToken, which hands that credential to
 * the API client through a session manager that only returns it. The service stops itself when the
 * request yields a result or an error, and onDestroy disposes the subscription if it is still
 * pending.
 */
package com.p97.mfp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.google.api.client.auth.oauth2.Credential;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LogoutService extends Service
{
	public static final String TAG = LogoutService.class.getName();
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/** The signed-in credential, kept by keepCredential before the app's logout deletes it. */
	private static Credential credential;

	public static void keepCredential()
	{
		// The field is static, so the value outlives the app's own credential removal and is read
		// when the service starts. A later call overwrites it.
		credential = Application.getInstance().getAzureManager().loadCredential();
	}

	@Override
	public void onCreate()
	{
		String contentText = Application.getLocalizedString("v4_logout_notification_text");
		String contentTitle = Application.getLocalizedString("v4_logout_notification_title");

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			// Fixed, non-localized channel id and name, unlike GPSService's channel.
			String CHANNEL_ID = "Account Management";
			String CHANNEL_NAME = "Account Management";
			int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
			NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Application.getInstance().getApplicationContext(), CHANNEL_ID)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setTicker(Application.getLocalizedString("common_loading_title"))
				.setProgress(100, 100, true)
				.setSmallIcon(R.drawable.ic_black_sync)
				.setCategory(Notification.CATEGORY_PROGRESS)
				.setAutoCancel(false)
				.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
				.setOngoing(false)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CHANNEL_IMPORTANCE);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification notification = notificationBuilder.build();
			// Id 1235 keeps this notification apart from GPSService's 1234.
			startForeground(1235, notification);
		}

		blacklistToken();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void blacklistToken()
	{
		final ServicesFactory servicesFactory = new ServicesFactory();
		// The credential is taken once and the static field is cleared, so a later start of the
		// service does not reuse it.
		final Credential signedIn = credential;
		credential = null;
		// This session manager returns only the captured credential and discards refreshes. The
		// request therefore authenticates with that credential, and any refreshed token is not
		// saved.
		AzureSessionManager session = new AzureSessionManager(Application.getInstance())
		{
			@Override
			public Credential loadCredential()
			{
				return signedIn;
			}

			@Override
			public void saveCredential(Credential refreshed)
			{
			}
		};
		// subscribeOn(io) runs the request off the main thread, and observeOn delivers the result
		// on the main thread, where stopSelf is called.
		servicesFactory.createApiService(BaseApiServices.BaseApiService.class, true, 30, 30, 30,
				EndpointsBaseUrls.getCurrentEndpointBaseUrl(), session, false, false).blacklistToken()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(new Observer<RequestResult<EmptyRequestResult>>()
			{
				@Override
				public void onSubscribe(Disposable d)
				{
					// The service stops from the result handlers, once the request has been sent;
					// onDestroy disposes it only if the service is stopped before.
					compositeDisposable.add(d);
				}

				@Override
				public void onNext(RequestResult<EmptyRequestResult> requestResult)
				{
					// A failed result that has a message is only logged; both success and failure
					// end the service.
					if (!requestResult.success && requestResult.error.partnerApiMessage != null)
					{
						Log.d(TAG, requestResult.error.partnerApiMessage);
					}
					stopForeground(true);
					stopSelf();
				}

				@Override
				public void onError(Throwable e)
				{
					Log.d(TAG, e.getLocalizedMessage());
					stopForeground(true);
					stopSelf();
				}

				@Override
				public void onComplete()
				{
				}
			});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Disposing cancels a request still in flight if the service is destroyed before a result
		// arrives.
		compositeDisposable.dispose();
		stopForeground(true);
		stopSelf();
	}
}
