/*
 * Gathers a user's activity into lists for one upload: visited coordinates, viewed and clicked
 * offers, and favorite states for offers and stations. Each add method builds a fresh entry and
 * appends it, so repeated calls keep duplicates and their order. Times arrive as epoch
 * milliseconds and pass through one shared UTC formatter.
 */
package com.p97.opensourcesdk.network.requests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserActivityRequestData
{
  /**
   * Formats to whole seconds with no zone suffix; for example, 0 ms becomes 1970-01-01T00:00:00.
   */
  static SimpleDateFormat dateFormatUTC;

  static
  {
    dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    // Pinning UTC makes the text independent of the device's time zone; without it, the same
    // instant would format differently on different devices.
    dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public List<Coordinate> coordinates = new ArrayList<>();
  public List<ViewedOffer> viewedOffers = new ArrayList<>();
  public List<ClickedOffer> clickedOffers = new ArrayList<>();
  public List<FavoriteOffer> favoriteOffers = new ArrayList<>();
  public List<FavoriteStation> favoriteStations = new ArrayList<>();
  public String userId;

  public void setUserId(String id)
  {
    this.userId = id;
  }

  public void addCoordinate(double latitude, double longitude, long visitTime)
  {
    Coordinate coordinate = new Coordinate();
    coordinate.latitude = latitude;
    coordinate.longitude = longitude;
    // visitTime is in epoch milliseconds; 1500 becomes 1970-01-01T00:00:01, since the fractional
    // second is dropped.
    coordinate.timestamp = dateFormatUTC.format(new Date(visitTime));
    coordinates.add(coordinate);
  }

  public void addViewedOffer(String offerId, double latitude, double longitude, long visitTime, String storeId)
  {
    ViewedOffer viewedOffer = new ViewedOffer();
    viewedOffer.id = offerId;
    viewedOffer.latitude = latitude;
    viewedOffer.longitude = longitude;
    viewedOffer.timestamp = dateFormatUTC.format(new Date(visitTime));
    viewedOffer.storeId = storeId;
    viewedOffers.add(viewedOffer);
  }

  public void addClickedOffer(String offerId, double latitude, double longitude, long visitTime, String storeId)
  {
    ClickedOffer clickedOffer = new ClickedOffer();
    clickedOffer.id = offerId;
    clickedOffer.latitude = latitude;
    clickedOffer.longitude = longitude;
    clickedOffer.timestamp = dateFormatUTC.format(new Date(visitTime));
    clickedOffer.storeId = storeId;
    clickedOffers.add(clickedOffer);
  }

  /**
   * Records the given favorite state rather than toggling it; calling it twice for one offer adds
   * two entries.
   */
  public void addFavoriteOffer(String offerId, boolean isFavorite)
  {
    FavoriteOffer favoriteOffer = new FavoriteOffer();
    favoriteOffer.id = offerId;
    favoriteOffer.isFavorite = isFavorite;
    favoriteOffers.add(favoriteOffer);
  }

  public void addFavoriteStation(String stationId, boolean isFavorite)
  {
    FavoriteStation favoriteStation = new FavoriteStation();
    favoriteStation.id = stationId;
    favoriteStation.isFavorite = isFavorite;
    favoriteStations.add(favoriteStation);
  }

  /**
   * These are inner, non-static classes, so entries can be created only through an enclosing
   * instance, as the add methods do.
   */
  public class Coordinate
  {
    public double latitude;
    public double longitude;
    public String timestamp;
  }

  public class ViewedOffer
  {
    private String id;
    public double latitude;
    public double longitude;
    public String timestamp;
    public String storeId;
  }

  public class ClickedOffer
  {
    private String id;
    public double latitude;
    public double longitude;
    public String timestamp;
    public String storeId;
  }

  public class FavoriteOffer
  {
    private String id;
    public boolean isFavorite;
  }

  public class FavoriteStation
  {
    private String id;
    public boolean isFavorite;
  }
}
