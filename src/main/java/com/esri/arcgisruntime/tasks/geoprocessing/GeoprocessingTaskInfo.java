package com.esri.arcgisruntime.tasks.geoprocessing;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingTaskInfo;

import java.util.List;

/**
 * Contains Geoprocessing Task information such as names, descriptions, and parameter information.
 */
public final class GeoprocessingTaskInfo {
  /**
   * Filled on first use by getParameterInfos, then reused.
   */
  private List<GeoprocessingParameterInfo> mParameterInfos;

  private final CoreGeoprocessingTaskInfo mCoreGeoprocessingTaskInfo;

  /**
   * Constructs a <code>GeoprocessingTaskInfo</code> using the provided internal core implementation object.
   *
   * @param coreGeoprocessingTaskInfo the binding layer that will back this
   *                                  <code>GeoprocessingTaskInfo</code>
   */
  private GeoprocessingTaskInfo(CoreGeoprocessingTaskInfo coreGeoprocessingTaskInfo) {
    // The only constructor is private. Instances come only from createFromInternal.
    mCoreGeoprocessingTaskInfo = coreGeoprocessingTaskInfo;
  }

  /**
   * Creates a new <code>GeoprocessingTaskInfo</code> for internal usage if the input argument is not null.
   *
   * @param coreGeoprocessingTaskInfo the binding layer that will back this
   *                                  <code>GeoprocessingTaskInfo</code>
   * @return a new <code>GeoprocessingTaskInfo</code> for the geoprocessing task, or null if the argument is null
   */
  public static GeoprocessingTaskInfo createFromInternal(CoreGeoprocessingTaskInfo coreGeoprocessingTaskInfo) {

    // Null in, null out, so a missing core info yields no wrapper.
    return (coreGeoprocessingTaskInfo != null) ? new GeoprocessingTaskInfo(coreGeoprocessingTaskInfo) : null;
  }

  /**
   * Gets the category for the Geoprocessing Task. The category can be used to group and organize geoprocessing tasks in
   * a user interface.
   *
   * @return the category for the Geoprocessing Task
   */
  public String getCategory() {
    return mCoreGeoprocessingTaskInfo.getCategory();
  }

  /**
   * Gets a description of what the Geoprocessing Task performs.
   *
   * @return the description of the Geoprocessing Task
   */
  public String getDescription() {
    return mCoreGeoprocessingTaskInfo.getDescription();
  }

  /**
   * Gets the user-friendly name of a Geoprocessing Task. The name is typically used for display purposes.
   *
   * @return the user-friendly name of a Geoprocessing Task
   */
  public String getDisplayName() {
    return mCoreGeoprocessingTaskInfo.getDisplayName();
  }

  /**
   * Gets the geoprocessing task's execution type, which determines whether a task will be executed in an asynchronous
   * manner (submit) or a synchronous manner (execute).
   *
   * @return the geoprocessing task's execution type
   */
  public GeoprocessingParameters.ExecutionType getExecutionType() {
    // The same core-to-Java mapping as GeoprocessingParameters.getExecutionType, so the two values
    // can be compared directly.
    return CoreConverter.toExecutionType(mCoreGeoprocessingTaskInfo.getExecutionType());
  }

  /**
   * Gets the URL of the help information for the Geoprocessing Task.
   *
   * @return a string value containing a URL to help information for the Geoprocessing Task
   */
  public String getHelpUrl() {
    return mCoreGeoprocessingTaskInfo.getHelpUrl();
  }

  /**
   * Gets the name of the geoprocessing task.
   *
   * @return the name of the Geoprocessing Task
   */
  public String getName() {
    return mCoreGeoprocessingTaskInfo.getName();
  }

  /**
   * Gets a collection of {@link GeoprocessingParameterInfo geoprocessing parameter informations} for the geoprocessing
   * task. Geoprocessing Task parameters can be either input parameters or output parameters.
   *
   * @return a collection of all Geoprocessing Task parameter information
   */
  public List<GeoprocessingParameterInfo> getParameterInfos() {
    if (mParameterInfos == null) {
      // The list holds both input and output parameters. Use
      // GeoprocessingParameterInfo.getDirection() to tell them apart. The converted list is built
      // once, and the same object is returned on each call.
      mParameterInfos = IdListParser.toList(mCoreGeoprocessingTaskInfo.getParameterInfos());
    }
    return mParameterInfos;
  }

  /**
   * Gets the URL to the Geoprocessing Task.
   *
   * @return URL to the geoprocessing task
   */
  public String getUrl() {
    return mCoreGeoprocessingTaskInfo.getUrl();
  }
}
