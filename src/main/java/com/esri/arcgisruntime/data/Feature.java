package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.a.q.d;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.Map;

/**
 * A feature made up of a geometry and a set of key-value attribute pairs. The {@link FeatureTable} the feature belongs
 * to can be accessed using {@link #getFeatureTable()}.
 */
public class Feature implements GeoElement {
  private final CoreFeature mCoreFeature;
  private Geometry mGeometry;
  private FeatureTable mFeatureTable;
  private d mAttributeMap;

  /**
   * Instances come only from createFromInternal or subclasses, which always wrap an existing core
   * feature.
   */
  protected Feature(CoreFeature coreFeature) {
    mCoreFeature = coreFeature;
  }

  /**
   * Does nothing here. Every public accessor calls it first, so a subclass can override it to
   * reject calls.
   */
  protected void checkIsDisposed() {
  }

  private void resetCachedValues() {
    checkIsDisposed();
    // The attribute map instance itself is kept, so a map returned earlier by getAttributes is
    // still the one returned after a refresh.
    clearAttributeMap();
    if (mGeometry != null
          && !mGeometry.getInternal().a(mCoreFeature.h())) {
      // A dropped geometry is rebuilt from the core feature on the next getGeometry call.
      mGeometry = null;
    }
  }

  public static Feature createFromInternal(CoreFeature coreFeature) {
    return (coreFeature != null) ? new Feature(coreFeature) : null;
  }

  protected void clearAttributeMap() {
    if (mAttributeMap != null) {
      mAttributeMap.a();
    }
  }

  @Override
  public Point computeCalloutLocation(Point clickPoint, MapView mapView) {
    checkIsDisposed();
    return CoreConverter.convert(mCoreFeature
          .a((clickPoint != null) ?
                clickPoint.getInternal() : null,
                (mapView != null) ? mapView.getInternal() : null));
  }

  @Override
  public Map<String, Object> getAttributes() {
    checkIsDisposed();
    // Built once and then reused, so every caller shares the same map instance.
    if (mAttributeMap == null) {
      mAttributeMap = new d(mCoreFeature.c());
    }
    return mAttributeMap;
  }

  /**
   * Gets the FeatureTable this feature belongs to.
   */
  public FeatureTable getFeatureTable() {
    checkIsDisposed();
    // Only a non-null table is cached. A null result is looked up again on the next call.
    if (mFeatureTable == null) {
      mFeatureTable = j
            .a(mCoreFeature.g());
    }
    return mFeatureTable;
  }

  @Override
  public Geometry getGeometry() {
    checkIsDisposed();
    if (mGeometry == null) {
      mGeometry = CoreConverter.convert(mCoreFeature.h());
    }
    return mGeometry;
  }

  /**
   * Internal use only.
   */
  public CoreFeature getInternal() {
    return mCoreFeature;
  }

  /**
   * Refreshes this feature from its source. When the refresh succeeds, the cached attributes are cleared and the
   * cached geometry is dropped if it no longer matches the feature's geometry.
   *
   * @return true if the feature was refreshed
   */
  public boolean refresh() {
    checkIsDisposed();
    // Cached values are reset only when the core reports a refresh. On false, the old attributes
    // and geometry stay as they were.
    boolean wasRefreshed = mCoreFeature.l();
    if (wasRefreshed) {
      resetCachedValues();
    }
    return wasRefreshed;
  }

  @Override
  public void setGeometry(Geometry geometry) {
    checkIsDisposed();
    // The core feature is updated first, and then the cache holds the caller's instance. Passing
    // null empties the cache, so the next getGeometry reads the geometry back from the core
    // feature.
    mCoreFeature.a((geometry != null) ? geometry.getInternal() : null);
    mGeometry = geometry;
  }
}
