/*
 * Describes a station search around a latitude and longitude, with a radius in miles, a brand
 * filter, a result limit and a preferred grade. The longer constructor adds payment-location
 * filters, a paging offset and a postal code.
 */
package com.p97.opensourcesdk.network.requests;

public class StationsRequestData
{
  public double latitude;
  public double longitude;
  private double radiusMiles;
  private String[] fuelBrands;
  public int limit;
  private String preferredFuelGrade;

  /**
   * The boxed Boolean and Integer fields stay null when the shorter constructor is used, which
   * keeps them distinct from an explicit false or 0.
   */
  private Boolean allowOutsidePayment;

  private Boolean allowInsidePayment;

  public Integer offset;

  private String zipCode;

  public StationsRequestData(double latitude, double longitude, double radiusMiles, String[] fuelBrands, int limit, String preferredFuelGrade)
  {
    this.latitude = latitude;
    this.longitude = longitude;
    this.radiusMiles = radiusMiles;
    this.fuelBrands = fuelBrands;
    this.limit = limit;
    this.preferredFuelGrade = preferredFuelGrade;
  }

  public StationsRequestData(double latitude, double longitude, double radiusMiles, String[] fuelBrands, int limit, String preferredFuelGrade,
                             Boolean allowOutsidePayment, Boolean allowInsidePayment, Integer offset, String zipCode)
  {
    this.latitude = latitude;
    this.longitude = longitude;
    this.radiusMiles = radiusMiles;
    this.fuelBrands = fuelBrands;
    this.limit = limit;
    this.preferredFuelGrade = preferredFuelGrade;
    this.allowOutsidePayment = allowOutsidePayment;
    this.allowInsidePayment = allowInsidePayment;
    this.offset = offset;
    this.zipCode = zipCode;
  }
}
