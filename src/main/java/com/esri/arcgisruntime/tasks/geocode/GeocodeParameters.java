package com.esri.arcgisruntime.tasks.geocode;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeocodeParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

import java.util.List;

/**
 * Geocoding parameters object defining the search criteria.
 */
public final class GeocodeParameters {

  /**
   * The core object holds every setting. The fields below only cache wrappers around parts of it,
   * so changes made directly through getInternal() are not seen by a getter that has already
   * cached its value.
   */
  private final CoreGeocodeParameters mCoreGeocodeParameters;

  /**
   * Each cache is filled on the first get and replaced by its setter, so a getter returns the very
   * object that was last passed in.
   */
  private SpatialReference mOutputSpatialReference;
  private Point mPreferredSearchLocation;
  private v<String> mCategories;
  private v<String> mAttributeNames;
  private Geometry mSearchArea;

  /**
   * Constructs a geocode parameters object.
   */
  public GeocodeParameters() {
    mCoreGeocodeParameters = new CoreGeocodeParameters();
  }

  /**
   * Wraps the given core object without copying it here, so this wrapper and the caller share one
   * core object. Null in gives null out.
   */
  public static GeocodeParameters createFromInternal(CoreGeocodeParameters coreGeocodeParameters) {
    if (coreGeocodeParameters == null) {
      return null;
    }
    return new GeocodeParameters(coreGeocodeParameters);
  }

  /**
   * Gets a list of categories for which a geocode is to be returned.
   *
   * @return list of categories for search
   */
  public List<String> getCategories() {
    // Built once; every later call returns this same list instance.
    if (mCategories == null) {
      mCategories = new ListWrapper<>(mCoreGeocodeParameters.b());
    }
    return mCategories;
  }

  /**
   * Returns the country code for geocoding operations.
   *
   * @return country code to filter geocode operation
   */
  public String getCountryCode() {
    return mCoreGeocodeParameters.c();
  }

  /**
   * Returns this geocode parameters' internal core geocode parameters.
   *
   * @return internal core geocode parameters
   */
  public CoreGeocodeParameters getInternal() {
    return mCoreGeocodeParameters;
  }

  /**
   * Gets the maximum number of results that can be returned by the geocoding service.
   *
   * @return maximum number of results
   */
  public int getMaxResults() {
    return mCoreGeocodeParameters.f();
  }

  /**
   * Gets the minimum score of the results to return.
   *
   * @return minimum score of results
   */
  public double getMinScore() {
    return mCoreGeocodeParameters.g();
  }

  /**
   * Returns the output language code for geocode operation.
   *
   * @return output language code for geocode result return
   */
  public String getOutputLanguageCode() {
    return mCoreGeocodeParameters.h();
  }

  /**
   * Returns the spatial reference of the geometry objects that are returned from geocode operations.
   *
   * @return spatial reference of result geometry
   */
  public SpatialReference getOutputSpatialReference() {
    // Only filled while null, so a reference read once is kept until setOutputSpatialReference
    // replaces it.
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference.createFromInternal(mCoreGeocodeParameters.i());
    }
    return mOutputSpatialReference;
  }

  /**
   * Returns the preferred search location for the geocode operation.
   *
   * @return location to geocode from
   */
  public Point getPreferredSearchLocation() {
    if (mPreferredSearchLocation == null) {
      mPreferredSearchLocation = Point.createFromInternal(mCoreGeocodeParameters.j());
    }
    return mPreferredSearchLocation;
  }

  /**
   * Returns the list of attributes that the geocode results will include.
   *
   * @return list of attributes to include in results objects
   */
  public List<String> getResultAttributeNames() {
    if (mAttributeNames == null) {
      mAttributeNames = new ListWrapper<>(mCoreGeocodeParameters.k());
    }
    return mAttributeNames;
  }

  /**
   * Returns the geometry or extent in which to perform the searches.
   *
   * @return bounding geometry
   */
  public Geometry getSearchArea() {
    if (mSearchArea == null) {
      mSearchArea = CoreConverter.convert(mCoreGeocodeParameters.l());
    }
    return mSearchArea;
  }


  /**
   * Gets whether to store the geocoding result.
   *
   * @return whether to store the geocoding result
   * @see #setForStorage(boolean)
   */
  public boolean isForStorage() {
    return mCoreGeocodeParameters.d();
  }

  /**
   * Sets the country code for geocoding operations.
   *
   * @param countryCode country code to filter geocoding operation
   */
  public void setCountryCode(String countryCode) {
    // The core setters differ only by argument type: String here, boolean, int and double below. A
    // cast or a changed argument type would silently route the value to a different setting.
    mCoreGeocodeParameters.a(countryCode);
  }

  /**
   * Sets whether to store the geocoding result.
   *
   * @param forStorage whether to store the geocoding result
   * @see #isForStorage()
   */
  public void setForStorage(boolean forStorage) {
    mCoreGeocodeParameters.a(forStorage);
  }

  /**
   * Sets the maximum number of results returned by the geocoding service.
   *
   * @param maxResults maximum number of results of geocode
   */
  public void setMaxResults(int maxResults) {
    mCoreGeocodeParameters.a(maxResults);
  }

  /**
   * Sets the minimum score of the results to return.
   *
   * @param score minimum score of geocode
   */
  public void setMinScore(double score) {
    mCoreGeocodeParameters.a(score);
  }

  /**
   * Sets the output language code for geocoding operations.
   *
   * @param languageCode language code to localize results
   */
  public void setOutputLanguageCode(String languageCode) {
    // The language code goes through b(String); a(String) above is the country code, so the two
    // calls must not be swapped.
    mCoreGeocodeParameters.b(languageCode);
  }

  /**
   * Sets the spatial reference of the geometry objects that will be returned from geocode operations.
   *
   * @param outputSpatialReference output spatial reference for query result
   */
  public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
    // Null is allowed here and clears the value in both the core and the cache.
    CoreSpatialReference spatialReference = outputSpatialReference == null ? null : outputSpatialReference.getInternal();
    mCoreGeocodeParameters.a(spatialReference);
    // The cache is updated after the core call, so if that call throws, the cache still matches
    // the core.
    mOutputSpatialReference = outputSpatialReference;
  }

  /**
   * Sets the preferred search location for the geocode operation.
   *
   * @param preferredSearchLocation location to geocode from
   */
  public void setPreferredSearchLocation(Point preferredSearchLocation) {
    // A null location is not accepted, because it is dereferenced on the next line. Unlike the
    // output spatial reference, the location cannot be cleared here.
    Preconditions.checkNotNull(preferredSearchLocation, "preferredSearchLocation");
    mCoreGeocodeParameters.a(preferredSearchLocation.getInternal());
    mPreferredSearchLocation = preferredSearchLocation;
  }

  /**
   * Sets the geometry or extent in which to perform geocoding operation.
   *
   * @param searchArea bounding geometry
   */
  public void setSearchArea(Geometry searchArea) {
    Preconditions.checkNotNull(searchArea, "searchArea");
    // Same rule as setPreferredSearchLocation: passing null cannot clear the area.
    mCoreGeocodeParameters.a(searchArea.getInternal());
    mSearchArea = searchArea;
  }

  /**
   * Reached only through createFromInternal, which has already turned null into a null result.
   */
  private GeocodeParameters(CoreGeocodeParameters coreGeocodeParameters) {
    mCoreGeocodeParameters = coreGeocodeParameters;
  }
}
