package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeometryEngine;
/**
 * Geometric operations: projection, measurement, relations and overlay of geometries. Each operation is computed by
 * the native geometry engine; the results are wrapped in the public geometry types.
 */
public final class GeometryEngine {

  private GeometryEngine() {
  }

  /**
   * Projects a geometry to another spatial reference.
   *
   * @param geometry the geometry
   * @param spatialReference the spatialReference
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    Preconditions.checkNotNull(geometry, "geometry");
    Preconditions.checkNotNull(spatialReference, "spatialReference");
    return CoreConverter.convert(CoreGeometryEngine.project(geometry.getInternal(), spatialReference.getInternal()));
  }

  /**
   * Gets the planar area of a geometry, in the square units of its spatial reference.
   *
   * @param geometry the geometry
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static double area(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreGeometryEngine.area(geometry.getInternal());
  }

  /**
   * Gets the geodetic area of a geometry in the given unit.
   *
   * @param geometry the geometry
   * @param unit the unit
   * @param curveType the curveType
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreGeometryEngine.areaGeodetic(geometry.getInternal(), unit != null ? unit.getInternal() : null,
        CoreConverter.toCoreGeodeticCurveType(curveType));
  }

  /**
   * Gets the planar length of a geometry, in the units of its spatial reference.
   *
   * @param geometry the geometry
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static double length(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreGeometryEngine.length(geometry.getInternal());
  }

  /**
   * Gets the geodetic length of a geometry in the given unit.
   *
   * @param geometry the geometry
   * @param unit the unit
   * @param curveType the curveType
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreGeometryEngine.lengthGeodetic(geometry.getInternal(), unit != null ? unit.getInternal() : null,
        CoreConverter.toCoreGeodeticCurveType(curveType));
  }

  /**
   * Indicates whether the first geometry contains the second.
   *
   * @param container the container
   * @param within the within
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static boolean contains(Geometry container, Geometry within) {
    Preconditions.checkNotNull(container, "container");
    Preconditions.checkNotNull(within, "within");
    return CoreGeometryEngine.contains(container.getInternal(), within.getInternal());
  }

  /**
   * Densifies a geometry by adding vertices so no segment is longer than the given length.
   *
   * @param geometry the geometry
   * @param maxSegmentLength the maxSegmentLength
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry densify(Geometry geometry, double maxSegmentLength) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreConverter.convert(CoreGeometryEngine.densify(geometry.getInternal(), maxSegmentLength));
  }

  /**
   * Gets the planar distance between two geometries.
   *
   * @param geometry1 the geometry1
   * @param geometry2 the geometry2
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
    Preconditions.checkNotNull(geometry1, "geometry1");
    Preconditions.checkNotNull(geometry2, "geometry2");
    return CoreGeometryEngine.distance(geometry1.getInternal(), geometry2.getInternal());
  }

  /**
   * Gets the geodetic distance between two points.
   *
   * @param point1 the point1
   * @param point2 the point2
   * @param distanceUnit the distanceUnit
   * @param azimuthUnit the azimuthUnit
   * @param curveType the curveType
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static GeodeticDistanceResult distanceGeodetic(Point point1, Point point2, LinearUnit distanceUnit, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
    Preconditions.checkNotNull(point1, "point1");
    Preconditions.checkNotNull(point2, "point2");
    return GeodeticDistanceResult.createFromInternal(CoreGeometryEngine.distanceGeodetic(point1.getInternal(),
        point2.getInternal(), distanceUnit != null ? distanceUnit.getInternal() : null,
        azimuthUnit != null ? azimuthUnit.getInternal() : null, CoreConverter.toCoreGeodeticCurveType(curveType)));
  }

  /**
   * Indicates whether two geometries are spatially equal.
   *
   * @param geometry1 the geometry1
   * @param geometry2 the geometry2
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static boolean equals(Geometry geometry1, Geometry geometry2) {
    Preconditions.checkNotNull(geometry1, "geometry1");
    Preconditions.checkNotNull(geometry2, "geometry2");
    return CoreGeometryEngine.equals(geometry1.getInternal(), geometry2.getInternal());
  }

  /**
   * Generalizes a geometry by removing vertices within the given deviation.
   *
   * @param geometry the geometry
   * @param maxDeviation the maxDeviation
   * @param removeDegenerateParts the removeDegenerateParts
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry generalize(Geometry geometry, double maxDeviation, boolean removeDegenerateParts) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreConverter.convert(
        CoreGeometryEngine.generalize(geometry.getInternal(), maxDeviation, removeDegenerateParts));
  }

  /**
   * Finds the point of a geometry nearest to the given point.
   *
   * @param geometry the geometry
   * @param point the point
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
    Preconditions.checkNotNull(geometry, "geometry");
    Preconditions.checkNotNull(point, "point");
    return ProximityResult.createFromInternal(CoreGeometryEngine.nearestCoordinate(geometry.getInternal(), point.getInternal()));
  }

  /**
   * Folds a geometry that crosses the antimeridian into the range of its spatial reference.
   *
   * @param geometry the geometry
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry normalizeCentralMeridian(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreConverter.convert(CoreGeometryEngine.normalizeCentralMeridian(geometry.getInternal()));
  }

  /**
   * Simplifies a geometry so it is topologically correct.
   *
   * @param geometry the geometry
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry simplify(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");
    return CoreConverter.convert(CoreGeometryEngine.simplify(geometry.getInternal()));
  }

  /**
   * Gets the parts of two geometries that do not overlap.
   *
   * @param geometry1 the geometry1
   * @param geometry2 the geometry2
   * @return the result
   * @throws IllegalArgumentException if a geometry, point or spatial reference is null
   */
  public static Geometry symmetricDifference(Geometry geometry1, Geometry geometry2) {
    Preconditions.checkNotNull(geometry1, "geometry1");
    Preconditions.checkNotNull(geometry2, "geometry2");
    return CoreConverter.convert(CoreGeometryEngine.symmetricDifference(geometry1.getInternal(), geometry2.getInternal()));
  }
}
