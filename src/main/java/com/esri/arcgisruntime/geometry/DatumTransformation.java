package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreDatumTransformation;

/**
 * When two projected coordinate systems use different datums or using the same geographic coordinate systems (one might
 * use a geographic coordinate system that is based on a different datum from the other), the datums have to be
 * converted. DatumTransformation is the abstract base class for datum transformations.
 */
public abstract class DatumTransformation {
  /**
   * Both spatial references are wrapped lazily on first request and then reused, so repeated
   * getters return the same wrapper.
   */
  private SpatialReference mInputSpatialReference;
  private SpatialReference mOutputSpatialReference;
  private final CoreDatumTransformation mCoreDatumTransformation;

  protected DatumTransformation(CoreDatumTransformation coreDatumTransformation) {
    // There is no null check here. equals, hashCode and getName all dereference this field, so
    // subclasses must pass a non-null core object.
    mCoreDatumTransformation = coreDatumTransformation;
  }

  @Override
  public boolean equals(Object obj) {
    boolean isEqual = false;
    if (obj instanceof DatumTransformation) {
      // Equality is decided by the core objects, not by wrapper identity. hashCode also comes from
      // the core, which keeps the two consistent.
      isEqual = mCoreDatumTransformation.isEqualTo(((DatumTransformation) obj).mCoreDatumTransformation);
    }
    return isEqual;
  }

  /**
   * Gets the input spatial reference.
   *
   * @return the input SpatialReference
   */
  public SpatialReference getInputSpatialReference() {
    if (mInputSpatialReference == null) {
      mInputSpatialReference = SpatialReference.createFromInternal(mCoreDatumTransformation.getInputSpatialReference());
    }
    return mInputSpatialReference;
  }

  public CoreDatumTransformation getInternal() {
    return mCoreDatumTransformation;
  }

  /**
   * Gets the inverse of a DatumTransformation.
   *
   * @return the inverted DatumTransformation.
   */
  public abstract DatumTransformation getInverse();

  /**
   * Gets the name of a DatumTransformation
   *
   * @return the name of a DatumTransformation
   */
  public String getName() {
    return mCoreDatumTransformation.getName();
  }

  /**
   * Gets the output spatial reference.
   *
   * @return the output SpatialReference
   */
  public SpatialReference getOutputSpatialReference() {
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference.createFromInternal(mCoreDatumTransformation.getOutputSpatialReference());
    }
    return mOutputSpatialReference;
  }

  @Override
  public int hashCode() {
    // The core hash is narrowed to int by the cast, so only its low 32 bits take part.
    return (int) mCoreDatumTransformation.getHashCode();
  }

  /**
   * Checks whether files needed by the projection engine for this transformation are missing.
   *
   * @return true If the DatumTransformation doesn't have the files needed to load the projection engine.
   */
  public boolean isMissingProjectionEngineFiles() {
    return mCoreDatumTransformation.isMissingProjectionEngineFiles();
  }
}
