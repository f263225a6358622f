package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreSuggestParameters;

import java.util.List;

/**
 * Suggest parameters object defining the search criteria.
 */
public final class SuggestParameters {

  /**
   * The core object holds the values; the fields below only cache wrappers that the getters
   * return.
   */
  private final CoreSuggestParameters mCoreSuggestParameters;

  private Geometry mSearchArea;
  private Point mPreferredSearchLocation;
  private List<String> mCategories;

  /**
   * Constructs a suggest parameters object.
   */
  public SuggestParameters() {
    mCoreSuggestParameters = new CoreSuggestParameters();
  }

  /**
   * Null in gives null out; the core object is wrapped, not copied here.
   */
  public static SuggestParameters createFromInternal(CoreSuggestParameters coreSuggestParameters) {
    if (coreSuggestParameters == null) {
      return null;
    }
    return new SuggestParameters(coreSuggestParameters);
  }

  /**
   * Returns the categories to restrict the search to.
   *
   * @return list of categories for search
   */
  public List<String> getCategories() {
    if (mCategories == null) {
      // Built once; later calls return the same list instance.
      mCategories = new ListWrapper<>(mCoreSuggestParameters.getCategories());
    }
    return mCategories;
  }

  /**
   * Returns the country code for geocoding operations.
   *
   * @return country code to filter geocoding operation
   */
  public String getCountryCode() {
    // The country code and maximum result count are read from the core on every call and never
    // cached.
    return mCoreSuggestParameters.getCountryCode();
  }

  /**
   * Returns this suggest parameters' internal core suggest parameters.
   *
   * @return internal core suggest parameters
   */
  public CoreSuggestParameters getInternal() {
    return mCoreSuggestParameters;
  }

  /**
   * Returns the maximum number of results that can be returned by the geocoding service.
   *
   * @return maximum number of results
   */
  public int getMaxResults() {
    return mCoreSuggestParameters.getMaxResults();
  }

  /**
   * Returns the preferred search location for the geocode operation.
   *
   * @return location to geocode from
   */
  public Point getPreferredSearchLocation() {
    if (mPreferredSearchLocation == null) {
      mPreferredSearchLocation = Point.createFromInternal(mCoreSuggestParameters.getPreferredSearchLocation());
    }
    return mPreferredSearchLocation;
  }

  /**
   * Returns the geometry or extent in which to perform the searches.
   *
   * @return bounding geometry
   */
  public Geometry getSearchArea() {
    if (mSearchArea == null) {
      mSearchArea = CoreConverter.convert(mCoreSuggestParameters.getSearchArea());
    }
    return mSearchArea;
  }

  /**
   * Sets the country code for geocoding operations.
   *
   * @param countryCode country code to filter geocoding operation
   */
  public void setCountryCode(String countryCode) {
    // a(String) and a(int) are told apart only by argument type, so the argument type decides
    // which setting changes.
    mCoreSuggestParameters.setCountryCode(countryCode);
  }

  /**
   * Sets the maximum number of results returned by the geocoding service.
   *
   * @param maxResults maximum number of results of geocode
   */
  public void setMaxResults(int maxResults) {
    mCoreSuggestParameters.setMaxResults(maxResults);
  }

  /**
   * Sets the preferred search location for the geocode operation.
   *
   * @param preferredSearchLocation location to geocode from
   */
  public void setPreferredSearchLocation(Point preferredSearchLocation) {
    // Null is not accepted: calling getInternal() on null throws NullPointerException before
    // either the core or the cache changes.
    mCoreSuggestParameters.setPreferredSearchLocation(preferredSearchLocation.getInternal());
    mPreferredSearchLocation = preferredSearchLocation;
  }

  /**
   * Sets the geometry or extent in which to perform geocoding operation; null clears it.
   *
   * @param searchArea bounding geometry
   */
  public void setSearchArea(Geometry searchArea) {
    // Unlike GeocodeParameters.setSearchArea, null is passed through here and clears the area in
    // both the core and the cache.
    mCoreSuggestParameters.setSearchArea(searchArea != null ? searchArea.getInternal() : null);
    mSearchArea = searchArea;
  }

  private SuggestParameters(CoreSuggestParameters suggestParameters) {
    mCoreSuggestParameters = suggestParameters;
  }

}
