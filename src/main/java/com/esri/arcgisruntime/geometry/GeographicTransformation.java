package com.esri.arcgisruntime.geometry;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreGeographicTransformation;

import java.util.List;

/**
 * Represents a geographic transformation.
 */
public final class GeographicTransformation extends DatumTransformation {
  /**
   * Same core object that is handed to the base class. It is kept typed here so steps and the
   * inverse can be read without casting.
   */
  private final CoreGeographicTransformation mCoreGeographicTransformation;
  /**
   * Built lazily from the core steps on first use, then returned as the same list on every call.
   */
  private List<GeographicTransformationStep> mGeographicTransformationSteps;
  /**
   * Cached on first getInverse call. The inverse object gets its own empty cache, so asking it for
   * its inverse creates a new wrapper rather than returning this one.
   */
  private GeographicTransformation mInverse;

  private static CoreGeographicTransformation createCoreFromSteps(
      Iterable<GeographicTransformationStep> geographicTransformationSteps) {
    // Rejects a null or empty collection of steps before any core array is built, so the core
    // never sees a transformation with zero steps.
    Preconditions.checkNotEmpty(geographicTransformationSteps, "geographicTransformationSteps");

    CoreArray coreTransformations = ArrayConverter.toCoreArray(geographicTransformationSteps,
        GeographicTransformationStep.class);
    return new CoreGeographicTransformation(coreTransformations);
  }

  /**
   * Creates a GeographicTransformation from one or more
   * {@link GeographicTransformationStep}s.
   * <p>
   * If more than one step is given it is considered a composite transformation.
   *
   * @param geographicTransformationSteps the steps used to create the geographic transformation
   * @return the created transformation
   */
  public static GeographicTransformation create(Iterable<GeographicTransformationStep> geographicTransformationSteps) {
    return createFromInternal(createCoreFromSteps(geographicTransformationSteps));
  }

  /**
   * Creates a GeographicTransformation from one step.
   *
   * @param geographicTransformationSteps the step used to create the geographic transformation
   * @return the created transformation
   */
  public static GeographicTransformation create(GeographicTransformationStep geographicTransformationSteps) {
    // The error message names the parameter "geographicTransformationStep".
    Preconditions.checkNotNull(geographicTransformationSteps, "geographicTransformationStep");
    return createFromInternal(new CoreGeographicTransformation(geographicTransformationSteps.getInternal()));
  }

  /**
   * Creates a GeographicTransformation from a core-type GeographicTransformation.
   *
   * @param coreGeographicTransformation the core-type equivalent GeographicTransformation
   * @return a new GeographicTransformation, or {@code null} if the input is {@code null}
   */
  public static GeographicTransformation createFromInternal(CoreGeographicTransformation coreGeographicTransformation) {
    return coreGeographicTransformation != null ? new GeographicTransformation(coreGeographicTransformation) : null;
  }

  private GeographicTransformation(CoreGeographicTransformation coreGeographicTransformation) {
    // The base class receives the same core object so that both views stay on one native
    // transformation.
    super(coreGeographicTransformation);
    mCoreGeographicTransformation = coreGeographicTransformation;
  }

  /**
   * Gets the list of the geographic transformation steps.
   *
   * @return the list of transformation steps
   */
  public List<GeographicTransformationStep> getSteps() {
    if (mGeographicTransformationSteps == null) {
      // Converted once from the core step list. Later changes to the core are not reflected,
      // because the core reference is final and the list is never rebuilt.
      mGeographicTransformationSteps = IdListParser.toList(mCoreGeographicTransformation.getSteps());
    }
    return mGeographicTransformationSteps;
  }

  @Override
  public CoreGeographicTransformation getInternal() {
    return mCoreGeographicTransformation;
  }

  @Override
  public GeographicTransformation getInverse() {
    if (mInverse == null) {
      // The cast is needed because the core inverse is returned as a more general type. A null
      // core result yields a null inverse through createFromInternal.
      mInverse = createFromInternal((CoreGeographicTransformation) mCoreGeographicTransformation.getInverse());
    }

    return mInverse;
  }
}
