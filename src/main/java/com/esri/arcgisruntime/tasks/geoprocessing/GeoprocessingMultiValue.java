package com.esri.arcgisruntime.tasks.geoprocessing;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingMultiValue;

import java.util.List;

/**
 * Represents a list of zero or more {@link GeoprocessingParameter} elements of a particular data type.
 * Use <code>GeoprocessingMultiValue</code> as an input {@link GeoprocessingParameters#getInputs() parameter} for a
 * Geoprocessing Task or to access a parameter value that can contain multiple values in the results returned by a {@link
 * GeoprocessingTask Geoprocessing Task}.
 */
public final class GeoprocessingMultiValue extends GeoprocessingParameter {

  private List<GeoprocessingParameter> mValues;

  private final CoreGeoprocessingMultiValue mCoreGeoprocesingMultiValue;

  /**
   * Constructs a GeoprocessingMultiValue with the specified <code>Type</code>.
   *
   * @param geoprocessingParameterType the geoprocessing parameter type used to create the
   *                                   <code>GeoprocessingMultiValue</code>
   */
  public GeoprocessingMultiValue(Type geoprocessingParameterType) {

    // The argument check lives in a static helper because Java requires this(...) to be the first
    // statement, so the type must be checked while the argument to this(...) is built.
    this(createCoreMultiValue(geoprocessingParameterType));
  }

  /**
   * Checks the argument and creates the core object for the given type.
   */
  private static CoreGeoprocessingMultiValue createCoreMultiValue(Type geoprocessingParameterType) {

    // Rejects a null type before it is converted or a core object is created.
    Preconditions.checkNotNull(geoprocessingParameterType, "geoprocessingParameterType");

    return new CoreGeoprocessingMultiValue(CoreConverter.toCoreParameterType(geoprocessingParameterType));
  }

  /**
   * Creates a new <code>GeoprocessingMultiValue</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingMultiValue createFromInternal(CoreGeoprocessingMultiValue coreGeoprocesingMultiValue) {

    // Returns null for a null core object, so callers converting core values must handle a null
    // result.
    return (coreGeoprocesingMultiValue != null) ? new GeoprocessingMultiValue(coreGeoprocesingMultiValue) : null;
  }

  /**
   * Gets the type of the parameters in the <code>GeoprocessingMultiValue</code> object.
   *
   * @return the {@link GeoprocessingParameter.Type} of the parameters in the <code>GeoprocessingMultiValue</code>
   */

  public Type getValueParameterType() {
    return CoreConverter.toParameterType(mCoreGeoprocesingMultiValue.getValueParameterType());
  }

  /**
   * Gets the collection of {@link GeoprocessingParameter} single value objects for the
   * <code>GeoprocessingMultiValue</code>. The list is created once and backed by the underlying core values.
   *
   * @return the collection of the <code>GeoprocessingMultiValue's</code> individual values
   */
  public List<GeoprocessingParameter> getValues() {
    if (mValues == null) {
      // The wrapper list is created on first use, and later calls return the same instance.
      mValues = new ListWrapper<>(mCoreGeoprocesingMultiValue.getValues());
    }

    return mValues;
  }

  /**
   * Create a GeoprocessingMultiValue object from a core implementation object provided for converting.
   */
  private GeoprocessingMultiValue(CoreGeoprocessingMultiValue coreGeoprocesingMultiValue) {

    // The superclass keeps the core object as a generic parameter. The typed copy below lets
    // multi-value calls reach the core without a cast.
    super(coreGeoprocesingMultiValue);
    mCoreGeoprocesingMultiValue = coreGeoprocesingMultiValue;
  }

}
