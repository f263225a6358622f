package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerOption;

/**
 * Options on how a layer should be extracted into the geodatabase.
 * <p>
 * Provides the options for extracting a single layer into the geodatabase:
 * <p>
 * \li Layer ID - The layer ID to take offline.
 * \li Query option - {@link QueryOption#ALL}, {@link QueryOption#NONE},
 * or {@link QueryOption#USE_FILTER}.
 * \li Where clause - Only applies when the query option is {@link QueryOption#USE_FILTER}.
 * \li Use geometry - Include the geometry with this layer during offline geodatabase creation.
 * \li Include related records - Retrieve related records during offline geodatabase creation.
 */
public final class GenerateLayerOption {

  /**
   * This is the only state. Every getter reads the core option and every setter writes it
   * directly, so two wrappers over one core object see each other's changes.
   */
  private final CoreGenerateLayerOption mCoreGenerateLayerOption;

  private GenerateLayerOption(CoreGenerateLayerOption coreGenerateLayerOption) {
    mCoreGenerateLayerOption = coreGenerateLayerOption;
  }

  /**
   * Null in gives null out, so callers must check before using the result.
   */
  public static GenerateLayerOption createFromInternal(CoreGenerateLayerOption coreGenerateLayerOption) {
    if (coreGenerateLayerOption != null) {
      return new GenerateLayerOption(coreGenerateLayerOption);
    } else {
      return null;
    }
  }

  /**
   * Returns the wrapped core object itself; changes made to it show up in this wrapper's getters.
   */
  public CoreGenerateLayerOption getInternal() {
    return mCoreGenerateLayerOption;
  }

  /**
   * The ID of the layer to take offline.
   *
   * @return the layer ID
   */
  public long getLayerId() {
    return mCoreGenerateLayerOption.getLayerId();
  }

  /**
   * The query option of the layer.
   *
   * @return the query option
   */
  public QueryOption getQueryOption() {
    return CoreConverter.toQueryOption(mCoreGenerateLayerOption.getQueryOption());
  }

  /**
   * The where clause of the layer option.
   * <p>
   * If the {@link QueryOption} is {@link QueryOption#USE_FILTER}, this should be a valid where clause on the layer.
   *
   * @return the where clause
   */
  public String getWhereClause() {
    return mCoreGenerateLayerOption.getWhereClause();
  }

  /**
   * Whether or not related records will be included during offline geodatabase creation.
   *
   * @return true if related records will be included
   */
  public boolean isIncludeRelated() {
    return mCoreGenerateLayerOption.isIncludeRelated();
  }

   /**
   * Gets whether to include the geometry with this layer during offline geodatabase creation.
   *
   * @return true if the geometry will be included with the requested features
   */
  public boolean isUseGeometry() {
    return mCoreGenerateLayerOption.isUseGeometry();
  }


  /**
   * Sets whether to include related records.
   * <p>
   * When true, related records will be retrieved.
   *
   * @param includeRelated whether to retrieve related records
   */
  public void setIncludeRelated(boolean includeRelated) {
    mCoreGenerateLayerOption.setIncludeRelated(includeRelated);
  }

  /**
   * Sets the ID of the layer to take offline.
   *
   * @param layerId the layer ID
   */
  public void setLayerId(long layerId) {
    mCoreGenerateLayerOption.setLayerId(layerId);
  }


  /**
   * Sets the query option of the layer. If set to {@link QueryOption#ALL}, will download all features in
   * the layer. QueryOption#NONE will download no feature. Otherwise, only features with the defined where clause will be
   * downloaded.
   * <p>
   * The applied value must be one of {@link QueryOption#ALL},
   * {@link QueryOption#NONE}, or {@link QueryOption#USE_FILTER}.
   *
   * @param queryOption the query option to apply, must not be null
   */
  public void setQueryOption(QueryOption queryOption) {
    // Null is rejected by name before it reaches the converter.
    Preconditions.checkNotNull(queryOption, "queryOption");
    mCoreGenerateLayerOption.setQueryOption(CoreConverter.toCoreQueryOption(queryOption));
  }

  /**
   * Sets whether to include the geometry with this layer during offline geodatabase creation.
   * <p> When true, the geometry for the features will be included.
   *
   * @param useGeometry true if the geometry is included with the requested features
   */
  public void setUseGeometry(boolean useGeometry) {
    mCoreGenerateLayerOption.setUseGeometry(useGeometry);
  }

  /**
   * Sets the filter where clause for this layer.
   *
   * @param whereClause the filter where clause
   */
  public void setWhereClause(String whereClause) {
    // There is no null or emptiness check; the value goes to the core as given.
    mCoreGenerateLayerOption.setWhereClause(whereClause);
  }

  /**
   * Creates a new, empty instance of {@link GenerateLayerOption}.
   */
  public GenerateLayerOption() {
    // Each constructor creates a new core option, so options built here never share state.
    mCoreGenerateLayerOption = new CoreGenerateLayerOption();
  }

  /**
   * Creates a new instance of {@link GenerateLayerOption} with the given ID.
   *
   * @param layerId the layer ID to use
   */
  public GenerateLayerOption(long layerId) {
    mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId);
  }

  /**
   * Creates a new instance of {@link GenerateLayerOption} with given layer ID and related-records setting.
   *
   * @param layerId the layer ID to use
   * @param includeRelated whether to include related records
   */
  public GenerateLayerOption(long layerId, boolean includeRelated) {
    mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId, includeRelated);
  }

  /**
   * Creates a new instance of {@link GenerateLayerOption} with the given layer ID and where clause.
   *
   * @param layerId the layer ID to use
   * @param whereClause the where clause filter to use
   */
  public GenerateLayerOption(long layerId, String whereClause) {
    // The query option is not passed here, and the where clause only applies when it is
    // USE_FILTER.
    mCoreGenerateLayerOption = new CoreGenerateLayerOption(layerId, whereClause);
  }

  /**
   * Describes the way records will be queried for each layer.
   */
  public enum QueryOption {

    /**
     * All layer records will be returned.
     */
    ALL,

    /**
     * No records will be returned for the layer.
     */
    NONE,

    /**
     * The where clause is used to filter the geodatabase. For example, you can take only a portion of records that meet
     * certain criteria.
     */
    USE_FILTER
  }
}
