/*
 * Holds the user's session data: login state in AccountSession, plus the profile id and auth JSON,
 * which are kept in memory and persisted through PrefsStore, and a masked user id. Snapshot and
 * account details come from fetch_snapshot and account_fetch requests sent with enqueue. Their
 * callbacks update accountStore, hide the progress indicator, and then either answer the caller or
 * notify observers on SynchronyCore. getAccount and getSnapshot check initialization, config
 * switches and a stored profile id before reading local data or fetching. stateLock guards
 * authJson and profileId, labelLock guards cardArtLabel, and init must run before getAccount
 * because it supplies sdkInitializer.
 */
package com.obrito.plugin;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.Account;
import com.obrito.plugin.model.Gen5Account;

import java.io.IOException;
import java.util.List;

public class AccountRepository
{
	/**
	 * Set while a request is outstanding; a call with no callback is dropped while it is set, but
	 * a call with a callback still proceeds.
	 */
	private boolean fetchingSnapshot;
	private boolean fetchingAccount;

	private String accountType;
	private String cardArtLabel;

	private AlertPreferences alertPreferences = null;
	private SdkInitializer sdkInitializer;
	private final SynchronyCore context;
	private final AccountSession accountStore = new AccountSession();

	/**
	 * Text of the fs_auth object from the last successful saveAuth; isAuthenticated pairs it with
	 * profileId.
	 */
	private String authJson = null;
	private final Object stateLock = new Object();
	private final Object sessionLock = new Object();

	private final Object labelLock = new Object();
	private String profileId = null;

	AccountRepository( SynchronyCore context )
	{
		this.context = context;
	}

	void init()
	{
		sdkInitializer = context.getSdkInitializer();
	}

	/**
	 * Clears only the in-memory values; the preference entries written by saveProfileId and
	 * saveAuthJson remain, so loadProfileId and loadAuthJson can bring them back.
	 */
	void reset()
	{
		accountStore.reset();
		synchronized( stateLock )
		{
			authJson = null;
			profileId = null;
		}
		alertPreferences = null;
	}

	public AccountSession getAccountStore()
	{
		return accountStore;
	}

	//region Login and authentication

	void logout()
	{
		// As in reset, only the in-memory copies are cleared; the persisted profile id and auth
		// stay in preferences.
		accountStore.setLoginState( AccountSession.LoginState.LOGGED_OUT );
		accountStore.setSelectedAccount( (Gen5Account) null );
		synchronized( stateLock )
		{
			authJson = null;
			profileId = null;
		}
		alertPreferences = null;
	}

	ApiRequest createSnapshotRequest()
	{
		ApiRequest request = new ApiRequest( "fetch_snapshot" );
		request.addProfileIdFromSession();
		request.setAuthEnabled( false );
		return request;
	}

	void fetchSnapshot( final ApiCallback callback )
	{
		// Reading the id from preferences also refreshes the in-memory copy. When no id is stored
		// nothing is requested and the callback is never called.
		final String uid = loadProfileId();
		if( ( fetchingSnapshot && callback == null ) || TextUtils.isEmpty( uid ) )
		{
			return;
		}

		ApiRequest request = createSnapshotRequest();
		if( request == null )
		{
			if( callback != null )
			{
				callback.onFailure( new IOException( "Not yet logged in" ) );
			}
			return;
		}

		// Set before enqueue and cleared in both callbacks, so a failed fetch does not block later
		// fetches.
		this.fetchingSnapshot = true;
		ScreenController.getInstance().showProgress();

		request.enqueue( new ApiCallback()
		{
			@Override
			public void onFailure( final Exception e )
			{
				if( callback != null )
				{
					callback.onFailure( e );
				}
				fetchingSnapshot = false;
				ScreenController.getInstance().hideProgress();
				SypiLogger.logException( e );
			}

			@Override
			public void onSuccess( JsonObject result ) throws IOException
			{
				fetchingSnapshot = false;
				ScreenController.getInstance().hideProgress();
				// The snapshot is applied before the caller's callback runs, so that callback
				// already sees the new login state and account JSON.
				handleSnapshot( result );

				if( callback != null )
				{
					callback.onSuccess( result );
				}
				else if( accountStore.getAccountJson() != null )
				{
					// With no callback, observers hear ACCOUNT_INFO only when account JSON is
					// present.
					context.notifyObservers( SessionListener.SessionEvent.ACCOUNT_INFO );
				}
			}
		} );
	}

	public boolean handleSnapshot( final JsonObject snap )
	{
		// A successful body becomes the stored account JSON and account list and moves the state
		// to SNAPSHOT; any other body logs the session out.
		boolean isSuccess = JsonUtils.getBoolean( snap, "success", false );
		if( isSuccess )
		{
			accountStore.setAccountJson( snap );
			accountStore.loadAccounts( snap );
			accountStore.setLoginState( AccountSession.LoginState.SNAPSHOT );
		}
		else
		{
			accountStore.setLoginState( AccountSession.LoginState.LOGGED_OUT );
		}
		return isSuccess;
	}

	public void markLoggedIn()
	{
		accountStore.setLoginState( AccountSession.LoginState.LOGGED_IN );
		// The state is set before the event, so LOGIN_UPDATED observers such as
		// AccountActivityManager see LOGGED_IN.
		context.notifyObservers( SessionListener.SessionEvent.LOGIN_UPDATED );

		SharedPreferences.Editor edit = PrefsStore.edit();
		edit.putBoolean( "userHasLoggedInBefore", true );
		// apply writes in the background; hasLoggedInBefore reads the same key and defaults to
		// false.
		edit.apply();
	}

	boolean hasLoggedInBefore()
	{
		return PrefsStore.prefs().getBoolean( "userHasLoggedInBefore", false );
	}

	//endregion

	//region profile and authentication data

	public boolean isLoggedIn()
	{
		return accountStore.isLoggedIn();
	}

	public void storeProfile( JsonObject res )
	{
		if( res == null )
		{
			return;
		}

		if( res.has( "accountType" ) )
		{
			accountType = JsonUtils.getString( res, "accountType", accountType );
		}

		if( res.has( "card_art_label" ) )
		{
			synchronized( labelLock )
			{
				cardArtLabel = JsonUtils.getString( res, "card_art_label" );
			}
		}

		if( res.has( "available_cards" ) )
		{
			final JsonArray ac = res.getAsJsonArray( "available_cards" );
			// With more than one available card, the id is also stored under the second preference
			// key, the one loadAlternateProfileId reads.
			if( ac.size() > 1 )
			{
				synchronized( labelLock )
				{
					saveAlternateProfileId( JsonUtils.getString( res, "gps_syf_profileid" ) );
				}
			}
		}
		// Always stored under the main key that loadProfileId reads; saveProfileId ignores an
		// empty or missing id.
		saveProfileId( JsonUtils.getString( res, "gps_syf_profileid" ) );
	}

	private void saveProfileId( String res )
	{
		if( TextUtils.isEmpty( res ) )
		{
			return;
		}

		synchronized( stateLock )
		{
			profileId = res;
			SharedPreferences.Editor edit = PrefsStore.edit();
			edit.putString( "sypi.ingramashind", profileId );
			// commit writes synchronously while stateLock is held, so the in-memory and stored
			// values change together.
			edit.commit();
		}
	}

	private void saveAlternateProfileId( String res )
	{
		if( TextUtils.isEmpty( res ) )
		{
			return;
		}

		synchronized( stateLock )
		{
			profileId = res;
			SharedPreferences.Editor edit = PrefsStore.edit();
			edit.putString( "sypi.iamarndnd", profileId );
			edit.commit();
		}
	}

	void saveAuth( JsonObject res )
	{
		// Only a successful response that carries an fs_auth object replaces the stored auth;
		// otherwise the previous value stays.
		if( !JsonUtils.getBoolean( res, "success", false ) )
		{
			return;
		}
		JsonObject auth = JsonUtils.getObject( res, "fs_auth" );
		if( auth == null )
		{
			return;
		}
		saveAuthJson( auth.toString() );
	}

	private void saveAuthJson( String res )
	{
		if( TextUtils.isEmpty( res ) )
		{
			return;
		}

		synchronized( stateLock )
		{
			authJson = res;
			SharedPreferences.Editor edit = PrefsStore.edit();
			edit.putString( "sypi.rnaterenialv", authJson );
			edit.commit();
		}
	}

	void loadAuthJson()
	{
		String defValue = "";
		String storedAuth = PrefsStore.prefs().getString( "sypi.rnaterenialv", defValue );
		// An empty stored value leaves the in-memory auth as it was instead of clearing it.
		if( TextUtils.isEmpty( storedAuth ) )
		{
			return;
		}

		synchronized( stateLock )
		{
			authJson = storedAuth;
		}
	}

	JsonObject getAuthObject()
	{
		synchronized( stateLock )
		{
			if( TextUtils.isEmpty( authJson ) )
			{
				return null;
			}
			// Parsed anew on each call, so every caller gets its own JsonObject.
			return new Gson().fromJson( authJson, JsonObject.class );
		}
	}

	public AlertPreferences getAlertPreferences()
	{
		return alertPreferences;
	}

	public void setAlertPreferences( AlertPreferences alertPreferences )
	{
		this.alertPreferences = alertPreferences;
	}

	String getProfileId()
	{
		synchronized( stateLock )
		{
			return profileId;
		}
	}

	String loadProfileId()
	{
		final SharedPreferences prefs = PrefsStore.prefs();
		String defValue = null;
		synchronized( stateLock )
		{
			// Replaces the in-memory id with the stored one, or with null when nothing is stored,
			// so getProfileId afterwards returns this value.
			profileId = prefs.getString( "sypi.ingramashind", defValue );
			return profileId;
		}
	}

	public String loadAlternateProfileId()
	{
		final SharedPreferences prefs = PrefsStore.prefs();
		String defValue = null;
		synchronized( stateLock )
		{
			profileId = prefs.getString( "sypi.iamarndnd", defValue );
			return profileId;
		}
	}

	String getCardArtLabel()
	{
		synchronized( labelLock )
		{
			return cardArtLabel;
		}
	}

	String getAccountType()
	{
		return accountType;
	}

	boolean isAuthenticated()
	{
		synchronized( stateLock )
		{
			// True only when both the auth JSON and the profile id are non-empty.
			return !TextUtils.isEmpty( authJson ) && !TextUtils.isEmpty( profileId );
		}
	}

	//endregion

	public void clearUserId()
	{
		PrefsStore.edit().remove( "UserId" ).commit();
	}

	public String getUserId()
	{
		return PrefsStore.prefs().getString( "UserId", null );
	}

	/**
	 * userId must not be null. Up to the first four characters are kept and each later character
	 * becomes *, so "jsmith42" (8 characters) is saved as "jsmi****" and "abc" stays "abc".
	 */
	void saveUserId( String userId )
	{
		final int nr = 4;
		final String mask = "*";
		// keep the first characters and mask the rest
		String masked = userId.substring( 0, maskedPrefixLength( userId ) );
		for( int i = nr; i < userId.length(); i += 1 )
		{
			masked += mask;
		}
		PrefsStore.edit().putString( "UserId", masked ).commit();
	}

	private int maskedPrefixLength( String userId )
	{
		// Caps the kept prefix at the string length, so substring stays in range for ids shorter
		// than four characters.
		return userId.length() < 4 ? userId.length() : 4;
	}

	//region account details

	void getAccount( final SynchronyPlugIn.AccountCallback callback, boolean forceLocal )
	{
		final SypiConfig config = context.getConfig();
		// sdkInitializer is set in init(), so this method must not be called before init().
		if( !sdkInitializer.isInitialized() || config == null )
		{
			notifyAccountFailure( callback, new IOException( "You must initialize the Synchrony Plugin first" ) );
			return;
		}

		if( !config.isApiAccountEnabled() )
		{
			SypiLogger.debug( "", "Account Api disabled" );
			AnalyticsTracker.track( "Local API", "Account", "Disabled" );
			// Like the other failure paths, a null callback is skipped.
			if( callback != null )
			{
				callback.onFailure( new IOException( "Account Api disabled" ) );
			}
			return;
		}

		// The checks run in a fixed order: initialization, the account API switch, a stored
		// profile id, then local or remote data.
		String profileId = loadProfileId();
		if( TextUtils.isEmpty( profileId ) )
		{
			SypiLogger.debug( "", "User Has never logged in" );
			notifyAccountFailure( callback, new IOException( "User Has never logged in" ) );
			return;
		}

		Gen5Account acct = accountStore.getSelectedAccount();
		JsonObject raw = accountStore.getAccountJson();
		if( forceLocal )
		{
			// Uses the selected account first, then the cached account JSON; with neither, success
			// is reported with a null account.
			Account localAcct = null;
			if( acct != null )
			{
				localAcct = new Account( acct );
			}
			else if( raw != null )
			{
				localAcct = new Account( raw );
			}

			notifyAccountSuccess( callback, localAcct );
			return;
		}

		// A remote fetch happens only when accountStore reports the user as logged in; otherwise
		// the caller gets a "Not logged in" failure.
		if( isLoggedIn() )
		{
			fetchAccount( new ApiCallback()
			{
				@Override
				public void onFailure( Exception e )
				{
					notifyAccountFailure( callback, e );
				}

				@Override
				public void onSuccess( JsonObject rawAccount ) throws IOException
				{
					Account apiAccount = new Account( rawAccount );
					notifyAccountSuccess( callback, apiAccount );
				}
			} );
		}
		else
		{
			notifyAccountFailure( callback, new IOException( "Not logged in" ) );
		}
	}

	/**
	 * The failure is tracked even when no callback is given.
	 */
	private void notifyAccountFailure( SynchronyPlugIn.AccountCallback callback, Exception e )
	{
		AnalyticsTracker.track( "Local API", "Account", "Failure" );
		if( callback != null )
		{
			callback.onFailure( e );
		}
	}

	private void notifyAccountSuccess( SynchronyPlugIn.AccountCallback callback, Account account )
	{
		AnalyticsTracker.track( "Local API", "Account", "Success" );
		if( callback != null )
		{
			callback.onSuccess( account );
		}
	}

	void fetchAccount( final ApiCallback callback )
	{
		final String uid = loadProfileId();
		if( ( fetchingAccount && callback == null ) || TextUtils.isEmpty( uid ) )
		{
			return;
		}

		ApiRequest request = new ApiRequest( "account_fetch" );
		request.addProfileIdFromSession();
		// Retail-card sessions send no accountID.
		if( !context.isRetailCard() )
		{
			request.addParam( "accountID", accountStore.getAccountId() );
		}

		fetchingAccount = true;
		ScreenController.getInstance().showProgress();

		request.enqueue( new ApiCallback()
		{
			@Override
			public void onResponseFailure( final Exception e )
			{
				// The flag and the progress indicator are cleared before the callback runs, so the
				// callback can start another fetch.
				fetchingAccount = false;
				ScreenController.getInstance().hideProgress();
				SypiLogger.errorTagged( "sypi", "Account fetch failed" );
				SypiLogger.logException( e );

				if( callback != null )
				{
					callback.onFailure( e );
				}
			}

			@Override
			public void onResponse( JsonObject rawAccount )
			{
				fetchingAccount = false;
				ScreenController.getInstance().hideProgress();

				// A body without a true success flag counts as a failure, and nothing is applied
				// to accountStore.
				if( !JsonUtils.getBoolean( rawAccount, "success", false ) )
				{
					SypiLogger.errorTagged( "sypi", "Account fetch failed" );
					if( callback != null )
					{
						callback.onFailure( new IOException( "Account fetch failed" ) );
					}
					return;
				}

				accountStore.applyAccountDetails( rawAccount );

				if( callback != null )
				{
					try
					{
						// An IOException thrown by the caller's onSuccess is logged here and not
						// passed on.
						callback.onSuccess( rawAccount );
					}
					catch( IOException e )
					{
						SypiLogger.logException( e );
					}
				}
				else
				{
					// With no callback, listeners get the result as ACCOUNT_INFO instead.
					context.notifyObservers( SessionListener.SessionEvent.ACCOUNT_INFO );
				}
			}
		} );
	}

	//endregion

	void getSnapshot( final SynchronyPlugIn.SnapshotCallback callback, boolean localOnly )
	{
		final SypiConfig config = context.getConfig();
		if( !context.getSdkInitializer().isInitialized() || config == null )
		{
			notifySnapshotFailure( callback, new IOException( "You must initialize the Synchrony Plugin first" ) );
			return;
		}

		if( !config.isApiSnapshotEnabled() )
		{
			SypiLogger.debug( "SyPI", "Snapshot Api disabled" );
			AnalyticsTracker.track( "Local API", "Snapshot", "Disabled" );
			if( callback != null )
			{
				callback.onFailure( new IOException( "Snapshot Api disabled" ) );
			}
			return;
		}

		String profileId = loadProfileId();
		if( TextUtils.isEmpty( profileId ) )
		{
			SypiLogger.debug( "", "User Has never logged in" );
			notifySnapshotFailure( callback, new IOException( "User Has never logged in" ) );
			return;
		}

		JsonObject raw = accountStore.getAccountJson();
		if( localOnly )
		{
			// Local mode parses the cached snapshot; with nothing cached, success is reported with
			// a null list.
			List<Account> accountList = raw != null ? Account.parseSnapshotData( raw ) : null;
			notifySnapshotSuccess( callback, accountList );
			return;
		}

		// Remote mode goes through fetchSnapshot, which stores the snapshot before this callback
		// parses it.
		fetchSnapshot( new ApiCallback()
		{
			@Override
			public void onFailure( Exception e )
			{
				notifySnapshotFailure( callback, e );
			}

			@Override
			public void onSuccess( JsonObject raw ) throws IOException
			{
				List<Account> accountList = Account.parseSnapshotData( raw );
				notifySnapshotSuccess( callback, accountList );
			}
		} );
	}

	private void notifySnapshotFailure( SynchronyPlugIn.SnapshotCallback callback, Exception e )
	{
		AnalyticsTracker.track( "Local API", "Snapshot", "Failure" );
		if( callback != null )
		{
			callback.onFailure( e );
		}
	}

	private void notifySnapshotSuccess( SynchronyPlugIn.SnapshotCallback callback, List<Account> accountList )
	{
		AnalyticsTracker.track( "Local API", "Snapshot", "Success" );
		if( callback != null )
		{
			callback.onSuccess( accountList );
		}
	}

	//region names the screens use

	public boolean hasSavedUsername()
	{
		// The stored value is the masked id written by saveUserId, so only whether it exists
		// matters here.
		return !TextUtils.isEmpty( getUserId() );
	}

	//endregion
}
