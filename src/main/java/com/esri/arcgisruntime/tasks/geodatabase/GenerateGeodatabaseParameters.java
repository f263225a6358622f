package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseParameters;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

import java.util.List;

/**
 * The parameters for a {@link GenerateGeodatabaseJob}.
 * <p>
 * A prepopulated parameters instance can be obtained by calling
 * {@link GeodatabaseSyncTask#createDefaultGenerateGeodatabaseParametersAsync(Geometry)}.
 */
public final class GenerateGeodatabaseParameters {

  /**
   * These fields cache the wrappers the getters return. The setters write both the cache and the
   * core object. A change made directly on the object from getInternal is not seen once its cache
   * is filled.
   */
  private Geometry mExtent;
  private SpatialReference mOutSpatialReference;
  private ListWrapper<GenerateLayerOption> mLayerOptions;
  private final CoreGenerateGeodatabaseParameters mCoreGenerateGeodatabaseParameters;

  /**
   * Constructs an empty parameters object.
   */
  public GenerateGeodatabaseParameters() {
    mCoreGenerateGeodatabaseParameters = new CoreGenerateGeodatabaseParameters();
  }

  /**
   * Wraps an existing core object, such as the one produced by
   * createDefaultGenerateGeodatabaseParametersAsync. Null in gives null out.
   */
  public static GenerateGeodatabaseParameters createFromInternal(
      CoreGenerateGeodatabaseParameters coreGenerateGeodatabaseParameters) {
    if (coreGenerateGeodatabaseParameters != null) {
      return new GenerateGeodatabaseParameters(coreGenerateGeodatabaseParameters);
    } else {
      return null;
    }
  }

  /**
   * Gets the attachment synchronization direction.
   *
   * @return the attachment synchronization direction
   */
  public AttachmentSyncDirection getAttachmentSyncDirection() {
    // Enum-valued settings are not cached. Each call converts the current core value, so the
    // matching setter has no field to update.
    return CoreConverter.toAttachmentSyncDirection(mCoreGenerateGeodatabaseParameters.getAttachmentSyncDirection());
  }

  /**
   * Gets the geometry extent of the area to take offline.
   *
   * @return the geometry extent of the area to take offline
   */
  public Geometry getExtent() {
    // Filled from the core extent on the first call. setExtent replaces it, which keeps the cache
    // and the core in step.
    if (mExtent == null) {
      mExtent = CoreConverter.toGeometry(mCoreGenerateGeodatabaseParameters.getExtent());
    }
    return mExtent;
  }

  /**
   * Gets the layer options for the data to take offline.
   *
   * @return the layer options
   */
  public List<GenerateLayerOption> getLayerOptions() {
    // The same list object is returned on every later call, so callers edit the layer options
    // through it.
    if (mLayerOptions == null) {
      mLayerOptions = new ListWrapper<>(mCoreGenerateGeodatabaseParameters.getLayerOptions());
    }
    return mLayerOptions;
  }

  /**
   * Gets the output spatial reference.
   *
   * @return the output spatial reference
   */
  public SpatialReference getOutSpatialReference() {
    // A null from the core is not kept. After setOutSpatialReference(null), the next call reads
    // the core again.
    if (mOutSpatialReference == null) {
      mOutSpatialReference = SpatialReference.createFromInternal(
          mCoreGenerateGeodatabaseParameters.getOutSpatialReference());
    }
    return mOutSpatialReference;
  }

  /**
   * Gets the synchronization model. This describes the spatial behavior of features affected by the synchronization
   * operation on the geodatabase.
   *
   * @return the synchronization model
   */
  public SyncModel getSyncModel() {
    return CoreConverter.toSyncModel(mCoreGenerateGeodatabaseParameters.getSyncModel());
  }

  /**
   * Gets the {@link UtilityNetworkSyncMode}.
   *
   * @return utility network synchronization mode
   */
  public UtilityNetworkSyncMode getUtilityNetworkSyncMode() {
    return CoreConverter.toUtilityNetworkSyncMode(mCoreGenerateGeodatabaseParameters.getUtilityNetworkSyncMode());
  }

  /**
   * Gets whether or not attachments will be returned with the offline geodatabase.
   *
   * @return whether or not offline features will include feature attachments
   */
  public boolean isReturnAttachments() {
    return mCoreGenerateGeodatabaseParameters.isReturnAttachments();
  }

  /**
   * Sets the attachment synchronization direction.
   *
   * @param attachmentSyncDirection the attachment synchronization direction to use, must not be null
   */
  public void setAttachmentSyncDirection(AttachmentSyncDirection attachmentSyncDirection) {
    Preconditions.checkNotNull(attachmentSyncDirection, "attachmentSyncDirection");
    mCoreGenerateGeodatabaseParameters.setAttachmentSyncDirection(
        CoreConverter.toCoreAttachmentSyncDirection(attachmentSyncDirection));
  }

  /**
   * Sets the geometry extent of the area to take offline.
   *
   * @param extent the geometry extent of the area to take offline, must not be null
   */
  public void setExtent(Geometry extent) {
    Preconditions.checkNotNull(extent, "extent");
    // Keeping the caller's instance in the cache means getExtent returns that same object rather
    // than a new wrapper.
    mExtent = extent;
    mCoreGenerateGeodatabaseParameters.setExtent(extent.getInternal());
  }

  /**
   * Sets the output spatial reference.
   *
   * @param outSpatialReference the output spatial reference to use, may be null
   */
  public void setOutSpatialReference(SpatialReference outSpatialReference) {
    mOutSpatialReference = outSpatialReference;
    // Null is allowed here, unlike in the other setters. It clears both the cache and the core
    // value.
    CoreSpatialReference coreOutSpatialReference = null;
    if (outSpatialReference != null) {
      coreOutSpatialReference = outSpatialReference.getInternal();
    }
    mCoreGenerateGeodatabaseParameters.setOutSpatialReference(coreOutSpatialReference);
  }

  /**
   * Sets whether to return attachments with the offline geodatabase.
   *
   * @param returnAttachments true if feature attachments should be returned
   */
  public void setReturnAttachments(boolean returnAttachments) {
    mCoreGenerateGeodatabaseParameters.setReturnAttachments(returnAttachments);
  }

  /**
   * Sets the synchronization model. This describes the spatial behavior of features affected by the synchronization
   * operation on the geodatabase.
   *
   * @param syncModel the synchronization model to use, must not be null
   */
  public void setSyncModel(SyncModel syncModel) {
    Preconditions.checkNotNull(syncModel, "syncModel");
    mCoreGenerateGeodatabaseParameters.setSyncModel(CoreConverter.toCoreSyncModel(syncModel));
  }

  /**
   * Sets the {@link UtilityNetworkSyncMode}.
   *
   * @param utilityNetworkSyncMode the utility network sync mode, must not be null
   */
  public void setUtilityNetworkSyncMode(UtilityNetworkSyncMode utilityNetworkSyncMode) {
    Preconditions.checkNotNull(utilityNetworkSyncMode, "utilityNetworkSyncMode");
    mCoreGenerateGeodatabaseParameters.setUtilityNetworkSyncMode(
        CoreConverter.toCoreUtilityNetworkSyncMode(utilityNetworkSyncMode));
  }

  /**
   * Hands out the wrapped core object itself; the task uses it when building a job from these
   * parameters.
   */
  public CoreGenerateGeodatabaseParameters getInternal() {
    return mCoreGenerateGeodatabaseParameters;
  }

  /**
   * The cache fields start null, so each getter takes its first value from the given core object.
   */
  private GenerateGeodatabaseParameters(CoreGenerateGeodatabaseParameters coreGenerateGeodatabaseParameters) {
    mCoreGenerateGeodatabaseParameters = coreGenerateGeodatabaseParameters;
  }

  /**
   * Describes the direction in which feature attachments will be synced.
   */
  public enum AttachmentSyncDirection {
    /**
     * Use a bidirectional sync process for feature attachments.
     */
    BIDIRECTIONAL,
    /**
     * Only upload feature attachments to the server.
     */
    UPLOAD,
    /**
     * Do not sync attachments.
     */
    NONE
  }
}
