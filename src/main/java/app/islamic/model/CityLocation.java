/*
 * Immutable value record for one city: identity strings, coordinates, a time zone id and the
 * CalculationMethod suggested for it, with field-by-field equals, hashCode and toString.
 */
package app.islamic.model;

import kotlin.jvm.internal.Intrinsics;

public final class CityLocation {
  public final String cityId;
  public final String name;
  public final String country;
  public final double latitude;
  public final double longitude;
  public final String timeZoneId;
  public final CalculationMethod recommendedMethod;

  /**
   * Stores the arguments as given, with no range or null checks, so a latitude outside -90..90 or
   * an unknown zone id is kept unchanged.
   */
  public CityLocation(String cityId, String name, String country, double latitude, double longitude, String timeZoneId, CalculationMethod recommendedMethod) {
    this.cityId = cityId;
    this.name = name;
    this.country = country;
    this.latitude = latitude;
    this.longitude = longitude;
    this.timeZoneId = timeZoneId;
    this.recommendedMethod = recommendedMethod;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof CityLocation)) {
      return false;
    } else {
      CityLocation p = (CityLocation)o;
      if (!Intrinsics.areEqual(this.cityId, p.cityId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, p.name)) {
        return false;
      } else if (!Intrinsics.areEqual(this.country, p.country)) {
        return false;
      } else if (Double.compare(this.latitude, p.latitude) != 0) {
        return false;
      } else if (Double.compare(this.longitude, p.longitude) != 0) {
        return false;
      } else if (!Intrinsics.areEqual(this.timeZoneId, p.timeZoneId)) {
        return false;
      } else {
        return this.recommendedMethod == p.recommendedMethod;
      }
    }
  }

  @Override
  public int hashCode() {
    // Every reference field is dereferenced directly, so hashCode requires all of them to be
    // non-null even though equals tolerates nulls.
    int result = ((cityId.hashCode() * 31 + name.hashCode()) * 31 + country.hashCode()) * 31;
    long temp = Double.doubleToLongBits(latitude);
    // temp ^ temp >>> 32 folds the 64 raw bits into 32, the same fold Double.hashCode applies.
    result = (result + (int)(temp ^ temp >>> 32)) * 31;
    temp = Double.doubleToLongBits(longitude);
    return ((result + (int)(temp ^ temp >>> 32)) * 31 + timeZoneId.hashCode()) * 31 + recommendedMethod.hashCode();
  }

  @Override
  public String toString() {
    return "CityLocation(" +
        "id=" + cityId +
        ", name=" + name +
        ", country=" + country +
        ", latitude=" + latitude +
        ", longitude=" + longitude +
        ", timeZoneId=" + timeZoneId +
        ", recommendedMethod=" + recommendedMethod +
        ")";
  }
}
