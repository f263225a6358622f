package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.internal.jni.CoreSyncLayerResult;

import java.util.List;

/**
 * The result of synchronizing a feature layer or table.
 */
public final class SyncLayerResult {

	private final CoreSyncLayerResult mCoreSyncLayerResult;
	private List<FeatureEditResult> mEditResults;

	private SyncLayerResult(CoreSyncLayerResult coreSyncLayerResult) {
		mCoreSyncLayerResult = coreSyncLayerResult;
	}

	/**
	 * A null core result yields null, not an empty result.
	 */
	public static SyncLayerResult createFromInternal(CoreSyncLayerResult coreSyncLayerResult) {
		return coreSyncLayerResult != null ? new SyncLayerResult(coreSyncLayerResult) : null;
	}

	/**
	 * Gets the list of edit results for the feature layer or table.
	 *
	 * @return list of edit results
	 */
	public List<FeatureEditResult> getEditResults() {
		// Converted once and then reused. If the conversion yields null, nothing is cached and the
		// next call converts again.
		if (mEditResults == null) {
			mEditResults = IdListParser.toList(mCoreSyncLayerResult.getEditResults());
		}
		return mEditResults;
	}

	public CoreSyncLayerResult getInternal() {
		return mCoreSyncLayerResult;
	}

	/**
	 * Gets the ID of the feature layer or table.
	 *
	 * @return layer ID
	 */
	public long getLayerId() {
		return mCoreSyncLayerResult.getLayerId();
	}

	/**
	 * Gets the feature layer or table name.
	 *
	 * @return table name
	 */
	public String getTableName() {
		return mCoreSyncLayerResult.getTableName();
	}

}
