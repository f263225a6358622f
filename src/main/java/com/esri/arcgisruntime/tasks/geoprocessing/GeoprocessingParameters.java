package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameters;

import java.util.Map;

/**
 * Specifies the parameters required to submit and run a geoprocessing task. The parameters include a {@link
 * GeoprocessingParameter geoprocessing parameter} for each input, whether the result should include z-values and
 * m-values, the {@link SpatialReference spatial reference} for the resulting geometry, and the {@link
 * GeoprocessingParameters.ExecutionType execution type} used to run the geoprocessing task.
 */
public final class GeoprocessingParameters {

  /**
   * Specifies how the geoprocessing task is run, either in an asynchronous (submit) or synchronous manner (execute),
   * and is an enum within GeoprocessingParameters.
   */
  public enum ExecutionType {
    /**
     * Specifies that the geoprocessing task should be executed asynchronously.
     */
    ASYNCHRONOUS_SUBMIT,

    /**
     * Specifies that the geoprocessing task should be executed synchronously.
     */
    SYNCHRONOUS_EXECUTE

  }

  /**
   * Filled on first use by getInputs. Keys are parameter names, as given by
   * GeoprocessingParameterInfo.getName().
   */
  private Map<String, GeoprocessingParameter> mInputs;
  /**
   * Filled on first use. A null conversion result leaves it null, so the core is queried again on
   * the next call.
   */
  private SpatialReference mOutputSpatialReference = null;
  private SpatialReference mProcessSpatialReference = null;

  /**
   * All settings are stored in this core object. Only the wrappers returned by the getters are
   * held on the Java side.
   */
  private final CoreGeoprocessingParameters mCoreGeoprocessingParameters;

  /**
   * Constructs a GeoprocessingParameters object for the given geoprocessing {@link ExecutionType execution type} (asynchronous or synchronous).
   *
   * @param executionType the ExecutionType for the GeoprocessingParameters object
   */
  public GeoprocessingParameters(ExecutionType executionType) {
    // Checking is done in a static helper because this(...) must be the first statement of the
    // constructor.
    this(createCoreParameters(executionType));
  }

  /**
   * Checks the argument and creates the core object for the given execution type.
   */
  private static CoreGeoprocessingParameters createCoreParameters(ExecutionType executionType) {

    // A null execution type is rejected before conversion, so the core object is never created
    // without one.
    Preconditions.checkNotNull(executionType, "executionType");

    return new CoreGeoprocessingParameters(CoreConverter.toCoreExecutionType(executionType));
  }

  /**
   * Creates a new <code>GeoprocessingParameters</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingParameters createFromInternal(CoreGeoprocessingParameters coreGeoprocessingParameters) {

    // Null in, null out. Unlike the public constructor, this path does no check on the execution
    // type.
    return (coreGeoprocessingParameters != null) ? new GeoprocessingParameters(coreGeoprocessingParameters) : null;
  }

  /**
   * Gets the ExecutionType of the GeoprocessingParameters.
   *
   * @return an {@link ExecutionType}
   */
  public ExecutionType getExecutionType() {
    return CoreConverter.toExecutionType(mCoreGeoprocessingParameters.getExecutionType());
  }

  /**
   * Gets a collection of {@link GeoprocessingParameter geoprocessing parameters} whose values will be passed into the
   * geoprocessing task. The key for each item in the collection is the {@link GeoprocessingParameterInfo#getName()
   * parameter's name}.
   *
   * @return the collection of input {@link GeoprocessingParameter geoprocessing parameters}
   */
  public Map<String, GeoprocessingParameter> getInputs() {
    if (mInputs == null) {
      // The map wrapper is created once and the same instance is returned afterwards, so entries
      // put by one caller are seen by the next.
      mInputs = new DictionaryMap<>(mCoreGeoprocessingParameters.getInputs());
    }
    return mInputs;
  }

  /**
   * Gets the internal core object backing this <code>GeoprocessingParameters</code>.
   */
  public CoreGeoprocessingParameters getInternal() {
    return mCoreGeoprocessingParameters;
  }

  /**
   * Gets the output {@link SpatialReference spatial reference} for a geoprocessing task's resultant geometry.
   *
   * @return a {@link SpatialReference spatial reference} for the output features
   */
  public SpatialReference getOutputSpatialReference() {
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference.createFromInternal(mCoreGeoprocessingParameters.getOutputSpatialReference());
    }
    return mOutputSpatialReference;
  }

  /**
   * Gets the process {@link SpatialReference spatial reference} for geoprocessing input features.
   *
   * @return a SpatialReference object for the process spatial reference used during processing
   */
  public SpatialReference getProcessSpatialReference() {
    if (mProcessSpatialReference == null) {
      mProcessSpatialReference = SpatialReference.createFromInternal(mCoreGeoprocessingParameters.getProcessSpatialReference());
    }
    return mProcessSpatialReference;
  }

  /**
   * Specifies whether to include m-values in the service result.
   *
   * @return <b>true</b> if the result will return m-values. False if the result will not return m-values.
   */
  public boolean getReturnM() {
    return mCoreGeoprocessingParameters.getReturnM();
  }

  /**
   * Specifies whether to include z-values in the service result.
   *
   * @return <b>true</b> if the result will return Z-values. False if the result will not return Z-values.
   */
  public boolean getReturnZ() {
    return mCoreGeoprocessingParameters.getReturnZ();
  }

  /**
   * Sets the {@link SpatialReference spatial reference} for the geoprocessing output features.
   *
   * @param spatialReference the {@link SpatialReference} for the output features
   */
  public void setOutputSpatialReference(SpatialReference spatialReference) {

    // Null is rejected because getInternal() is called on the argument in the next step.
    Preconditions.checkNotNull(spatialReference, "spatialReference");

    mCoreGeoprocessingParameters.setOutputSpatialReference(spatialReference.getInternal());
    mOutputSpatialReference = spatialReference;
  }


  /**
   * Sets the process {@link SpatialReference spatial reference} for the geoprocessing input features.
   */
  public void setProcessSpatialReference(SpatialReference spatialReference) {

    // Null is rejected because getInternal() is called on the argument in the next step.
    Preconditions.checkNotNull(spatialReference, "spatialReference");

    mCoreGeoprocessingParameters.setProcessSpatialReference(spatialReference.getInternal());
    mProcessSpatialReference = spatialReference;
  }

  /**
   * Specifies whether to include m-values in the service result.
   *
   * @param returnM specifies whether to include m-values in the service result
   */
  public void setReturnM(boolean returnM) {
    mCoreGeoprocessingParameters.setReturnM(returnM);
  }

  /**
   * Specifies whether to include z-values in the service result.
   *
   * @param returnZ specifies whether to include z-values in the service result
   */
  public void setReturnZ(boolean returnZ) {
    mCoreGeoprocessingParameters.setReturnZ(returnZ);
  }

  /**
   * Create a GeoprocessingParameters object from a core implementation object provided for converting.
   */
  private GeoprocessingParameters(CoreGeoprocessingParameters coreGeoprocessingParameters) {
    // Only the core object is stored here. The inputs map and spatial references are built lazily
    // by their getters.
    mCoreGeoprocessingParameters = coreGeoprocessingParameters;
  }
}
