package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The base class that geometries must extend. The spatial reference of a geometry represents a coordinate space that
 * defines the coordinate systems, coordinate transformations, and domain and resolution of values for operations.
 */
public abstract class Geometry implements JsonSerializable {

  /**
   * May be null. Subclasses can fill it lazily through getInternal, which is why most methods call
   * getInternal() before reading it.
   */
  protected CoreGeometry mCoreGeometry;
  protected SpatialReference mSpatialReference;
  private Map<String, Object> mUnknownJson;
  /**
   * Only ever set here to an empty unmodifiable map, as is the unknown map above.
   */
  private Map<String, Object> mUnsupportedJson;
  private Envelope mEnvelope;

  /**
   * Creates a {@link Geometry} from the given JSON.
   * <p>
   * Example Point json:
   * <pre>
   * {
   *    "spatialReference": {
   *       "wkid": 4326
   *   },
   *   "x": 21,
   *   "y": 32
   * }
   * </pre>
   * @param json the JSON to parse
   * @return a geometry able to be cast to the appropriate geometry type
   */
  public static Geometry fromJson(String json) {
    Preconditions.checkNotEmpty(json, "json");
    return CoreConverter.convert(CoreGeometry.fromJson(json));
  }

  /**
   * Indicates whether this geometry is equal to the given object.
   *
   * @param obj A geometry to which this geometry is compared for equality.
   * @return true if the given geometry is equivalent to this geometry, false otherwise
   */
  @Override
  public boolean equals(Object obj) {
    // A null argument fails instanceof and returns false. Otherwise the core geometries decide
    // equality.
    if (obj instanceof Geometry) {
      return getInternal().isEqualTo(((Geometry) obj).getInternal());
    } else {
      return false;
    }
  }

  /**
   * Represents the dimension of topology map, one of:
   * <p>
   * {@link GeometryDimension#AREA GeometryDimension.AREA}
   * <p>
   * {@link GeometryDimension#LINE GeometryDimension.LINE}
   * <p>
   * {@link GeometryDimension#POINT GeometryDimension.POINT}
   * <p>
   * {@link GeometryDimension#UNKNOWN GeometryDimension.UNKNOWN}
   *
   * @return the dimension of topology map
   */
  public GeometryDimension getDimension() {
    CoreGeometry internal = getInternal();
    return internal != null ? CoreConverter.convert(internal.getDimension()) : GeometryDimension.UNKNOWN;
  }

  /**
   * Gets the extent of the geometry. This will be lazily initialized from the native implementation and cached to be
   * used again.
   *
   * @return the extent of the geometry, or null if there is no core geometry
   */
  public Envelope getExtent() {
    // The envelope is cached only when a core geometry exists, so a missing geometry is retried on
    // every call instead of caching null.
    if (mEnvelope == null) {
      // subclasses may create mCoreGeometry here
      getInternal();
      if (mCoreGeometry != null) {
        mEnvelope = new Envelope(mCoreGeometry.getExtent());
      }
    }
    return mEnvelope;
  }

  /**
   * Gets the type of geometry. In most cases, you shouldn't use this property and should cast to the specific geometry
   * type directly.
   *
   * @return the geometry type, or Unknown if there is no core geometry
   */
  public GeometryType getGeometryType() {
    CoreGeometry internal = getInternal();
    return internal != null ? CoreConverter.convert(internal.getGeometryType()) : GeometryType.UNKNOWN;
  }

  /**
   * Gets a reference to the core type geometry.
   *
   * @return the core geometry reference type
   */
  public CoreGeometry getInternal() {
    return mCoreGeometry;
  }

  /**
   * Gets the spatial reference of the geometry.
   *
   * @return the spatial reference or null if it is not set
   */
  public SpatialReference getSpatialReference() {
    // Cached only once a core geometry exists. With no core, the field is returned as is, and that
    // may be null.
    if (mSpatialReference == null && mCoreGeometry != null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreGeometry.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Provides a map containing any parts of the geometry data read from a JSON string that are unknown to the runtime.
   *
   * @return an unmodifiable map representing any unknown parts of the parsed JSON
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // Created lazily as an empty read-only map, so callers never get null and cannot add
      // entries.
      mUnknownJson = Collections.unmodifiableMap(new HashMap<>(0));
    }
    return mUnknownJson;
  }

  /**
   * Provides a map containing any part of the geometry data read from a JSON string that has been recognized by the
   * runtime, but is unsupported.
   *
   * @return an unmodifiable map representing any parts of the parsed JSON pertaining to unsupported geometry
   * definition
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new HashMap<>(0));
    }
    return mUnsupportedJson;
  }

  /**
   * Gets a value indicating whether the geometry has any curves in it.
   *
   * @return true if the geometry has curves, false otherwise
   */
  public boolean hasCurves() {
    CoreGeometry internal = getInternal();
    return internal != null && internal.hasCurves();
  }

  /**
   * Gets a value indicating whether the geometry has M coordinate.
   *
   * @return true if the geometry has M values, false otherwise
   */
  public boolean hasM() {
    CoreGeometry internal = getInternal();
    return internal != null && internal.hasM();
  }

  /**
   * Gets a value indicating whether geometry has Z coordinate.
   *
   * @return true if the geometry has Z values, false otherwise
   */
  public boolean hasZ() {
    CoreGeometry internal = getInternal();
    return internal != null && internal.hasZ();
  }


  /**
   * Overrides hashCode() to provide a hash code from the core geometry, or from the spatial reference if there is no
   * core geometry.
   *
   * @return hash code identifying the object
   */
  @Override
  public int hashCode() {
    // Uses the core hash when a core exists, otherwise the spatial reference hash, otherwise 0.
    // The long core hash is cast to int, keeping its low 32 bits.
    return mCoreGeometry == null ? mSpatialReference == null ? 0 : mSpatialReference.hashCode() : (int)mCoreGeometry.getHash();

  }

  /**
   * Provides a value indicating whether the geometry is empty.
   *
   * @return true if the geometry is empty or there is no core geometry, false otherwise
   */
  public boolean isEmpty() {
    CoreGeometry internal = getInternal();
    return internal == null || internal.isEmpty();
  }

  /**
   * Serializes the geometry to JSON.
   *
   * @return the geometry serialized in JSON, or "{}" if there is no core geometry
   */
  @Override
  public String toJson() {
    CoreGeometry internal = getInternal();
    // Returns "{}" rather than null when there is no core geometry, so callers always get a JSON
    // object.
    return internal != null ? internal.toJson() : "{}";
  }


  /**
   * Indicates whether this geometry is equal to the given geometry within the given tolerance.
   *
   * @param geometry A geometry to which this geometry is compared for equality.
   * @param tolerance Tolerance defining the maximum distance from a point in one of the geometries to the associated
   * corresponding vertex in the other geometry to consider them equal.
   * @return true if the given geometry is spatially equal to this geometry, within the specified tolerance, and false
   * otherwise
   */
  public boolean equals(Geometry geometry, double tolerance) {
    // A null argument returns false without reaching the core comparison.
    return geometry != null && getInternal().isEqualTo(geometry.getInternal(), tolerance);
  }

  /**
   * Creates a Geometry from the given JSON, assigning the given {@link SpatialReference}.
   *
   * @param json the json to parse
   * @param spatialReference to be assigned to a geometry, may be null
   *
   * @return a geometry able to be cast to the appropriate geometry type
   */
  public static Geometry fromJson(String json, SpatialReference spatialReference) {
    Preconditions.checkNotEmpty(json, "json");

    // A null spatial reference is passed to the core as null rather than rejected.
    return CoreConverter.convert(
        CoreGeometry.fromJson(json, spatialReference != null ? spatialReference.getInternal() : null));
  }
}
