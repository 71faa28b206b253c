/*
 * Connects the TabLayout in the plug-in container to navigation, with each tab carrying its
 * FlowType as its tag. When the user selects or reselects a tab, NavigationController supplies the
 * new state and ScreenController shows it. selectTab selects a tab from code with the listener
 * detached, so no screen change is triggered. updateTabLabels builds the tabs from config labels
 * and applyTheme colors them. With no container view, tabLayout is null, and the non-listener
 * methods dereference it without a check, so they need a container.
 */
package com.obrito.plugin;

import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

final class NavTabsController implements TabLayout.OnTabSelectedListener
{
	@Nullable
	private final TabLayout tabLayout;
	@NonNull
	private final NavigationController router;

	@NonNull
	private final SynchronyCore settings;
	@NonNull
	private final ScreenController loading;

	NavTabsController( @NonNull SynchronyCore settings,
					   @NonNull ScreenController loading,
					   @NonNull NavigationController router, @Nullable View sypi_container )
	{
		this.settings = settings;
		this.loading = loading;
		this.router = router;

		// without a container view there are no tabs
		if( sypi_container == null )
		{
			tabLayout = null;
			return;
		}

		tabLayout = sypi_container.findViewById( R.id.sypi_fragment_container_tabs );
		tabLayout.setTabMode( TabLayout.MODE_SCROLLABLE );
		// Registered with the same cast that selectTab uses when it removes and re-adds the
		// listener.
		tabLayout.addOnTabSelectedListener( (TabLayout.BaseOnTabSelectedListener) this );
	}

	@Override
	public void onTabReselected( TabLayout.Tab tab )
	{
		// Reselecting the current tab runs the full selection again, so the router and the screen
		// are refreshed.
		onTabSelected( tab );
	}

	@Override
	public void onTabUnselected( TabLayout.Tab tab )
	{
	}

	@Override
	public void onTabSelected( TabLayout.Tab tab )
	{
		FlowType flow = (FlowType) tab.getTag();
		// Tabs without a FlowType tag are ignored.
		if( flow == null )
		{
			return;
		}

		NavigationController.NavigationState switchTab = router.selectTab( flow );
		loading.showScreen( switchTab );
	}

	void selectTab( FlowType flowType )
	{
		// A flow without a tab leaves the current selection unchanged.
		if( !flowType.hasTab )
		{
			return;
		}

		int tabCount = tabLayout.getTabCount();
		for( int i = 0; i < tabCount; i++ )
		{
			TabLayout.Tab tab = tabLayout.getTabAt( i );
			FlowType tabFlow = (FlowType) tab.getTag();
			// Tabs are matched by tabId, not by the FlowType object itself.
			if( tabFlow.tabId == flowType.tabId )
			{
				if( tab.isSelected() )
				{
					// The tab is already selected, so only the router's record is updated and no
					// screen change happens.
					router.setSelectedTab( tabFlow );
				}
				else
				{
					// select without triggering this listener
					if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
					{
						tabLayout.removeOnTabSelectedListener( (TabLayout.BaseOnTabSelectedListener) this );
						tab.select();
						router.setSelectedTab( tabFlow );
						tabLayout.addOnTabSelectedListener( (TabLayout.BaseOnTabSelectedListener) this );
					}
					else
					{
						tabLayout.removeOnTabSelectedListener( (TabLayout.BaseOnTabSelectedListener) this );
						tab.select();
						router.setSelectedTab( tabFlow );
						tabLayout.addOnTabSelectedListener( (TabLayout.BaseOnTabSelectedListener) this );
					}
				}
				break;
			}
		}
	}

	void setTabsVisibility( int visibility )
	{
		tabLayout.setVisibility( visibility );
	}

	void applyTheme( FlowType flow )
	{
		applyTheme( SypiConfig.getInstance() );
		selectTab( flow );
	}

	void applyTheme( SypiConfig config )
	{
		Integer backgroundColor = ColorHelper.navBackgroundColor( config, "" );
		tabLayout.setBackgroundColor( backgroundColor );

		@ColorInt int primary = ColorHelper.navSecondaryFontColor( config, "" );
		@ColorInt int secondary = ColorHelper.navPrimaryFontColor( config, "" );
		// setTabTextColors takes the normal color first, so unselected tabs use the secondary nav
		// font color and the selected tab uses the primary one.
		tabLayout.setTabTextColors( primary, secondary );

		Integer indicatorColor = config.getColorOrNull( "nav_selected_tab_indicator_color" );
		// Without a configured indicator color, the TabLayout keeps its current one.
		if( indicatorColor != null )
		{
			tabLayout.setSelectedTabIndicatorColor( indicatorColor );
		}
	}

	void updateTabLabels( SypiConfig config )
	{
		String accountLabel = config.getString( "nav_account_tab_label_text", FlowType.ACCOUNT.label );
		String activityLabel = config.getString( "nav_activity_tab_label_text", FlowType.ACTIVITY.label );
		String paymentsLabel = config.getString( "nav_payments_tab_label_text", FlowType.PAYMENT.label );
		String offersLabel = config.getString( "nav_offers_tab_label_text", FlowType.OFFERS.label );
		String moreLabel = config.getString( "nav_more_tab_label_text", FlowType.MORE.label );
		String rewardsLabel = config.getString( "nav_rewards_tab_label_text", FlowType.REWARDS.label );

		// Tabs are appended in this order: Offers and Rewards only when enabled, More always last,
		// and none of them selected.
		addTab( accountLabel, FlowType.ACCOUNT );
		addTab( activityLabel, FlowType.ACTIVITY );
		addTab( paymentsLabel, FlowType.PAYMENT );

		if( settings.getOffersRepository().isOffersEnabled() )
		{
			addTab( offersLabel, FlowType.OFFERS );
		}
		if( config.isRewardsEnabled() )
		{
			addTab( rewardsLabel, FlowType.REWARDS );
		}
		addTab( moreLabel, FlowType.MORE );
	}

	private void addTab( String label, FlowType flow )
	{
		TabLayout.Tab tab = tabLayout.newTab();
		tab.setText( label );
		tab.setTag( flow );
		// Passing false adds the tab unselected, so onTabSelected does not fire while the tabs are
		// built.
		tabLayout.addTab( tab, false );
	}

}
