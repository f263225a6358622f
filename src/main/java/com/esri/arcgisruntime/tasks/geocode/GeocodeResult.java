package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreGeocodeResult;

import java.util.Collections;
import java.util.Map;

/**
 * Result generated from a geocoding operation through a {@link LocatorTask}.
 */
public final class GeocodeResult {

  /**
   * A read-only view over one core result. The geometry and attribute getters build their wrapper
   * on first use and then return the cached one.
   */
  private final CoreGeocodeResult mCoreGeocodeResult;
  private Map<String, Object> mAttributes;
  private Point mDisplayLocation;
  private Envelope mExtent;
  private Point mInputLocation;
  private Point mRouteLocation;

  private GeocodeResult(CoreGeocodeResult result) {
    mCoreGeocodeResult = result;
  }

  /**
   * Null in gives null out; a non-null core result is wrapped, not copied here.
   */
  public static GeocodeResult createFromInternal(CoreGeocodeResult result) {
    if (result != null) {
      return new GeocodeResult(result);
    }
    return null;
  }

  /**
   * Returns the attributes associated with this geocode result.
   *
   * @return the attributes associated with this geocode result
   */
  public Map<String, Object> getAttributes() {
    if (mAttributes == null) {
      // The unmodifiable view makes put or remove on the returned map throw
      // UnsupportedOperationException.
      mAttributes = Collections
          .unmodifiableMap(new DictionaryMap<>(mCoreGeocodeResult.b()));
    }
    return mAttributes;
  }

  /**
   * Returns the display location of the result.
   *
   * @return the display location
   */
  public Point getDisplayLocation() {
    if (mDisplayLocation == null) {
      mDisplayLocation = Point.createFromInternal(mCoreGeocodeResult.c());
    }
    return mDisplayLocation;
  }

  /**
   * Returns a rectangular area within which the result is relevant.
   *
   * @return bounding rectangle
   */
  public Envelope getExtent() {
    if (mExtent == null) {
      mExtent = Envelope.createFromInternal(mCoreGeocodeResult.d());
    }
    return mExtent;
  }

  /**
   * Returns the geocode result's input location.
   *
   * @return input location
   */
  public Point getInputLocation() {
    if (mInputLocation == null) {
      mInputLocation = Point.createFromInternal(mCoreGeocodeResult.f());
    }
    return mInputLocation;
  }

  /**
   * Returns this geocode result's internal core geocode result.
   *
   * @return internal core geocode result
   */
  public CoreGeocodeResult getInternal() {
    return mCoreGeocodeResult;
  }

  /**
   * Returns the text label of the result.
   *
   * @return text label of result
   */
  public String getLabel() {
    // The label and the score are read from the core on every call and never cached.
    return mCoreGeocodeResult.g();
  }

  /**
   * Returns the result's routing point.
   *
   * @return routing point
   */
  public Point getRouteLocation() {
    if (mRouteLocation == null) {
      mRouteLocation = Point.createFromInternal(mCoreGeocodeResult.h());
    }
    return mRouteLocation;
  }

  /**
   * Returns the geocoding score.
   *
   * @return score of geocode operation
   */
  public double getScore() {
    return mCoreGeocodeResult.i();
  }

}
