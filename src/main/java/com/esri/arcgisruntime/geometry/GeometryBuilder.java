package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder;

/**
 * The base class for various geometry builders. Geometry builders are useful for constructing and editing geometries.
 */
public abstract class GeometryBuilder {
  protected final CoreGeometryBuilder mCoreGeometryBuilder;
  /**
   * Cached from the core on first read and never reset by this class. Subclasses can write it
   * through the protected field.
   */
  protected SpatialReference mSpatialReference;
  protected boolean mUseNonCoreEquals;
  /**
   * Cached extent. setDirty clears it so the next getExtent rebuilds it from the core.
   */
  private Envelope mEnvelope;


  protected GeometryBuilder(CoreGeometryBuilder coreGeometryBuilder) {
    mCoreGeometryBuilder = coreGeometryBuilder;
  }

  /**
   * Creates a GeometryBuilder for the given type with the given spatial reference.
   *
   * @param geometryType the geometry type
   * @param spatialReference the spatial reference, may be null
   * @return a new GeometryBuilder
   */
  public static GeometryBuilder create(GeometryType geometryType, SpatialReference spatialReference) {
    Preconditions.checkNotNull(geometryType, "geometryType");

    // The converter returns the builder subclass that matches the core builder type. A null
    // spatial reference is forwarded as null.
    return  CoreConverter.convert(CoreGeometryBuilder.create(CoreConverter.convert(geometryType),
        spatialReference == null ? null : spatialReference.getInternal()));
  }

  /**
   * Creates a GeometryBuilder from the given geometry.
   *
   * @param geometry the geometry to create geometry builder from
   * @return a new geometry builder for the given geometry.
   */
  public static GeometryBuilder create(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");

    return CoreConverter.convert(CoreGeometryBuilder.create(geometry.getInternal()));
  }

  /**
   * Gets the specific type of this GeometryBuilder.
   *
   * @return the subtype of builder
   */
  public GeometryBuilderType getBuilderType() {
    return CoreConverter.convert(mCoreGeometryBuilder.getBuilderType());
  }

  /**
   * Gets the extent of builder.
   *
   * @return the envelope
   */
  public Envelope getExtent() {
    if (mEnvelope == null) {
      // Computed from the core only when the cache is empty. It stays valid until a change calls
      // setDirty.
      mEnvelope = new Envelope(getInternal().getExtent());
    }
    return mEnvelope;
  }

  /**
   * Gets the internal core geometry builder.
   *
   * @return the internal geometry builder
   */
  CoreGeometryBuilder getInternal() {
    return mCoreGeometryBuilder;
  }

  /**
   * Gets the spatial reference of the builder.
   *
   * @return the spatial reference
   */
  public SpatialReference getSpatialReference() {
    // Read from the core once and reused afterwards, even if the core spatial reference later
    // changes.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreGeometryBuilder.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Gets a Boolean value indicating whether the geometry of the builder has any curve segments.
   *
   * @return true if this geometry builder has any curve segments, false otherwise
   */
  public boolean hasCurves() {
    return mCoreGeometryBuilder.hasCurves();
  }

  /**
   * Gets a Boolean value indicating whether the geometry of the builder has M values.
   *
   * @return true if this geometry builder has M values, false otherwise
   */
  public boolean hasM() {
    return mCoreGeometryBuilder.hasM();
  }

  /**
   * Gets a Boolean value indicating whether the geometry of the builder has Z values.
   *
   * @return true if this geometry builder has Z values, false otherwise
   */
  public boolean hasZ() {
    return mCoreGeometryBuilder.hasZ();
  }

  /**
   * Gets a boolean value indicating whether the geometry is empty.
   *
   * @return true if the geometry is empty, false otherwise
   */
  public boolean isEmpty() {
    return mCoreGeometryBuilder.isEmpty();
  }

  /**
   * Gets a Boolean value indicating whether the sketch of the builder is valid.
   *
   * @return true if the sketch is valid, false otherwise
   */
  public boolean isSketchValid() {
    return mCoreGeometryBuilder.isSketchValid();
  }

  /**
   * Replaces the actual geometry of this builder with the given geometry
   *
   * @param geometry the geometry to replace the current sketch with
   * @throws NullPointerException if geometry is null
   */
  public void replaceGeometry(Geometry geometry) {
    if (geometry == null) {
      // Throws NullPointerException directly rather than using Preconditions, with a message in
      // the same format.
      throw new NullPointerException(String.format("Parameter %s must not be null", "geometry"));
    }

    // The cache is cleared before the core is changed, so a stale extent is not kept even if
    // replaceGeometry fails part way.
    setDirty();
    mCoreGeometryBuilder.replaceGeometry(geometry.getInternal());
  }

  /**
   * Marks this geometry builder changed so that the cached extent is generated again
   */
  protected void setDirty() {
    // Every change to the builder's geometry must call this, or getExtent keeps returning the old
    // envelope.
    mEnvelope = null;
  }

  /**
   * Builds a Geometry from this builder.
   *
   * @return the built geometry
   */
  public abstract Geometry toGeometry();

}
