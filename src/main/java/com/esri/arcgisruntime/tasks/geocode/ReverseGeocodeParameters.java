package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreReverseGeocodeParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

import java.util.List;

/**
 * Reverse geocoding parameters object defining the search criteria.
 */
public final class ReverseGeocodeParameters {

  /**
   * The core object holds the values and these fields cache wrappers around it. Edits made through
   * getInternal() bypass caches that are already filled.
   */
  private final CoreReverseGeocodeParameters mCoreReverseGeocodeParameters;

  private SpatialReference mOutputSpatialReference;
  private List<String> mFeatureTypes;
  private v<String> mAttributeNames;

  /**
   * Constructs a reverse geocode parameter object.
   */
  public ReverseGeocodeParameters() {
    mCoreReverseGeocodeParameters = new CoreReverseGeocodeParameters();
  }

  /**
   * Null in gives null out; the core object is wrapped, not copied here.
   */
  public static ReverseGeocodeParameters createFromInternal(CoreReverseGeocodeParameters coreReverseGeocodeParameters) {
    if (coreReverseGeocodeParameters == null) {
      return null;
    }
    return new ReverseGeocodeParameters(coreReverseGeocodeParameters);
  }

  /**
   * Returns the feature types used to include or exclude the type of features returned.
   *
   * @return list of feature types for search
   */
  public List<String> getFeatureTypes() {
    if (mFeatureTypes == null) {
      // Built once; the same list instance is returned on each later call.
      mFeatureTypes = new ListWrapper<>(mCoreReverseGeocodeParameters.b());
    }
    return mFeatureTypes;
  }

  /**
   * Returns this reverse geocode parameters' internal core reverse geocode parameters.
   *
   * @return internal core reverse geocode parameters
   */
  public CoreReverseGeocodeParameters getInternal() {
    return mCoreReverseGeocodeParameters;
  }

  /**
   * Returns the maximum distance from the input location that will be considered a match.
   *
   * @return maximum distance of reverse geocode operation
   */
  public double getMaxDistance() {
    // Distance, result count, language and storage flag are read from the core on every call and
    // never cached.
    return mCoreReverseGeocodeParameters.e();
  }

  /**
   * Returns the maximum number of results that can be returned by the geocoding service.
   *
   * @return maximum number of results
   */
  public int getMaxResults() {
    return mCoreReverseGeocodeParameters.f();
  }

  /**
   * Returns the output language code for geocoding operations.
   *
   * @return output language code for geocode result return
   */
  public String getOutputLanguageCode() {
    return mCoreReverseGeocodeParameters.g();
  }

  /**
   * Returns the spatial reference of the geometry objects that are returned from geocode operations.
   *
   * @return spatial reference of result geometry
   */
  public SpatialReference getOutputSpatialReference() {
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference.createFromInternal(mCoreReverseGeocodeParameters.h());
    }
    return mOutputSpatialReference;
  }

  /**
   * Returns the list of attributes that the geocode results will include.
   *
   * @return list of attributes to include in results objects
   */
  public List<String> getResultAttributeNames() {
    if (mAttributeNames == null) {
      mAttributeNames = new ListWrapper<>(mCoreReverseGeocodeParameters.i());
    }
    return mAttributeNames;
  }

  /**
   * Returns whether to store the geocoding result.
   *
   * @return whether to store the geocoding result
   * @see #setForStorage(boolean)
   */
  public boolean isForStorage() {
    return mCoreReverseGeocodeParameters.c();
  }

  /**
   * Sets whether to store the geocoding result.
   *
   * @param forStorage whether to store the geocoding result
   * @see #isForStorage()
   */
  public void setForStorage(boolean forStorage) {
    mCoreReverseGeocodeParameters.a(forStorage);
  }

  /**
   * Sets the maximum distance from the input location that will be considered a match.
   *
   * @param maxDistance maximum distance of reverse geocode operation
   */
  public void setMaxDistance(double maxDistance) {
    // These core setters differ only by argument type: double here, boolean, int and String
    // elsewhere. For example, a((int) maxDistance) would set the maximum result count instead.
    mCoreReverseGeocodeParameters.a(maxDistance);
  }

  /**
   * Sets the maximum number of results returned by the geocoding service.
   *
   * @param maxResults maximum number of results of reverse geocode
   */
  public void setMaxResults(int maxResults) {
    mCoreReverseGeocodeParameters.a(maxResults);
  }

  /**
   * Sets the output language code for geocoding operations.
   *
   * @param languageCode language code to localize results
   */
  public void setOutputLanguageCode(String languageCode) {
    mCoreReverseGeocodeParameters.a(languageCode);
  }

  /**
   * Sets the spatial reference of the geometry objects that will be returned from geocode operations.
   *
   * @param reverseOutputSpatialReference output spatial reference for query result
   */
  public void setOutputSpatialReference(SpatialReference reverseOutputSpatialReference) {
    // Null is accepted and clears the value in both the core and the cache.
    CoreSpatialReference spatialReference = reverseOutputSpatialReference == null ? null : reverseOutputSpatialReference.getInternal();
    mCoreReverseGeocodeParameters.a(spatialReference);
    // Assigned after the core call, so a throwing core call leaves the cache unchanged.
    mOutputSpatialReference = reverseOutputSpatialReference;
  }

  private ReverseGeocodeParameters(CoreReverseGeocodeParameters reverseGeocodeParameters) {
    mCoreReverseGeocodeParameters = reverseGeocodeParameters;
  }

}
