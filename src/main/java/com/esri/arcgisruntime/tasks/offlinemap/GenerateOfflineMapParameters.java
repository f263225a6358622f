package com.esri.arcgisruntime.tasks.offlinemap;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption;

/**
 * Every value lives in the wrapped core object. Only the area of interest and the item info are
 * also cached here, as Java wrappers.
 */
public final class GenerateOfflineMapParameters {
  /**
   * The getters and setters read and write through to this object, so the values here cannot drift
   * from what the core object holds.
   */
  private final CoreGenerateOfflineMapParameters mCoreGenerateOfflineMapParameters;
  // cached area of interest
  private Geometry mAreaOfInterest;
  // keep a reference to the item info that was set
  private OfflineMapItemInfo mOfflineMapItemInfo;


  /**
   * The method with which return the feature attachments.
   * 
   */
  public enum ReturnLayerAttachmentOption {
    /**
     * Returns feature attachments from all layers.
     * 
     */
    ALL_LAYERS,
    /**
     * Returns feature attachments from read only layers.
     * 
     */
    READ_ONLY_LAYERS,
    /**
     * Returns feature attachments from editable layers.
     * 
     */
    EDITABLE_LAYERS,
    /**
     * Does not return feature attachments.
     * 
     */
    NONE
  }
  
  /**
   * Defines whether online only services are excluded or included in the offline map area.
   * 
   */
  public enum OnlineOnlyServicesOption {
    /**
     * Do not include "online only" layers in the webmap or web scene.
     * 
     */
    EXCLUDE,
    /**
     * Include "online only" layers in the webmap or web scene.
     * 
     */
    INCLUDE,
    /**
     * Follows the authored setting to exclude or include "online only" layers in the webmap or web scene.
     * 
     */
    USE_AUTHORED_SETTINGS
  }
  
  
  /**
   * Filters the related records of feature layers included in the offline map area.
   * 
   */
  public enum DestinationTableRowFilter {
    /**
     * All the related records of feature layers should be included in the offline map area.
     * 
     */
    ALL,
    /**
     * Only the related records of feature layers that are related to the selected features should be included in the offline map area.
     * 
     */
    RELATED_ONLY
  }
  
  /**
   * Gets the geometry defining the offline map area.
   * 
   * @return  geometry representing the offline map area
   */
  public Geometry getAreaOfInterest() {
    // The area is converted once and then reused, so later calls return the same Geometry
    // instance. setAreaOfInterest replaces this cached value.
    if (mAreaOfInterest == null)
      mAreaOfInterest = CoreConverter.toGeometry(mCoreGenerateOfflineMapParameters.getAreaOfInterest());
    return mAreaOfInterest;
  }
  
  /**
   * Gets the sync direction for the attachments in the geodatabases.
   * 
   * @return {@link GenerateGeodatabaseParameters.AttachmentSyncDirection} sync direction
   */
  public GenerateGeodatabaseParameters.AttachmentSyncDirection getAttachmentSyncDirection() {
    // Enum getters convert the core value on every call and keep no copy, so they always reflect
    // the core object.
    return CoreConverter.toAttachmentSyncDirection(mCoreGenerateOfflineMapParameters.getAttachmentSyncDirection());
  }

  /** 
   * Get the record filter used for feature tables included in the offline map area.
   * 
   * @return DestinationTableRowFilter destinationTableRowFilter
   */
  public DestinationTableRowFilter getDestinationTableRowFilter() {
    return CoreConverter.toDestinationTableRowFilter(mCoreGenerateOfflineMapParameters.getDestinationTableRowFilter());
  }
  
  /**
   * Gets the download option for Esri Vector Tiles layers.
   * 
   * @return EsriVectorTilesDownloadOption download option for Esri Vector tiles.
   */
  public EsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return CoreConverter.toEsriVectorTilesDownloadOption(mCoreGenerateOfflineMapParameters.getEsriVectorTilesDownloadOption());
  }
  
  /**
   * Gets the internal object holding these parameters.
   * 
   * @return the internal CoreGenerateOfflineMapParameters object
   */
  public CoreGenerateOfflineMapParameters getInternal() {
    return mCoreGenerateOfflineMapParameters;
  }

  /** 
   * Gets item information for generating offline map. 
   * 
   * @return generated offline map item information
   */
  public OfflineMapItemInfo getItemInfo() {
    // The wrapper is created once, so repeated calls return the same OfflineMapItemInfo.
    // setItemInfo replaces it.
    if (mOfflineMapItemInfo == null)
      mOfflineMapItemInfo = OfflineMapItemInfo.createFromInternal(mCoreGenerateOfflineMapParameters.getItemInfo());
    return mOfflineMapItemInfo;
  }
  

  /**
   * Gets the maximum scale for the offline map.
   * 
   * @return the maximum scale
   */
  public double getMaxScale() {
    return mCoreGenerateOfflineMapParameters.getMaxScale();
  }

  /**
   * Gets the minimum scale for the offline map.
   * 
   * @return the minimum scale
   */
  public double getMinScale() {
    return mCoreGenerateOfflineMapParameters.getMinScale();
  }

  /** 
   * Gets the OnlineOnlyServicesOption that specifies the behavior of "online only" services in the webmap or web scene.
   * 
   * @return the current OnlineOnlyServicesOption enum value
   */
  public OnlineOnlyServicesOption getOnlineOnlyServicesOption() {
    return CoreConverter.toOnlineOnlyServicesOption(mCoreGenerateOfflineMapParameters.getOnlineOnlyServicesOption());
  }
  
  /**
   * Gets the directory containing the basemap tile package. 
   * 
   * @return directory containing basemap tile package
   */
  public String getReferenceBasemapDirectory() {
    return mCoreGenerateOfflineMapParameters.getReferenceBasemapDirectory();
  }

  /** 
   * Gets the file name of the reference basemap. 
   * 
   * @return file name of the reference basemap
   */
  public String getReferenceBasemapFilename() {
    return mCoreGenerateOfflineMapParameters.getReferenceBasemapFilename();
  }
  
  /** 
   * Gets the option to return feature attachments. 
   * 
   * @return ReturnLayerAttachmentOption returnLayerAttachmentOption
   */
  public ReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return CoreConverter.toReturnLayerAttachmentOption(mCoreGenerateOfflineMapParameters.getReturnLayerAttachmentOption());
  }

  /**
   * Gets the update mode, which determines how the offline map may be updated.
   * 
   * @return generate offline map update mode
   */
  public GenerateOfflineMapUpdateMode getUpdateMode() {
    return CoreConverter.toGenerateOfflineMapUpdateMode(mCoreGenerateOfflineMapParameters.getUpdateMode());
  }
  
  /**
   * Gets the flag that controls how the GenerateOfflineMap handles errors. 
   * 
   * @return if continue on errors
   */
  public boolean isContinueOnErrors() {
    return mCoreGenerateOfflineMapParameters.getContinueOnErrors();
  }
  
  /** 
   * Gets whether the definition expression filter is enabled. 
   * 
   * @return whether the definition expression filter is enabled
   */
  public boolean isDefinitionExpressionFilterEnabled() {
    return mCoreGenerateOfflineMapParameters.getDefinitionExpressionFilterEnabled();
  }

  /**
   * Gets the flag that controls whether a basemap package is created. 
   * 
   * @return if generate offline map includes basemap
   */
  public boolean isIncludeBasemap() {
    return mCoreGenerateOfflineMapParameters.getIncludeBasemap();
  }

  /**
   * Gets whether to return only the schema of the feature services that allow editing. 
   * 
   * @return whether only the schema of editable feature services is returned
   */
  public boolean isReturnSchemaOnlyForEditableLayers() {
    return mCoreGenerateOfflineMapParameters.getReturnSchemaOnlyForEditableLayers();
  }

  /**
   * Sets the geometry defining the offline map area.
   * 
   * @param areaOfInterest     geometry representing the offline map area
   */
  public void setAreaOfInterest(Geometry areaOfInterest) {
    // The null check runs before anything is written, so a rejected call leaves both the cache and
    // the core object unchanged.
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    // The caller's own Geometry is kept, so getAreaOfInterest returns this exact instance rather
    // than a converted copy.
    mAreaOfInterest = areaOfInterest;
    mCoreGenerateOfflineMapParameters.setAreaOfInterest(areaOfInterest.getInternal());
  }
  
  
  /**
   * Sets the sync direction for the attachments in the geodatabases.
   * 
   * @param attachmentSyncDirection sync direction
   */
  public void setAttachmentSyncDirection(GenerateGeodatabaseParameters.AttachmentSyncDirection attachmentSyncDirection) {
    // Null is rejected before conversion, so the core object is never given a missing sync
    // direction.
    Preconditions.checkNotNull(attachmentSyncDirection, "attachmentSyncDirection");
    mCoreGenerateOfflineMapParameters.setAttachmentSyncDirection(CoreConverter.toCoreAttachmentSyncDirection(attachmentSyncDirection));
  }

  /**
   * Sets to control how the GenerateOfflineMap handles errors.
   * 
   * @param continueOnErrors True to continue on errors False to stop on error
   */
  public void setContinueOnErrors(boolean continueOnErrors) {
    // Booleans are passed straight through; there is no null case to guard.
    mCoreGenerateOfflineMapParameters.setContinueOnErrors(continueOnErrors);
  }
  
  /**
   * Sets whether the definition expression filter is enabled.
   * 
   * @param definitionExpressionFilterEnabled whether the definition expression filter is enabled
   */
  public void setDefinitionExpressionFilterEnabled(boolean definitionExpressionFilterEnabled) {
    mCoreGenerateOfflineMapParameters.setDefinitionExpressionFilterEnabled(definitionExpressionFilterEnabled);
  }
  
  /**
   * Sets the record filter used for feature tables included in the offline map area.
   * @param filter which records to be downloaded in the offline map area for the feature service
   */
  public void setDestinationTableRowFilter(DestinationTableRowFilter filter) {
    // The check names the property rather than the parameter, so error messages match the getter.
    Preconditions.checkNotNull(filter, "destinationTableRowFilter");
    mCoreGenerateOfflineMapParameters.setDestinationTableRowFilter(CoreConverter.toCoreDestinationTableRowFilter(filter));
  }
  
  /**
   * Sets the download option for Esri Vector Tiles layers.
   * @param option download option for Esri vector tiles
   */
  public void setEsriVectorTilesDownloadOption(EsriVectorTilesDownloadOption option) {
    Preconditions.checkNotNull(option, "esriVectorTilesDownloadOption");
    mCoreGenerateOfflineMapParameters.setEsriVectorTilesDownloadOption(CoreConverter.toCoreEsriVectorTilesDownloadOption(option));
  }
  
  /**
   * Sets the flag that controls whether a basemap package is created.
   * 
   * @param include whether to include a basemap
   */
  public void setIncludeBasemap(boolean include) {
    mCoreGenerateOfflineMapParameters.setIncludeBasemap(include);
  }

  /** 
   * Sets the item information used to store offline map when the package is generated.
   * 
   * @param itemInfo OfflineMapItemInfo used to generate package
   */
  public void setItemInfo(OfflineMapItemInfo itemInfo) {
    // The check runs first, so a null item info leaves both the cache and the core object
    // untouched.
    Preconditions.checkNotNull(itemInfo, "itemInfo");
    // The caller's instance is cached, so getItemInfo returns the same object that was set here.
    mOfflineMapItemInfo = itemInfo;
    mCoreGenerateOfflineMapParameters.setItemInfo(itemInfo.getInternal());
  }

  /** 
   * Sets the maximum scale for the offline map.
   * 
   * @param maxScale maximum scale for offline map
   */
  public void setMaxScale(double maxScale) {
    // The value is passed through unchanged; this setter does not compare it against the minimum
    // scale.
    mCoreGenerateOfflineMapParameters.setMaxScale(maxScale);
  }
  
  /** 
   * Sets the minimum scale for the offline map.
   * 
   * @param minScale minimum scale for offline map
   */
  public void setMinScale(double minScale) {
    // The value is passed through unchanged; this setter does not compare it against the maximum
    // scale.
    mCoreGenerateOfflineMapParameters.setMinScale(minScale);
  }
  
  /**
   * Sets the behavior of "online only" services in the webmap or web scene.
   * 
   * @param option OnlineOnlyServicesOption value
   */
  public void setOnlineOnlyServicesOption(OnlineOnlyServicesOption option) {
    Preconditions.checkNotNull(option, "onlineOnlyServicesOption");
    mCoreGenerateOfflineMapParameters.setOnlineOnlyServicesOption(CoreConverter.toCoreOnlineOnlyServicesOption(option));
  }
  
  /**
   * Sets the directory containing the basemap tile package.
   * 
   * @param directory for basemap tile package
   */
  public void setReferenceBasemapDirectory(String directory) {
    // Only null is rejected here; an empty string reaches the core object as is.
    Preconditions.checkNotNull(directory, "referenceBasemapDirectory");
    mCoreGenerateOfflineMapParameters.setReferenceBasemapDirectory(directory);
  }

  /**
   * Sets the file name of the reference basemap.
   * 
   * @param filename for reference basemap tile package
   */
  public void setReferenceBasemapFilename(String filename) {
    // Only null is rejected here; an empty string reaches the core object as is.
    Preconditions.checkNotNull(filename, "referenceBasemapFilename");
    mCoreGenerateOfflineMapParameters.setReferenceBasemapFilename(filename);
  }
  
  /**
   * Sets the option to return feature attachments. 
   * 
   * @param attachmentOption option to return feature attachments
   */
  public void setReturnLayerAttachmentOption(ReturnLayerAttachmentOption attachmentOption) {
    Preconditions.checkNotNull(attachmentOption, "attachmentOption");
    mCoreGenerateOfflineMapParameters.setReturnLayerAttachmentOption(CoreConverter.toCoreReturnLayerAttachmentOption(attachmentOption));
  }
  
  /**
   * Sets whether to return only the schema of the feature services that allow editing. 
   * 
   * @param returnSchemaOnlyForEditableLayers whether to return only the schema for editable layers
   */
  public void setReturnSchemaOnlyForEditableLayers(boolean returnSchemaOnlyForEditableLayers) {
    mCoreGenerateOfflineMapParameters.setReturnSchemaOnlyForEditableLayers(returnSchemaOnlyForEditableLayers);
  }

  /**
   * Sets the update mode, which determines how the offline map may be updated.
   * 
   * @param generateOfflineMapUpdateMode for the offline map
   */
  public void setUpdateMode(GenerateOfflineMapUpdateMode generateOfflineMapUpdateMode) {
    Preconditions.checkNotNull(generateOfflineMapUpdateMode, "updateMode");
    mCoreGenerateOfflineMapParameters.setUpdateMode(CoreConverter.toCoreGenerateOfflineMapUpdateMode(generateOfflineMapUpdateMode));
  }

  /**
   * This is a static helper so the null check can run inside the this(...) call, which must be the
   * first statement of a constructor.
   */
  private static final CoreGenerateOfflineMapParameters createCoreParameters(Geometry areaOfInterest, double minScale, double maxScale) {
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    return new CoreGenerateOfflineMapParameters(areaOfInterest.getInternal(), minScale, maxScale);
  }
  
  /**
   * Constructor for creating the settings to be used with an offline map job.
   * 
   * @param areaOfInterest geometry to determine the area that should be taken offline
   * @param minScale  minimum scale for offline map
   * @param maxScale maximum scale for offline map
   */
  public GenerateOfflineMapParameters(Geometry areaOfInterest, double minScale, double maxScale) {
    // A null area fails in createCoreParameters before any core object is created.
    this(createCoreParameters(areaOfInterest, minScale, maxScale));
  }
  
  /**
   * The core object supplies the default values for every setting.
   */
  public GenerateOfflineMapParameters() {
    this(new CoreGenerateOfflineMapParameters());
  }

  /**
   * This is the single assignment point for all constructors. It does no null check;
   * createFromInternal filters null before calling it.
   */
  private GenerateOfflineMapParameters(CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
    mCoreGenerateOfflineMapParameters = coreGenerateOfflineMapParameters;
  }

  /**
   * Creates a GenerateOfflineMapParameters from internal CoreGenerateOfflineMapParameters.
   * 
   * @param coreGenerateOfflineMapParameters the internal CoreGenerateOfflineMapParameters object
   * @return new GenerateOfflineMapParameters object
   */
  public static GenerateOfflineMapParameters createFromInternal(
      CoreGenerateOfflineMapParameters coreGenerateOfflineMapParameters) {
    // A null core object maps to null instead of a wrapper around nothing.
    return coreGenerateOfflineMapParameters != null ? new GenerateOfflineMapParameters(coreGenerateOfflineMapParameters)
        : null;
  }
}
