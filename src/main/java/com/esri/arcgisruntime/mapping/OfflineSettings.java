package com.esri.arcgisruntime.mapping;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineSettings;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters;

import java.util.List;

/**
 * The settings used to specify which layers should be taken offline.
 */
public final class OfflineSettings {

  /**
   * There are no setters. Only the two lists are cached, and the other getters read the core
   * object on every call.
   */
  private final CoreOfflineSettings mCoreOfflineSettings;
  private List<Layer> mOnlineLayerList;
  private List<FeatureTable> mOnlineTableList;

  /**
   * Private, so instances come only from createFromInternal, which returns null for a null core
   * object.
   */
  private OfflineSettings(CoreOfflineSettings coreOfflineSettings) {

    mCoreOfflineSettings = coreOfflineSettings;
  }

  public static OfflineSettings createFromInternal(CoreOfflineSettings internal) {
    return internal != null ? new OfflineSettings(internal) : null;
  }

  /**
   * Gets the direction for synchronizing attachments with the geodatabase.
   *
   * @return the attachment sync direction
   */
  public GenerateGeodatabaseParameters.AttachmentSyncDirection getAttachmentSyncDirection() {
    return CoreConverter.convert(mCoreOfflineSettings.b());
  }

  /**
   * Gets the layers in the map/scene that are not taken offline.
   *
   * @return list of online layers
   */
  public List<Layer> getOnlineLayers() {
    if (mOnlineLayerList == null) {
      // Built once and then reused, so every caller gets the same list object. A null result is
      // fetched again next time.
      mOnlineLayerList = IdListParser.toList(mCoreOfflineSettings.d());
    }
    return mOnlineLayerList;
  }

  /**
   * Gets any tables in the map/scene that are not taken offline.
   *
   * @return list of online feature tables
   */
  public List<FeatureTable> getOnlineTables() {
    if (mOnlineTableList == null) {
      // Same caching rule as the layer list: the first non-null result is kept for the life of
      // this object.
      mOnlineTableList = IdListParser.toList(mCoreOfflineSettings.e());
    }
    return mOnlineTableList;
  }

  /**
   * Gets the filename for the reference basemap.
   *
   * @return the filename for the reference basemap
   */
  public String getReferenceBasemapFilename() {
    return mCoreOfflineSettings.f();
  }

  /**
   * Gets the option controlling if and which attachments of layers are included in the offline map.
   *
   * @return the return layer attachment option
   */
  public GenerateOfflineMapParameters.ReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return CoreConverter.convert(mCoreOfflineSettings.g());
  }

  /**
   * Gets whether the editable layers will return schema only (no features) or return all data.
   *
   * @return true if editable layers will return a schema; false if they will return all data
   */
  public boolean getReturnSchemaOnlyForEditableLayers() {
    // True means editable layers return schema only, with no features. False means all data.
    return mCoreOfflineSettings.h();
  }
}
