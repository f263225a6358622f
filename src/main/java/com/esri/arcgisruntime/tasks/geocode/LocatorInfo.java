package com.esri.arcgisruntime.tasks.geocode;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreLocatorInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Metadata information of a {@link LocatorTask}.
 */
public final class LocatorInfo {

  /**
   * The list, map and spatial reference getters cache on first call. The string and flag getters
   * go to the core every time.
   */
  private final CoreLocatorInfo mCoreLocatorInfo;

  private Map<String, String> mProperties;
  private List<LocatorAttribute> mIntersectionResultAttributes;
  private List<LocatorAttribute> mResultAttributes;
  private List<LocatorAttribute> mSearchAttributes;
  private SpatialReference mSpatialReference;

  private LocatorInfo(CoreLocatorInfo locatorInfo) {
    mCoreLocatorInfo = locatorInfo;
  }

  /**
   * Null in gives null out; the core info is wrapped, not copied here.
   */
  public static LocatorInfo createFromInternal(CoreLocatorInfo coreLocatorInfo) {
    if (coreLocatorInfo != null) {
      return new LocatorInfo(coreLocatorInfo);
    }
    return null;
  }

  /**
   * Returns a description of the locator.
   *
   * @return description of locator
   */
  public String getDescription() {
    return mCoreLocatorInfo.b();
  }

  /**
   * Returns this locator info's internal core locator info.
   *
   * @return internal core locator info
   */
  public CoreLocatorInfo getInternal() {
    return mCoreLocatorInfo;
  }

  /**
   * Returns a list of output fields that can be returned from an intersections search.
   *
   * @return list of intersection result attributes
   */
  public List<LocatorAttribute> getIntersectionResultAttributes() {
    if (mIntersectionResultAttributes == null) {
      // Intersection, result and search attributes each come from their own core list. Swapping
      // the calls in these three getters would return the wrong fields.
      mIntersectionResultAttributes = i0
          .a(mCoreLocatorInfo.d());
    }
    return mIntersectionResultAttributes;
  }

  /**
   * Returns the name of the locator.
   *
   * @return name of locator
   */
  public String getName() {
    return mCoreLocatorInfo.e();
  }

  /**
   * Returns a dictionary of additional general information associated with the service.
   *
   * @return service properties
   */
  public Map<String, String> getProperties() {
    if (mProperties == null) {
      // Read-only view: put or remove on the returned map throws UnsupportedOperationException.
      mProperties = Collections
          .unmodifiableMap(new DictionaryMap<>(mCoreLocatorInfo.f()));
    }
    return mProperties;
  }

  /**
   * Returns the list of result output fields that can be returned from the {@link LocatorTask}.
   *
   * @return result attributes
   */
  public List<LocatorAttribute> getResultAttributes() {
    if (mResultAttributes == null) {
      mResultAttributes = i0
          .a(mCoreLocatorInfo.g());
    }
    return mResultAttributes;
  }

  /**
   * Returns the list of input fields that can be used to geocode addresses with the {@link LocatorTask}.
   *
   * @return list of search attributes
   */
  public List<LocatorAttribute> getSearchAttributes() {
    if (mSearchAttributes == null) {
      mSearchAttributes = i0
          .a(mCoreLocatorInfo.h());
    }
    return mSearchAttributes;
  }

  /**
   * Returns the spatial reference of the locator.
   *
   * @return spatial reference of results
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreLocatorInfo.i());
    }
    return mSpatialReference;
  }

  /**
   * Returns the version of the service.
   *
   * @return version of service
   */
  public String getVersion() {
    return mCoreLocatorInfo.n();
  }

  /**
   * Returns true if the {@link LocatorTask} supports addresses.
   *
   * @return whether {@link LocatorTask} supports addresses
   */
  public boolean isSupportsAddresses() {
    return mCoreLocatorInfo.j();
  }

  /**
   * Returns true if the {@link LocatorTask} supports intersections.
   *
   * @return whether {@link LocatorTask} supports intersections.
   */
  public boolean isSupportsIntersections() {
    return mCoreLocatorInfo.k();
  }

  /**
   * Returns true if the {@link LocatorTask} supports POI (Points of Interest).
   *
   * @return whether {@link LocatorTask} supports points of interest.
   */
  public boolean isSupportsPoi() {
    return mCoreLocatorInfo.l();
  }

  /**
   * Returns true if the {@link LocatorTask} supports suggestions.
   *
   * @return whether {@link LocatorTask} supports suggestions.
   */
  public boolean isSupportsSuggestions() {
    return mCoreLocatorInfo.m();
  }

}
