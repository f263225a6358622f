package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipart;

/**
 * Abstract base type for geometries that are composed of multiple parts.
 * 
 */
public abstract class Multipart extends Geometry {

	protected final CoreMultipart mCoreMultipart;
	private ImmutablePartCollection mParts;

	@SuppressWarnings("javadoc")
	protected Multipart(CoreMultipart coreGeometry) {
		// Both fields refer to the same core object, so the typed field needs no cast later.
		mCoreGeometry = coreGeometry;
		mCoreMultipart = (CoreMultipart) coreGeometry;
	}

	/**
	 * Returns the read-only ImmutablePartCollection of the Multipart.
	 *
	 * @return Returns the parts collection.
	 */
	public ImmutablePartCollection getParts() {
		// Built once on first call, then the same collection is returned.
		if (mParts == null) {
			mParts = new ImmutablePartCollection(mCoreMultipart.getParts());
		}
		return mParts;
	}

	@SuppressWarnings("javadoc")
	@Override
	public CoreMultipart getInternal() {
		return (CoreMultipart) super.getInternal();
	}

	@SuppressWarnings("javadoc")
	protected Multipart(MultipartBuilder mutableMultipart) {
		// Both fields stay unset here if the builder is null or yields no geometry.
		if (mutableMultipart != null) {
			Geometry geometry = mutableMultipart.toGeometry();
			if (geometry != null) {
				mCoreGeometry = geometry.getInternal();
				mCoreMultipart = (CoreMultipart) mCoreGeometry;
				return;
			}
		}
		// A final field must be assigned on every path, so the fallback path sets it to null.
		mCoreMultipart = null;
	}
}
