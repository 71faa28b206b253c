/*
 * Keeps the data behind the account activity screen: posted transactions, pending authorizations,
 * bill cycles and paging state. All of it is guarded by activityLock and handed out as copies.
 * fetchActivity and loadActivityForCycle show progress and run loadActivity on a GpShopperSdk
 * background task. loadActivity cancels any running page load, calls the account_activity API
 * synchronously, replaces the lists through parseActivity and notifies ACCOUNT_ACTIVITY.
 * loadMoreActivity sets moreInFlight, fetches a page in the background, appends only posted
 * transactions and then notifies ACCOUNT_ACTIVITY_MORE. init must run before any request, because
 * it supplies the repository that gives each request its account id and registers this class for
 * session events.
 */
package com.obrito.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountActivityManager implements SessionListener
{
	/**
	 * Replaced wholesale by parseActivity and extended by appendActivity; outside code reads it
	 * only through copies taken under activityLock.
	 */
	private final List<StatementModels.PostedTransaction> posted = new ArrayList<>();
	private final List<StatementModels.AuthorizedTransaction> pendingAuths = new ArrayList<>();
	/**
	 * Kept in the order of the response's bill_cycles array, and getLatestBillCycle treats index 0
	 * as the latest.
	 */
	private final List<StatementModels.LabelValue> billCycles = new ArrayList<>();

	private String currentBillCycle = "";
	private boolean hasMore = false;
	/**
	 * Page number from the last response, parsed by setCurrentPage with 1 as the fallback.
	 */
	private int currentPage = 1;

	/**
	 * True from the call to loadMoreActivity until its background request finishes or
	 * cancelPendingMore clears it. While it is set, hasMorePages reports false so a second page
	 * load is not offered.
	 */
	private AtomicBoolean moreInFlight = new AtomicBoolean( false );
	/**
	 * Last request built by requestActivity, whether for a full load or a page load;
	 * cancelPendingMore cancels it only while a page load is in flight.
	 */
	private ApiRequest activeRequest;

	private JsonArray cachedActivity = null;

	private final Object activityLock = new Object();
	private boolean loadingActivity;
	private AccountRepository accountManager;
	private final SynchronyCore context;

	AccountActivityManager( SynchronyCore context )
	{
		this.context = context;
	}

	/**
	 * Must run before any request, since requestActivity reads the account id through
	 * accountManager, which is null until this line.
	 */
	void init()
	{
		this.accountManager = this.context.getAccountRepository();
		this.context.registerObserver( this );
	}

	/**
	 * cachedActivity is not cleared here.
	 */
	void reset()
	{
		// Called from onEvent on logout; restores the same defaults the fields start with.
		synchronized( activityLock )
		{
			posted.clear();
			pendingAuths.clear();
			billCycles.clear();
			hasMore = false;
			currentBillCycle = "";
			currentPage = 1;
			loadingActivity = false;
		}
	}

	public boolean isLoadingActivity()
	{
		synchronized( activityLock )
		{
			return loadingActivity;
		}
	}

	public void setLoadingActivity( boolean loadingActivity )
	{
		synchronized( activityLock )
		{
			this.loadingActivity = loadingActivity;
		}
	}

	//region More info

	public synchronized void setHasMore( boolean hasMore )
	{
		synchronized( activityLock )
		{
			this.hasMore = hasMore;
		}
	}

	public synchronized int getCurrentPage()
	{

		synchronized( activityLock )
		{
			return currentPage;
		}
	}

	/**
	 * Non-numeric input falls back to page 1; for example "3" gives 3, while "" or "abc" gives 1.
	 */
	public void setCurrentPage( String page )
	{
		synchronized( activityLock )
		{
			try
			{
				int iPage = Integer.parseInt( page );
				this.currentPage = iPage;
			}
			catch( NumberFormatException e )
			{
				this.currentPage = 1;
			}
		}
	}

	public synchronized StatementModels.LabelValue getLatestBillCycle()
	{
		synchronized( activityLock )
		{
			// Null when no bill cycles have been parsed, for example right after reset.
			return billCycles.isEmpty() ? null : billCycles.get( 0 );
		}
	}

	//endregion

	//region Getters

	public synchronized List<StatementModels.PostedTransaction> getPostedTransactions()
	{
		synchronized( activityLock )
		{
			// A copy, so callers can iterate while a background parse or append changes the list.
			return new ArrayList<>( posted );
		}
	}

	public synchronized List<StatementModels.AuthorizedTransaction> getPendingAuths()
	{
		synchronized( activityLock )
		{
			return new ArrayList<>( pendingAuths );
		}
	}

	public synchronized List<StatementModels.LabelValue> getBillCycles()
	{
		synchronized( activityLock )
		{
			return new ArrayList<>( billCycles );
		}
	}

	public void setCurrentBillCycle( String currentBillCycle )
	{
		synchronized( activityLock )
		{
			this.currentBillCycle = currentBillCycle;
		}
	}

	public synchronized String getCurrentBillCycle()
	{
		synchronized( activityLock )
		{
			return currentBillCycle;
		}
	}

	//endregion

	//region Events

	@Override
	public void onEvent( SessionEvent event )
	{
		switch( event )
		{
			case LOGIN_UPDATED:
				// Only a logout clears the data; the LOGIN_UPDATED sent by markLoggedIn finds the
				// user logged in and leaves it alone.
				if( !context.getAccountRepository().isLoggedIn() )
				{
					reset();
				}
				break;
			default:
				break;
		}
	}
	//endregion

	//region Fetch from API

	public void fetchActivity()
	{
		loadActivityForCycle( "", "" );
	}

	public void loadActivityForCycle( final String billCycle, final String pagination )
	{
		ScreenController.getInstance().showProgress();
		// The request blocks, so it runs on the SDK executor; hideProgress runs after loadActivity
		// returns, whether or not data came back.
		GpShopperSdk.execute( new Runnable()
		{
			@Override
			public void run()
			{
				loadActivity( billCycle, "" );
				ScreenController.getInstance().hideProgress();
			}
		} );
	}

	public void loadActivity( String billCycle, String pagination )
	{
		// A page load still running is cancelled first, through activeRequest, before the lists
		// are replaced; observers then get ACCOUNT_ACTIVITY_MORE_CANCEL.
		cancelPendingMore();

		JsonObject rawData = requestActivity( billCycle, pagination );
		// A failed request keeps the existing data and sends no event.
		if( rawData == null )
		{
			return;
		}

		SypiLogger.debug( "account_activity", rawData.toString() );

		parseActivity( rawData );

		context.notifyObservers( SessionEvent.ACCOUNT_ACTIVITY );
	}

	public JsonObject requestActivity( String billCycle, String pagination )
	{
		final ApiRequest request = new ApiRequest( "account_activity" );
		// Recorded before executing so that cancelPendingMore can reach the request while
		// executeSync blocks.
		this.activeRequest = request;

		request.addProfileIdFromSession();
		request.addParam( "accountID", accountManager.getAccountStore().getAccountId() );
		request.addParam( "bill_cycle", billCycle );
		request.addParam( "pagination", pagination );

		JsonObject rawData = null;
		try
		{
			// Blocks the calling thread; any Throwable is logged and turned into a null result.
			rawData = request.executeSync();
		}
		catch( Throwable e )
		{
			SypiLogger.logException( e );
		}

		return rawData;
	}

	private synchronized void cancelPendingMore()
	{
		if( moreInFlight.get() && activeRequest != null )
		{
			activeRequest.cancel();
			context.notifyObservers( SessionEvent.ACCOUNT_ACTIVITY_MORE_CANCEL );
			moreInFlight.set( false );
		}
	}

	public synchronized boolean hasMorePages()
	{
		synchronized( activityLock )
		{
			// False while a page load runs, even if the last response said more transactions
			// exist.
			return !moreInFlight.get() && hasMore;
		}
	}

	public void loadMoreActivity( final String billCycle, final String pagination )
	{
		// Set on the caller's thread before the task is queued, so hasMorePages turns false at
		// once.
		moreInFlight.set( true );

		GpShopperSdk.execute( new Runnable()
		{
			@Override
			public void run()
			{
				JsonObject rawData = requestActivity( billCycle, pagination );
				if( rawData == null )
				{
					// On a failed request moreInFlight is cleared so paging can be retried.
					moreInFlight.set( false );
					return;
				}

				appendActivity( rawData );

				context.notifyObservers( SessionEvent.ACCOUNT_ACTIVITY_MORE );

				moreInFlight.set( false );
			}
		} );
	}

	//endregion

	//region Parsing
	private synchronized void parseActivity( JsonObject json )
	{
		// A false or missing success flag leaves every list and paging field unchanged.
		Boolean success = JsonUtils.getBoolean( json, "success", false );
		if( !success )
		{
			return;
		}

		final String defaultMessage = "There are no pending or posted transactions available for viewing.";
		setCurrentBillCycle( JsonUtils.getString( json, "user_message", defaultMessage ) );

		setHasMore( JsonUtils.getBoolean( json, "more_transactions_available", false ) );
		// For example, a current_page of "2" sets page 2, and a missing key uses "1".
		setCurrentPage( JsonUtils.getString( json, "current_page", "1" ) );

		JsonArray postedJson = JsonUtils.getArray( json, "posted_transactions" );
		synchronized( activityLock )
		{
			// Each list is cleared even when its array is absent, so a response without
			// posted_transactions leaves none; elements that are not objects are skipped.
			posted.clear();
			if( postedJson != null )
			{
				for( JsonElement trans : postedJson )
				{
					if( trans.isJsonObject() )
					{
						posted.add( new StatementModels.PostedTransaction( trans.getAsJsonObject() ) );
					}
				}
			}
		}

		JsonArray pending = JsonUtils.getArray( json, "pending_auth_details" );
		synchronized( activityLock )
		{
			pendingAuths.clear();
			if( pending != null )
			{
				for( JsonElement trans : pending )
				{
					if( trans.isJsonObject() )
					{
						pendingAuths.add( new StatementModels.AuthorizedTransaction( trans.getAsJsonObject() ) );
					}
				}
			}
		}

		JsonArray billCyclesJson = JsonUtils.getArray( json, "bill_cycles" );
		synchronized( activityLock )
		{
			billCycles.clear();
			if( billCyclesJson != null )
			{
				for( JsonElement billCycle : billCyclesJson )
				{
					if( billCycle.isJsonObject() )
					{
						billCycles.add( new StatementModels.LabelValue( billCycle.getAsJsonObject() ) );
					}
				}
			}
		}
	}

	private synchronized void appendActivity( JsonObject json )
	{
		Boolean success = JsonUtils.getBoolean( json, "success", false );
		if( !success )
		{
			return;
		}

		// Only hasMore, the page and the posted transactions change here; pending authorizations
		// and bill cycles stay as the last full load left them.
		setHasMore( JsonUtils.getBoolean( json, "more_transactions_available", false ) );
		setCurrentPage( JsonUtils.getString( json, "current_page", "1" ) );

		JsonArray postedJ = JsonUtils.getArray( json, "posted_transactions" );
		if( postedJ != null )
		{
			for( JsonElement trans : postedJ )
			{
				if( trans.isJsonObject() )
				{
					// The lock is taken per element, so a reader can see part of a page already
					// added.
					synchronized( activityLock )
					{
						posted.add( new StatementModels.PostedTransaction( trans.getAsJsonObject() ) );
					}
				}
			}
		}

	}
	//endregion

}
