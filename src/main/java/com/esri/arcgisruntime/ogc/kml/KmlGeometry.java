package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreKMLGeometry;

/**
 * KML geometry used to provide geometry information for other KML nodes, such as {@link KmlGroundOverlay}, 
 * {@link KmlPlacemark}, and {@link KmlTour}.
 */
public final class KmlGeometry {

  private final CoreKMLGeometry mCoreKMLGeometry;
  /**
   * Holds the caller's geometry when built through a public constructor. Otherwise it is filled on
   * the first getGeometry call and kept from then on.
   */
  private Geometry mGeometry;

  /**
   * Creates a KML geometry object with the given geometry and {@code KmlAltitudeMode}.
   * 
   * @param geometry A {@link Geometry geometry} object.
   * @param kmlAltitudeMode A KML altitude mode object.
   * @throws IllegalArgumentException if {@code geometry} is {@code null} or {@code kmlAltitudeMode} is
   *         {@code null}.
   */
  public KmlGeometry(Geometry geometry, KmlAltitudeMode kmlAltitudeMode) {
    // Both flags default to false. Every public constructor ends in the four-argument one, so
    // argument checks live in one place.
    this(geometry, kmlAltitudeMode, false, false);
  }

  /**
   * Creates a KML geometry object with the given geometry, {@code KmlAltitudeMode}, and extruded flag.
   * 
   * @param geometry A {@link Geometry geometry} object.
   * @param kmlAltitudeMode A KML altitude mode object.
   * @param extruded {@code true} if the geometry is extruded, else {@code false}.
   * @throws IllegalArgumentException if {@code geometry} is {@code null} or {@code kmlAltitudeMode} is
   *         {@code null}.
   */
  public KmlGeometry(Geometry geometry, KmlAltitudeMode kmlAltitudeMode, boolean extruded) {
    this(geometry, kmlAltitudeMode, extruded, false);
  }

  /**
   * Creates a KML geometry object with the given geometry, {@code KmlAltitudeMode}, extruded flag and
   * tessellated flag.
   * 
   * @param geometry A {@link Geometry geometry} object.
   * @param kmlAltitudeMode A KML altitude mode object.
   * @param extruded {@code true} if the geometry is extruded, else {@code false}.
   * @param tessellated {@code true} if the geometry is tessellated, else {@code false}.
   * @throws IllegalArgumentException if {@code geometry} is {@code null} or {@code kmlAltitudeMode} is
   *         {@code null}.
   */
  public KmlGeometry(Geometry geometry, KmlAltitudeMode kmlAltitudeMode, boolean extruded, boolean tessellated) {
    // Both arguments are checked before the core object is built, so a null never reaches
    // CoreConverter or the core constructor.
    Preconditions.checkValid(geometry, "geometry");
    Preconditions.checkValid(kmlAltitudeMode, "kmlAltitudeMode");
    mCoreKMLGeometry = new CoreKMLGeometry(geometry.getInternal(), CoreConverter.convert(kmlAltitudeMode), extruded,
        tessellated);
    // Keeping the passed instance lets getGeometry return the caller's own object without
    // converting back from the core.
    mGeometry = geometry;
  }

  /**
   * Leaves mGeometry null, so getGeometry converts from the core object on first use.
   */
  private KmlGeometry(CoreKMLGeometry coreKMLGeometry) {
    mCoreKMLGeometry = coreKMLGeometry;
  }

  /**
   * Creates a KML geometry object from its corresponding internal core object.
   * 
   * @param coreKMLGeometry A core KML geometry object.
   * @return A KML geometry object.
   */
  public static KmlGeometry createFromInternal(CoreKMLGeometry coreKMLGeometry) {
    // There is no wrapper cache here: each call makes a new KmlGeometry, so two results for the
    // same core object are distinct instances. Null in gives null out.
    return (coreKMLGeometry != null) ? new KmlGeometry(coreKMLGeometry) : null;
  }

  /**
   * Gets the KML altitude mode of this geometry.
   * 
   * @return The altitude mode of this geometry.
   */
  public KmlAltitudeMode getAltitudeMode() {
    return CoreConverter.convert(mCoreKMLGeometry.b());
  }

  /**
   * Gets the {@link Geometry geometry} of this KML geometry object.
   * 
   * @return The geometry object, or {@code null} if not set.
   */
  public Geometry getGeometry() {
    // A null result is not remembered, so the conversion is tried again on the next call.
    if (mGeometry == null) {
      mGeometry = CoreConverter.convert(mCoreKMLGeometry.c());
    }
    return mGeometry;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML geometry object.
   */
  public CoreKMLGeometry getInternal() {
    return mCoreKMLGeometry;
  }

  /**
   * Gets the KML geometry type.
   * 
   * @return The KML geometry type.
   */
  public Type getType() {
    return CoreConverter.convert(mCoreKMLGeometry.g());
  }

  /**
   * Gets a value indicating if the KML geometry is extruded below its altitude.
   * 
   * @return {@code true} if the KML geometry is extruded below its altitude, else {@code false}.
   */
  public boolean isExtruded() {
    return mCoreKMLGeometry.e();
  }

  /**
   * Gets a value indicating if the KML geometry follows the curvature of the earth between its path points. If
   * {@code isTessellated} is {@code false}, KML geometry is connected by straight line segments in 3D space.
   * 
   * @return {@code true} if the KML geometry follows the curvature of the earth between its path points, else
   *         {@code false}.
   */
  public boolean isTessellated() {
    return mCoreKMLGeometry.f();
  }

  /**
   * KML geometry types.
   */
  public enum Type {
    /** Point type. */
    POINT,
    /** Polyline type. */
    POLYLINE,
    /** Polygon type. */
    POLYGON,
    /** Model type. */
    MODEL,
    /** Unknown type. */
    UNKNOWN
  }

}
