/*
 * Turns section names and optional string properties into timestamped JSON tracking events. track
 * builds a TrackingSection and passes it to send. After its check on SynchronyCore, send wraps the
 * event in a one-element events array on a tracking_events request with auth disabled and sends
 * it.
 */
package com.obrito.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class AnalyticsTracker
{

	public static void track( String... sections )
	{
		TrackingSection session = new TrackingSection( sections );
		send( session );
	}

	public static void send( TrackingSection session )
	{
		if( SynchronyCore.isInitialized() )
		{
			return;
		}

		ApiRequest remote = new ApiRequest( "tracking_events" );
		remote.setAuthEnabled( false );

		JsonArray arr = new JsonArray();
		arr.add( session.toJson() );
		remote.addJsonParam( "events", arr );

		remote.send();
	}

	public static class TrackingSection
	{
		/**
		 * Captured when the section is built, so the event time is construction time, not send
		 * time.
		 */
		private Date timestamp = new Date();
		/**
		 * A sorted map, so properties are written in key order; keys put as "b" then "a" come out
		 * as a then b.
		 */
		private final TreeMap<String, String> properties = new TreeMap<>();
		private final ArrayList<String> sectionNames = new ArrayList<>();

		/**
		 * CTor
		 */
		public TrackingSection()
		{
		}

		/**
		 * CTor
		 *
		 * @param sections sections
		 */
		public TrackingSection( String... sections )
		{
			addSectionNames( sections );
		}

		/**
		 * Add a property
		 *
		 * @param key   key
		 * @param value value
		 * @return self
		 */
		public TrackingSection putProperty( String key, String value )
		{
			properties.put( key, value );
			return this;
		}

		/**
		 * Add sections
		 *
		 * @param sections sections
		 * @return self
		 */
		public TrackingSection addSectionNames( String... sections )
		{
			// A null array adds nothing; null entries inside the array are added as they are.
			if( sections == null )
			{
				return this;
			}

			for( String section : sections )
			{
				this.sectionNames.add( section );
			}

			return this;
		}

		/**
		 * Serialize to JSON
		 *
		 * @return serialized storage item
		 */
		public JsonObject toJson()
		{
			JsonObject item = new JsonObject();
			item.addProperty( "type", "section" );

			DateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US );
			// The time is formatted in UTC, so 2:05:09 PM UTC gives a time part of "14:05:09".
			format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
			item.addProperty( "datetime", format.format( timestamp ) );

			JsonArray sections = new JsonArray();
			for( String s : sectionNames )
			{
				sections.add( s );
			}
			item.add( "sectionNames", sections );

			if( !properties.isEmpty() )
			{
				// loop over properties
				for( Map.Entry<String, String> property : properties.entrySet() )
				{
					// Properties are added last as top-level keys, so a property named type,
					// datetime or sectionNames replaces that field.
					item.addProperty( property.getKey(), property.getValue() );
				}
			}

			return item;
		}

		/**
		 * Send through tracker
		 */
		public void sendSection()
		{
			AnalyticsTracker.send( this );
		}

	}

}
