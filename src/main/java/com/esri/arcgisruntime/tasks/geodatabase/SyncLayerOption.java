package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreSyncLayerOption;

/**
 * SyncLayerOption is used to specify which feature layers and tables should be
 * synced and in which direction.
 */
public final class SyncLayerOption {

	private final CoreSyncLayerOption mCoreSyncLayerOption;

	/**
	 * Wraps the given core object without copying it, so the setters below write through to that
	 * same object.
	 */
	private SyncLayerOption(CoreSyncLayerOption coreSyncLayerOption) {
		mCoreSyncLayerOption = coreSyncLayerOption;
	}

	public static SyncLayerOption createFromInternal(CoreSyncLayerOption coreSyncLayerOption) {
		// A null core object yields null, not an empty option.
		return coreSyncLayerOption != null ? new SyncLayerOption(coreSyncLayerOption) : null;
	}

	/**
	 * Returns the wrapped core object itself, so changes made through it are seen by this option.
	 */
	public CoreSyncLayerOption getInternal() {
		return mCoreSyncLayerOption;
	}

	/**
	 * Gets the ID that identifies the feature layer or table.
	 *
	 * @return the layer ID
	 */
	public long getLayerId() {
		return mCoreSyncLayerOption.getLayerId();
	}

	/**
	 * Gets the direction in which the feature layer or table should be synced.
	 *
	 * @return the direction in which the feature layer or table should be
	 * synced
	 */
	public SyncGeodatabaseParameters.SyncDirection getSyncDirection() {
		return CoreConverter.toSyncDirection(mCoreSyncLayerOption.getSyncDirection());
	}

	/**
	 * Sets the ID that identifies the feature layer or table.
	 *
	 * @param layerId
	 * the feature layer ID
	 */
	public void setLayerId(long layerId) {
		mCoreSyncLayerOption.setLayerId(layerId);
	}

	/**
	 * Sets the direction in which the feature layer or table should be synced.
	 *
	 * @param syncDirection
	 * the direction in which the feature layer or table should be
	 * synced
	 */
	public void setSyncDirection(SyncGeodatabaseParameters.SyncDirection syncDirection) {
		// Null is rejected before conversion, so on failure the core direction is left as it was.
		Preconditions.checkNotNull(syncDirection, "syncDirection");
		mCoreSyncLayerOption.setSyncDirection(CoreConverter.toCoreSyncDirection(syncDirection));
	}

	/**
	 * Creates an empty SyncLayerOption.
	 */
	public SyncLayerOption() {
		// Layer ID and direction keep whatever defaults the new core object starts with.
		mCoreSyncLayerOption = new CoreSyncLayerOption();
	}

	/**
	 * Creates a SyncLayerOption initialized with the given layer ID.
	 * 
	 * @param layerId
	 * the layer ID
	 */
	public SyncLayerOption(long layerId) {
		mCoreSyncLayerOption = new CoreSyncLayerOption(layerId);
	}

	/**
	 * Creates a SyncLayerOption initialized with the given layer ID and sync
	 * direction.
	 * 
	 * @param layerId
	 * the layer ID
	 * @param syncDirection
	 * the direction in which the data should be synced
	 */
	public SyncLayerOption(long layerId, SyncGeodatabaseParameters.SyncDirection syncDirection) {
		// Checked first because the converter is given the direction directly.
		Preconditions.checkNotNull(syncDirection, "syncDirection");
		mCoreSyncLayerOption = new CoreSyncLayerOption(layerId, CoreConverter.toCoreSyncDirection(syncDirection));
	}
}
