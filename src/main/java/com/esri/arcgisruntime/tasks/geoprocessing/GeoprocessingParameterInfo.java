package com.esri.arcgisruntime.tasks.geoprocessing;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterInfo;

import java.util.List;

/**
 * Contains Geoprocessing Task parameter information, such as names and descriptions, Geoprocessing parameter types, data
 * types, direction, and default values.
 */
public final class GeoprocessingParameterInfo {
  /**
   * Specifies the direction of a Geoprocessing parameter. GeoprocessingDirection is used in {@link
   * GeoprocessingParameterInfo}.
   */
  public enum Direction {
    /**
     * The parameter is being passed from the client to the GP service when the GP task executes.
     */
    INPUT,

    /**
     * The parameter is being returned from the GP service to the client after the GP task has executed.
     */
    OUTPUT
  }

  /**
   * Filled on first use by getChoiceList. It stays null until then.
   */
  private List<String> mChoiceList;
  /**
   * Filled on first use by getDefaultValue. A null conversion result is not kept, so the core is
   * asked again on the next call.
   */
  private GeoprocessingParameter mDefaultParameter;

  private final CoreGeoprocessingParameterInfo mCoreGeoprocessingParameterInfo;

  /**
   * Constructs a GeoprocessingParameterInfo for a Geoprocessing Task parameter using the specified internal core
   * implementation object.
   *
   * @param coreGeoprocessingParameterInfo the binding layer that will back this
   *                                       <code>GeoprocessingParameterInfo</code>
   */
  private GeoprocessingParameterInfo(CoreGeoprocessingParameterInfo coreGeoprocessingParameterInfo) {
    // The only constructor is private, so instances come only from createFromInternal, which never
    // wraps a null core object.
    mCoreGeoprocessingParameterInfo = coreGeoprocessingParameterInfo;
  }

  /**
   * Creates a new <code>GeoprocessingParameterInfo</code> for internal usage if the input argument is not null.
   *
   * @param coreGeoprocessingParameterInfo the binding layer that will back this
   *                                       <code>GeoprocessingParameterInfo</code>
   * @return a new <code>GeoprocessingParameterInfo</code> for the geoprocessing parameter, or null if the argument is
   * null
   */
  public static GeoprocessingParameterInfo createFromInternal(
      CoreGeoprocessingParameterInfo coreGeoprocessingParameterInfo) {
    // Null in, null out, so a missing core info yields no wrapper rather than an object whose
    // getters would fail.
    return (coreGeoprocessingParameterInfo != null)
        ? new GeoprocessingParameterInfo(coreGeoprocessingParameterInfo) : null;
  }

  /**
   * Gets the category for the parameter. Categories can be used to group parameters in related tasks.
   *
   * @return a string for the category for the parameter.
   */
  public String getCategory() {
    return mCoreGeoprocessingParameterInfo.getCategory();
  }

  /**
   * Gets the domain range or list of possible values for the parameter.
   *
   * @return the domain range or list of possible values for the parameter
   */
  public List<String> getChoiceList() {
    if (mChoiceList == null) {
      // The list is converted once. Later calls return the same list object, not a new conversion
      // of the core list.
      mChoiceList = IdListParser.toList(mCoreGeoprocessingParameterInfo.getChoiceList());
    }

    return mChoiceList;
  }

  /**
   * Gets the type of {@link GeoprocessingParameter} of the Geoprocessing Task parameter.
   *
   * @return the type of {@link GeoprocessingParameter} of the Geoprocessing Task parameter.
   */
  public GeoprocessingParameter.Type getDataType() {
    return CoreConverter.toParameterType(mCoreGeoprocessingParameterInfo.getDataType());
  }

  /**
   * Gets the default value of the parameter.
   *
   * @return the default value of the parameter
   */
  public GeoprocessingParameter getDefaultValue() {
    if (mDefaultParameter == null) {
      // Once converted, the same parameter object is returned to every caller. A value changed on
      // it stays changed for later calls.
      mDefaultParameter = CoreConverter.toParameter(mCoreGeoprocessingParameterInfo.getDefaultValue());
    }

    return mDefaultParameter;
  }

  /**
   * Gets additional information about the parameter.
   *
   * @return additional information about the parameter
   */
  public String getDescription() {
    return mCoreGeoprocessingParameterInfo.getDescription();
  }

  /**
   * Gets the direction of the Geoprocessing parameter (obtained as an {@link GeoprocessingParameterInfo.Direction
   * Direction} object).
   *
   * @return the direction of the Geoprocessing parameter
   */
  public GeoprocessingParameterInfo.Direction getDirection() {
    // The core direction is mapped to the Java enum, which has only INPUT and OUTPUT.
    return CoreConverter.toDirection(mCoreGeoprocessingParameterInfo.getDirection());
  }

  /**
   * Gets a user friendly name for the parameter, displayed in dialogs and labels.
   *
   * @return a user-friendly name for the parameter
   */
  public String getDisplayName() {
    return mCoreGeoprocessingParameterInfo.getDisplayName();
  }

  /**
   * Gets the internal core object backing this <code>GeoprocessingParameterInfo</code>.
   *
   * @return the internal core object
   */
  public CoreGeoprocessingParameterInfo getInternal() {
    return mCoreGeoprocessingParameterInfo;
  }

  /**
   * Gets the data type of a Geoprocessing multivalue parameter, if the parameter is a multivalue.
   *
   * @return the data type of a Geoprocessing multivalue parameter
   */
  public GeoprocessingParameter.Type getMultiValueDataType() {
    // This is the element type of a multi-value parameter, as opposed to getDataType, which gives
    // the parameter's own type.
    return CoreConverter.toParameterType(mCoreGeoprocessingParameterInfo.getMultiValueDataType());
  }

  /**
   * Gets the name of the parameter.
   *
   * @return the name of the parameter
   */
  public String getName() {
    return mCoreGeoprocessingParameterInfo.getName();
  }

  /**
   * Indicates whether the features of the parameter require geometry.
   *
   * @return <b>true</b> if the parameter features require geometry; <b>false</b> otherwise
   */
  public boolean isFeaturesRequireGeometry() {
    return mCoreGeoprocessingParameterInfo.isFeaturesRequireGeometry();
  }

  /**
   * Indicates whether the Geoprocessing Task parameter is required for the task's execution.
   *
   * @return <b>true</b> if the task requires the parameter; <b>false</b> otherwise
   */
  public boolean isRequired() {
    return mCoreGeoprocessingParameterInfo.isRequired();
  }
}
