package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncParameters;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;

/**
 * The properties and behavior for performing an offline map sync.
 */
public final class OfflineMapSyncParameters {

  /**
   * This wrapper keeps no state of its own. Every getter and setter reads or writes this core
   * object, so any holder of the same core instance sees the same values.
   */
  private final CoreOfflineMapSyncParameters mCoreOfflineMapSyncParameters;

  /**
   * Wraps the given core instance as is, without copying it. Changes made through this wrapper are
   * visible to whoever else holds that core object.
   */
  private OfflineMapSyncParameters(CoreOfflineMapSyncParameters coreOfflineMapSyncParameters) {
    mCoreOfflineMapSyncParameters = coreOfflineMapSyncParameters;
  }

  /**
   * Creates a new OfflineMapSyncParameters from an internal OfflineMapSyncParameters instance.
   *
   * @param coreOfflineMapSyncParameters the internal OfflineMapSyncParameters instance
   * @return new OfflineMapSyncParameters instance, or null if the internal instance is null
   */
  public static OfflineMapSyncParameters createFromInternal(
      CoreOfflineMapSyncParameters coreOfflineMapSyncParameters) {

    // A null core instance gives back null rather than a wrapper, so callers converting core
    // results must handle null.
    return coreOfflineMapSyncParameters != null ?
        new OfflineMapSyncParameters(coreOfflineMapSyncParameters) :
        null;
  }

  /**
   * Gets a backing internal OfflineMapSyncParameters instance.
   *
   * @return the backing internal OfflineMapSyncParameters instance
   */
  public CoreOfflineMapSyncParameters getInternal() {

    // Returns the same core instance this wrapper writes to, not a copy. The sync task passes it
    // straight to the core sync call.
    return mCoreOfflineMapSyncParameters;
  }

  /**
   * Constructs an OfflineMapSyncParameters with default values.
   */
  public OfflineMapSyncParameters() {
    // Defaults come from the new core object; nothing is set on the Java side.
    mCoreOfflineMapSyncParameters = new CoreOfflineMapSyncParameters();
  }

  /**
   * Gets the option specifying how the sync job should handle preplanned scheduled updates during the sync.
   *
   * @return the {@link PreplannedScheduledUpdatesOption} indicating how the sync job should handle preplanned
   * scheduled updates during the sync
   */
  public PreplannedScheduledUpdatesOption getPreplannedScheduledUpdatesOption() {

    // Reads the core value on every call and converts it; nothing is cached here.
    return CoreConverter.toPreplannedScheduledUpdatesOption(
        mCoreOfflineMapSyncParameters.getPreplannedScheduledUpdatesOption());
  }

  /**
   * Gets the direction of data that should be synced.
   *
   * @return the {@link SyncGeodatabaseParameters.SyncDirection sync direction}
   */
  public SyncGeodatabaseParameters.SyncDirection getSyncDirection() {

    return CoreConverter.toSyncDirection(mCoreOfflineMapSyncParameters.getSyncDirection());
  }

  /**
   * Indicates whether to keep the temporary, on-device geodatabase delta files after the sync job completes.
   *
   * @return {@code true} if delta files should be kept; {@code false} otherwise.
   * @see #setKeepGeodatabaseDeltas(boolean)
   */
  public boolean isKeepGeodatabaseDeltas() {

    return mCoreOfflineMapSyncParameters.getKeepGeodatabaseDeltas();
  }

  /**
   * Indicates whether to roll back changes made to geodatabases back to the last successful sync if the sync operation
   * encounters an error.
   *
   * @return {@code true} if each geodatabase should be rolled back to its last successful sync point if the whole sync
   * operation fails; {@code false} otherwise.
   * @see #setRollbackOnFailure(boolean)
   */
  public boolean isRollbackOnFailure() {

    return mCoreOfflineMapSyncParameters.getRollbackOnFailure();
  }

  /**
   * Sets whether to keep the temporary, on-device geodatabase delta files after the sync job completes.
   *
   * @param keepGeodatabaseDeltas {@code true} if delta files should be kept; {@code false} otherwise
   */
  public void setKeepGeodatabaseDeltas(boolean keepGeodatabaseDeltas) {

    mCoreOfflineMapSyncParameters.setKeepGeodatabaseDeltas(keepGeodatabaseDeltas);
  }

  /**
   * Sets the {@link PreplannedScheduledUpdatesOption} indicating how the sync job should handle preplanned scheduled
   * updates during the sync.
   *
   * @param preplannedScheduledUpdatesOption the {@link PreplannedScheduledUpdatesOption}.
   */
  public void setPreplannedScheduledUpdatesOption(
      PreplannedScheduledUpdatesOption preplannedScheduledUpdatesOption) {

    // Null is rejected before conversion, so the converter and the core setter never receive null.
    Preconditions.checkNotNull(preplannedScheduledUpdatesOption, "preplannedScheduledUpdatesOption");
    mCoreOfflineMapSyncParameters.setPreplannedScheduledUpdatesOption(
        CoreConverter.toCorePreplannedScheduledUpdatesOption(preplannedScheduledUpdatesOption));
  }

  /**
   * Sets whether to roll back changes made to geodatabases back to the last successful sync if the sync operation
   * encounters an error.
   *
   * @param rollbackOnFailure {@code true} to roll each geodatabase back to its last successful sync point if the whole
   *                          sync operation fails; {@code false} otherwise
   */
  public void setRollbackOnFailure(boolean rollbackOnFailure) {

    mCoreOfflineMapSyncParameters.setRollbackOnFailure(rollbackOnFailure);
  }

  /**
   * Sets the direction of data that should be synced.
   *
   * @param syncDirection the direction of data to be synced
   */
  public void setSyncDirection(SyncGeodatabaseParameters.SyncDirection syncDirection) {

    // Same rule as the other enum setter: null is refused before conversion, and the core value is
    // left unchanged.
    Preconditions.checkNotNull(syncDirection, "syncDirection");
    mCoreOfflineMapSyncParameters.setSyncDirection(CoreConverter.toCoreSyncDirection(syncDirection));
  }
}
