package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreGeographicTransformationStep;

import java.util.List;

/**
 * Represents a single step in a chain of geographic transformations.
 */
public final class GeographicTransformationStep {
  private final CoreGeographicTransformationStep mCoreGeographicTransformationStep;
  /**
   * Filled on first request and then reused; never rebuilt.
   */
  private List<String> mProjectionEngineFilenames;
  /**
   * Cached inverse wrapper. The inverse object keeps its own separate cache.
   */
  private GeographicTransformationStep mInverse;

  /**
   * Creates a geographic transformation step using an existing pre-defined WKID.
   *
   * @param wkid the wkid of the geographic transformation step.
   * @return a new geographic transformation step
   */
  public static GeographicTransformationStep create(int wkid) {
    // The wkid is not validated here; any int reaches the core constructor.
    return createFromInternal(new CoreGeographicTransformationStep(wkid));
  }

  /**
   * Create a geographic transformation step from well-known text.
   *
   * @param wkText the well-known text of the geographic transformation step
   * @return a new geographic transformation step
   */
  public static GeographicTransformationStep create(String wkText) {
    // Null and empty text are rejected before the core parses it.
    Preconditions.checkNotEmpty(wkText, "wkText");
    return createFromInternal(new CoreGeographicTransformationStep(wkText));
  }

  /**
   * Create a GeographicTransformationStep from a core-type GeographicTransformationStep.
   *
   * @param coreGeographicTransformationStep the core-type equivalent GeographicTransformationStep
   * @return a new GeographicTransformationStep, or {@code null} if the input is {@code null}
   */
  public static GeographicTransformationStep createFromInternal(
      CoreGeographicTransformationStep coreGeographicTransformationStep) {
    // Null in gives null out, so an absent core step maps to a null step.
    return coreGeographicTransformationStep != null ? new GeographicTransformationStep(
        coreGeographicTransformationStep) :
        null;
  }

  private GeographicTransformationStep(CoreGeographicTransformationStep coreGeographicTransformationStep) {
    mCoreGeographicTransformationStep = coreGeographicTransformationStep;
  }

  /**
   * Returns the core-type GeographicTransformationStep.
   *
   * @return a core-type GeographicTransformationStep object
   */
  public CoreGeographicTransformationStep getInternal() {
    return mCoreGeographicTransformationStep;
  }

  /**
   * Gets the inverse of the geographic transformation step.
   *
   * @return a geographic transformation step, inverse of the original one.
   */
  public GeographicTransformationStep getInverse() {
    if (mInverse == null) {
      // A null core inverse leaves mInverse null, so the core is asked again on the next call.
      mInverse = createFromInternal(mCoreGeographicTransformationStep.getInverse());
    }
    return mInverse;
  }

  /**
   * Gets the filenames of the projection engine.
   *
   * @return the list of projection engine filenames.
   */
  public List<String> getProjectionEngineFilenames() {
    if (mProjectionEngineFilenames == null) {
      // Converted once; the same list is returned on every later call.
      mProjectionEngineFilenames = IdListParser.toList(mCoreGeographicTransformationStep.getProjectionEngineFilenames());
    }
    return mProjectionEngineFilenames;
  }

  /**
   * Gets the well known text of the geographic transformation step.
   *
   * @return the well known text of the geographic transformation step.
   */
  public String getWkText() {
    return mCoreGeographicTransformationStep.getWkText();
  }

  /**
   * Gets the well known id of the geographic transformation step.
   *
   * @return the well known id of the geographic transformation step.
   */
  public int getWkid() {
    return mCoreGeographicTransformationStep.getWkid();
  }

  /**
   * Checks if the geographic transformation step is missing projection engine files.
   *
   * @return true if the geographic transformation step is missing projection engine files.
   */
  public boolean isMissingProjectionEngineFiles() {
    return mCoreGeographicTransformationStep.isMissingProjectionEngineFiles();
  }

  /**
   * Checks if the geographic transformation step is the inverse of canonical definition.
   *
   * @return true if the geographic transformation is the inverse of canonical definition
   */
  public boolean isInverse() {
    return mCoreGeographicTransformationStep.isInverse();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Any object that is not a GeographicTransformationStep, including null, is unequal.
    boolean isEqual = false;
    if (o instanceof GeographicTransformationStep) {
      CoreGeographicTransformationStep geographicTransformationStep =
          ((GeographicTransformationStep) o).mCoreGeographicTransformationStep;
      // Equality is decided by the core, not by comparing wkid or text on this side.
      isEqual = mCoreGeographicTransformationStep.isEqualTo(geographicTransformationStep);
    }
    return isEqual;
  }

  @Override public int hashCode() {
    // The core hash is a long, and the cast keeps only its low 32 bits. For example, 0x1_0000_0005
    // becomes 5.
    return (int)mCoreGeographicTransformationStep.getHash();
  }
}
