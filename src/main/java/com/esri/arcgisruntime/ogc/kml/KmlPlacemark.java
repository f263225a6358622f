package com.esri.arcgisruntime.ogc.kml;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreKMLPlacemark;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.List;
import java.util.Map;

/**
 * A type of KmlFeature that specifies a KmlGeometry object.
 */
public final class KmlPlacemark extends KmlNode implements GeoElement {

  /**
   * All possible graphic types for KML placemark elements.
   */
  public static enum GraphicType {
    NONE,
    POINT,
    POLYLINE,
    POLYGON,
    EXTRUDED_POINT,
    EXTRUDED_POLYLINE,
    EXTRUDED_POLYGON,
    MODEL,
    MULTI_GEOMETRY,
    UNKNOWN
  }

  /**
   * This is the same object passed to super, kept with its placemark type so placemark-only core
   * calls need no cast.
   */
  private final CoreKMLPlacemark mCoreKMLPlacemark;
  private Geometry mGeometry;
  private DictionaryMap mAttributeMap;
  private ListWrapper<KmlGeometry> mKmlGeometryList;

  private static final WrapperCache.WrapperCallback<CoreKMLPlacemark, KmlPlacemark> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLPlacemark, KmlPlacemark>() {

    @Override
    public KmlPlacemark create(CoreKMLPlacemark core) {
      return new KmlPlacemark(core);
    }
  };

  private static final WrapperCache<CoreKMLPlacemark, KmlPlacemark> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Creates the core placemark for the provided geometry.
   *
   * @param geometry of the placemark.
   */
  private static CoreKMLPlacemark createCorePlacemark(KmlGeometry geometry) {
    // Checked before getInternal is called, so a null geometry fails with a named argument instead
    // of at the dereference.
    Preconditions.checkNotNull(geometry, "kmlGeometry");

    return new CoreKMLPlacemark(geometry.getInternal());
  }

  /**
   * @param corePlacemark the core placemark
   * @return the kml placemark
   */
  public static KmlPlacemark createFromInternal(CoreKMLPlacemark corePlacemark) {
    return corePlacemark != null ? WRAPPER_CACHE.get(corePlacemark) : null;
  }

  @Override
  public Point computeCalloutLocation(Point clickPoint, MapView mapView) {
    // A null click point or map view is passed to the core as null rather than rejected.
    return CoreConverter.toPoint(
        mCoreKMLPlacemark.computeCalloutLocation(clickPoint == null ? null : clickPoint.getInternal(),
                            mapView != null ? mapView.getInternal() : null)
    );
  }

  @Override
  public Map<String, Object> getAttributes() {
    if (mAttributeMap == null) {
      // Wrapped once. Later calls return the same map instance.
      mAttributeMap = new  DictionaryMap(mCoreKMLPlacemark.getAttributes());
    }
    return mAttributeMap;
  }

  /**
   * Returns the KmlGeometries contained in the placemark. The getGeometry method should be
   * used if you are only interested in extracting the geometry as a Geometry.
   *
   * @return the list of KmlGeometry
   */
  public List<KmlGeometry> getGeometries() {
    if (mKmlGeometryList == null) {
      // Wrapped once. Later calls return the same list instance.
      mKmlGeometryList = new ListWrapper<>(mCoreKMLPlacemark.getGeometries());
    }
    return mKmlGeometryList;
  }

  /**
   * Returns the converted geometry associated with the KmlFeature.
   *
   * @return the Geometry
   */
  @Override
  public Geometry getGeometry() {
    if (mGeometry == null) {
      // Cached after the first conversion. A null result is converted again on the next call.
      mGeometry = CoreConverter.toGeometry(mCoreKMLPlacemark.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Returns the graphic type for a KmlFeature.
   *
   * @return the GraphicType
   */
  public GraphicType getGraphicType() {
    return CoreConverter.toGraphicType(mCoreKMLPlacemark.getGraphicType());
  }

  @Override
  public void setGeometry(Geometry geometry) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Constructs a new KmlPlacemark with the provided geometry.
   *
   * @param geometry of the placemark.
   */
  public KmlPlacemark(KmlGeometry geometry) {
    // Validation sits in a static helper because the argument to this(...) must be computed before
    // any statement can run.
    this(createCorePlacemark(geometry));
  }

  private KmlPlacemark(
      CoreKMLPlacemark corePlacemark) {
    super(corePlacemark);
    mCoreKMLPlacemark = corePlacemark;
  }
}
