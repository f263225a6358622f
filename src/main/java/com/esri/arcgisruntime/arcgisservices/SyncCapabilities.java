/*
 * Wraps a native sync-capabilities handle and exposes its boolean flags as read-only queries. Each
 * query forwards to the handle on every call, with no caching, so results always reflect the
 * handle's current values.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreSyncCapabilities;

/**
 * SyncCapabilities specifies synchronization capabilities of a FeatureServer.
 */
public final class SyncCapabilities {

	/**
	 * Never null, because the private constructor is only reached through the factory's null
	 * check.
	 */
	private final CoreSyncCapabilities mCoreSyncCapabilities;

	private SyncCapabilities(CoreSyncCapabilities coreSyncCapabilities) {
		mCoreSyncCapabilities = coreSyncCapabilities;
	}

	/**
	 * Maps a null handle to a null wrapper instead of throwing, so callers must check the result
	 * before querying flags.
	 */
	public static SyncCapabilities createFromInternal(CoreSyncCapabilities coreSyncCapabilities) {
		if (coreSyncCapabilities != null) {
			return new SyncCapabilities(coreSyncCapabilities);
		}
		return null;
	}

	/**
	 * Returns the same handle this wrapper reads from, not a copy.
	 */
	public CoreSyncCapabilities getInternal() {
		return mCoreSyncCapabilities;
	}

	public boolean isSupportsAsync() {
		return mCoreSyncCapabilities.isSupportsAsync();
	}

	public boolean isSupportsAttachmentsSyncDirection() {
		return mCoreSyncCapabilities.isSupportsAttachmentsSyncDirection();
	}

	public boolean isSupportsRegisteringExistingData() {
		return mCoreSyncCapabilities.isSupportsRegisteringExistingData();
	}

	public boolean isSupportsRollbackOnFailure() {
		return mCoreSyncCapabilities.isSupportsRollbackOnFailure();
	}

	public boolean isSupportsSyncDirectionControl () {
		return mCoreSyncCapabilities.isSupportsSyncDirectionControl();
	}

	public boolean isSupportsSyncModelGeodatabase() {
		return mCoreSyncCapabilities.isSupportsSyncModelGeodatabase();
	}

	public boolean isSupportsSyncModelLayer() {
		return mCoreSyncCapabilities.isSupportsSyncModelLayer();
	}

	public boolean isSupportsSyncModelNone() {
		return mCoreSyncCapabilities.isSupportsSyncModelNone();
	}

	public boolean isSupportsUtilityNetworkSystem() {
		return mCoreSyncCapabilities.isSupportsUtilityNetworkSystem();
	}
}
