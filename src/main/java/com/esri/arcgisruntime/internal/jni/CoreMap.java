/*
 * Wraps a native map object. The constructors each create a native map from a different source: a
 * basemap, basemap style, item, spatial reference, web map URL, or basemap type with a centre. The
 * getters and setters forward scales, background colour, JSON and URI to native code using the
 * stored handle. Native objects come back through their wrappers' factories, and strings arrive as
 * UTF-8 bytes. A basemap-changed listener is held weakly and paired with a native registration
 * handle; native code calls onBasemapChanged, and dispose, run once from finalize, removes that
 * registration.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMap extends CoreGeoModel {

	/**
	 * Makes dispose run its body at most once, even across threads.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Nonzero only while a native basemap-changed registration exists.
	 */
	private long mBasemapChangedCallbackHandle;

	/**
	 * Weak, so the caller must keep the listener reachable or basemap callbacks silently stop.
	 */
	private WeakReference<BasemapListener> mBasemapChangedCallbackListener;

	/**
	 * Creates an empty native map; fromHandle also runs this constructor and then destroys the map
	 * it makes.
	 */
	public CoreMap() {
		super();
		this.handle = nativeCreate();
	}

	/**
	 * Because new CoreMap() already allocates a native map, the nonzero check below normally finds
	 * one. That fresh map is destroyed and the passed handle takes its place, now owned by the
	 * returned object. A zero handle gives null.
	 */
	public static CoreMap fromHandle(long handle) {
		CoreMap object = null;
		if (handle != 0) {
			object = new CoreMap();

			if (object.handle != 0) {
				nativeDestroy(object.handle);
			}
			object.handle = handle;
		}
		return object;
	}

	private static native void nativeDestroyMapBasemapChangedCallback(long handle, long callbackHandle);

	private void clearBasemapChangedCallback() {
		// Idempotent: does nothing when no registration exists.
		if (this.mBasemapChangedCallbackHandle != 0) {
			nativeDestroyMapBasemapChangedCallback(this.handle, this.mBasemapChangedCallbackHandle);
			mBasemapChangedCallbackHandle = 0;
			mBasemapChangedCallbackListener = null;
		}
	}

	/**
	 * Basemap-changed is the only callback kind this class registers.
	 */
	private void clearCallbacks() {
		this.clearBasemapChangedCallback();
	}

	private static native long nativeClone(long handle);

	private static native long nativeCreate();

	private static native long nativeCreateWithBasemap(long basemap);

	private static native long nativeCreateWithBasemapAndCenter(int basemapTypeId, double lat, double lon, int wkid);

	private static native long nativeCreateWithBasemapStyle(int basemapStyle);

	private static native long nativeCreateWithItem(long item);

	private static native long nativeCreateWithSpatialReference(long spatialReference);

	private static native long nativeCreateWithURI(String webMapURL);

	private static native long nativeFromJSON(String json);

	private static native long nativeGetNamedTraceConfigurationsFromUtilityNetworkAsync(long handle, long utilityNetwork);

	private static native void nativeSetBackgroundColor(long handle, long color);

	private static native long nativeSetBasemapChangedCallback(long handle, Object callback);

	public double getMaxScale() {
		return nativeGetMaxScale(this.getHandle());
	}

	public double getMinScale() {
		return nativeGetMinScale(this.getHandle());
	}

	private static native boolean nativeCanSaveWithoutForce(long handle);

	private static native long nativeGetBackgroundColor(long handle);

	private static native double nativeGetMaxScale(long handle);

	private static native double nativeGetMinScale(long handle);

	private static native long nativeGetOfflineSettings(long handle);

	private static native double nativeGetReferenceScale(long handle);

	private static native byte[] nativeGetURI(long handle);

	private static native long nativeGetUnknownJSON(long handle);

	private static native long nativeGetUnsupportedJSON(long handle);

	private static native long nativeGetUtilityNetworks(long handle);

	private static native void nativeSetMaxScale(long handle, double maxScale);

	private static native void nativeSetMinScale(long handle, double minScale);

	private static native void nativeSetReferenceScale(long handle, double referenceScale);

	public CoreOfflineSettings getOfflineSettings() {
		return CoreOfflineSettings.fromPointer(nativeGetOfflineSettings(this.getHandle()));
	}

	public double getReferenceScale() {
		return nativeGetReferenceScale(this.getHandle());
	}

	public String getUri() {
		// Decodes the native UTF-8 bytes, and null bytes come back as null. The UTF-8 catch below
		// only rewraps a checked exception that the platform's required charset support makes
		// unexpected.
		byte[] bytes = nativeGetURI(this.getHandle());
		String string = null;
		if (bytes != null) {
			try {
				string = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return string;
	}

	public CoreDictionary getUnknownJson() {
		return CoreDictionary.createFromHandle(nativeGetUnknownJSON(this.getHandle()));
	}

	public CoreDictionary getUnsupportedJson() {
		return CoreDictionary.createFromHandle(nativeGetUnsupportedJSON(this.getHandle()));
	}

	public CoreVector getUtilityNetworks() {
		return CoreVector.fromHandle(nativeGetUtilityNetworks(this.getHandle()));
	}

	private static native byte[] nativeToJSON(long handle);

	public CoreMap(CoreBasemap basemap) {
		super();

		// A null basemap is sent as handle 0; the other object-taking constructors follow the same
		// convention.
		this.handle = nativeCreateWithBasemap(basemap != null ? basemap.getHandle() : 0);
	}

	public CoreMap(BasemapStyle basemapStyle) {
		super();

		this.handle = nativeCreateWithBasemapStyle(basemapStyle.getValue());
	}

	public CoreMap(CoreBasemapType basemapTypeId, double latitude, double longitude, int levelOfDetail) {
		super();

		this.handle = nativeCreateWithBasemapAndCenter(basemapTypeId.getValue(), latitude, longitude, levelOfDetail);
	}

	public CoreMap(CoreItem portalItem) {
		super();

		this.handle = nativeCreateWithItem(portalItem != null ? portalItem.getHandle() : 0);
	}

	public CoreMap(CoreSpatialReference spatialReference) {
		super();

		this.handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public CoreMap(String webMapURL) {
		super();

		this.handle = nativeCreateWithURI(webMapURL);
	}

	public void setBackgroundColor(CoreColor backgroundColor) {
		// A null colour is passed as handle 0.
		nativeSetBackgroundColor(this.getHandle(), backgroundColor != null ? backgroundColor.getHandle() : 0);
	}

	public void setMaxScale(double maxScale) {
		nativeSetMaxScale(this.getHandle(), maxScale);
	}

	public void setMinScale(double minScale) {
		nativeSetMinScale(this.getHandle(), minScale);
	}

	public void setReferenceScale(double value) {
		nativeSetReferenceScale(this.getHandle(), value);
	}

	public String toJson() {
		// Same UTF-8 decoding as getUri; null bytes give null.
		byte[] bytes = nativeToJSON(this.getHandle());
		String string = null;
		if (bytes != null) {
			try {
				string = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return string;
	}

	public boolean canSaveWithoutForce() {
		return nativeCanSaveWithoutForce(this.getHandle());
	}

	@Override
	public CoreMap clone() {
		// The native clone is a new handle that fromHandle wraps, so the copy owns its own native
		// map.
		return CoreMap.fromHandle(nativeClone(this.getHandle()));
	}

	public CoreColor getBackgroundColor() {
		return CoreColor.createFromHandle(nativeGetBackgroundColor(this.getHandle()));
	}

	public static CoreMap fromJson(String json) {
		// Parses the JSON natively, and a zero result gives null through fromHandle.
		return CoreMap.fromHandle(nativeFromJSON(json));
	}

	public CoreTask getNamedTraceConfigurations(CoreUtilityNetwork utilityNetwork) {
		// Returns a task wrapping the asynchronous native query; a null network is sent as 0.
		return CoreTask.wrap(nativeGetNamedTraceConfigurationsFromUtilityNetworkAsync(this.getHandle(), utilityNetwork != null ? utilityNetwork.getHandle() : 0));
	}

	/**
	 * Invoked from native code. With no reachable listener, a non-null basemap is
	 * disposed.
	 */
	protected void onBasemapChanged(long basemap) {
		// Converted before the lookup so the basemap can be disposed when no listener receives it.
		CoreBasemap m_basemap = CoreBasemap.createFromHandle(basemap);

		BasemapListener listener = null;
		if (this.mBasemapChangedCallbackListener != null) {
			listener = this.mBasemapChangedCallbackListener.get();
		}

		if (listener != null) {
			listener.onBasemapChanged(m_basemap);
		} else if (m_basemap != null) {
			m_basemap.dispose();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// dispose runs at most once, exceptions are printed rather than propagated, and
			// super.finalize always runs.
			this.dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreMap.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		// Only the basemap-changed registration is released here; this class does not destroy the
		// native map handle.
		if (mDisposed.compareAndSet(false, true)) {
			this.clearCallbacks();
		}
	}

	public void setBasemapChangedListener(BasemapListener listener) {
		// Removes the previous registration every time, so passing null just unregisters.
		this.clearBasemapChangedCallback();
		if (listener != null) {
			this.mBasemapChangedCallbackListener = new WeakReference<BasemapListener>(listener);
			// Native code receives this object and reports through onBasemapChanged, which
			// resolves the weak reference on each call.
			this.mBasemapChangedCallbackHandle = nativeSetBasemapChangedCallback(this.handle, this);
		}
	}
}
