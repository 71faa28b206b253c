package com.p97.mfp.advertising;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class PixelSDKManager {

	private static PixelSDKManager mInstance;

	private static String advertisingId;

	/**
	 * Returns null until generateInstance has been called once.
	 */
	public static PixelSDKManager getInstance() {
		return mInstance;
	}

	private PixelSDKManager(Context context) {
		getAdvertisingId(context);
	}

	/**
	 * Double-checked creation: only the first call builds the instance and starts the advertising
	 * id lookup; later calls ignore their context.
	 */
	public static void generateInstance(Context context) {
		if (mInstance == null) {
			synchronized (PixelSDKManager.class) {
				if (mInstance == null) {
					mInstance = new PixelSDKManager(context);
				}
			}
		}
	}

	/**
	 * The lookup runs on a background task; once it has finished, the pixel URL is built with
	 * the id it set and loaded.
	 */
	private static void getAdvertisingId(final Context context) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				AdvertisingIdClient.Info adInfo;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				} catch (Exception e) {
					advertisingId = null;
					e.printStackTrace();
					adInfo = null;
				}

				try {
					// Fall back to a random id when ad tracking is limited or unavailable
					if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
						advertisingId = adInfo.getId();
					} else {
						advertisingId = UUID.randomUUID().toString();
					}
				} catch (NullPointerException e) {
					advertisingId = null;
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String pixelUrl) {
				WebView webView = new WebView(context.getApplicationContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(mInstance.buildPixelURL());
			}
		};
		task.execute();
	}

	/**
	 * Reads advertisingId as it is at call time, so it is called once the background lookup has
	 * finished.
	 */
	public String buildPixelURL() {
		return "https://pixel.mathtag.com/event/mob?"
				+ "mt_adid=&"
				+ "mt_id="
				+ ""
				+ "&mt_uuid="
				+ advertisingId
				+ "&mt_idt="
				+ advertisingId;
	}

}
