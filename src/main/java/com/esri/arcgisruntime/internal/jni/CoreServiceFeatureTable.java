/*
 * Wraps a native service feature table behind a long handle. Each public method forwards
 * getHandle() and its arguments to a matching static native function, then converts the result
 * back. Object arguments become their handles, or 0 when null. Enum arguments cross as getValue()
 * integers and return through fromValue, and string results arrive as UTF-8 byte arrays that are
 * decoded here. Edits, refreshes and queries return a CoreTask wrapped around a native task
 * pointer rather than a finished result. Instances come from one of three public constructors,
 * which create a new native table, or from fromPointer, which adopts an existing one.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreServiceFeatureTable extends CoreArcGISFeatureTable implements LocatorTaskApi {

	private CoreServiceFeatureTable() {
	}

	/**
	 * Adopts an existing native table pointer, and a pointer of 0 yields null rather than an
	 * object with no handle. The private constructor runs the superclass setup first, so any
	 * handle that setup left in nativeHandle is destroyed before ptr replaces it. This keeps one
	 * native table per wrapper.
	 */
	public static CoreServiceFeatureTable fromPointer(long ptr) {
		if (ptr != 0) {
			CoreServiceFeatureTable instance = new CoreServiceFeatureTable();
			if (instance.nativeHandle != 0) {
				CoreFeatureTable.nativeDestroy(instance.nativeHandle);
			}
			instance.nativeHandle = ptr;
			return instance;
		}
		return null;
	}

	private static native void nativeSetAPIKey(long handle, String name);

	@Override
	public void setApiKey(String apiKey) {
		// The key goes across as a Java String, while getApiKey reads it back as UTF-8 bytes.
		nativeSetAPIKey(getHandle(), apiKey);
	}

	private static native long nativeApplyEdits(long handle);

	public CoreTask applyEdits() {
		// The native call starts the operation and returns a task pointer, which CoreTask.wrap
		// turns into the Java task object the caller observes.
		return CoreTask.wrap(nativeApplyEdits(getHandle()));
	}

	private static native long nativeLoadOrRefreshFeatures(long handle, long vectorHandle);

	public CoreTask loadOrRefreshFeatures(CoreVector vector) {
		// A null vector is sent as handle 0.
		return CoreTask.wrap(
				nativeLoadOrRefreshFeatures(getHandle(), vector != null ? vector.getHandle() : 0));
	}

	private static native double nativeGetBufferFactor(long handle);

	public double getBufferFactor() {
		return nativeGetBufferFactor(getHandle());
	}

	private static native byte[] nativeGetDefinitionExpression(long handle);

	/**
	 * Decodes the UTF-8 bytes from native code, and a null array gives null. The checked
	 * UnsupportedEncodingException is rethrown as an ArcGISRuntimeException carrying the
	 * COMMONUSERDEFINEDFAILURE code, so callers see the library's own exception type. The other
	 * string getters in this class follow the same steps.
	 */
	public String getDefinitionExpression() {
		byte[] data = nativeGetDefinitionExpression(getHandle());
		String result = null;
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
			}
		}
		return result;
	}

	private static native void nativeSetDefinitionExpression(long handle, String definitionExpression);

	public void setDefinitionExpression(String definitionExpression) {
		nativeSetDefinitionExpression(getHandle(), definitionExpression);
	}

	private static native int nativeGetFeatureRequestMode(long handle);

	public FeatureRequestMode getFeatureRequestMode() {
		// The native integer is mapped through FeatureRequestMode.fromValue, the inverse of the
		// getValue() used by setFeatureRequestMode.
		return FeatureRequestMode.fromValue(nativeGetFeatureRequestMode(getHandle()));
	}

	private static native void nativeSetGeodatabaseVersion(long handle, String geodatabaseVersion);

	public void setGeodatabaseVersion(String geodatabaseVersion) {
		nativeSetGeodatabaseVersion(getHandle(), geodatabaseVersion);
	}

	private static native byte[] nativeGetGeodatabaseVersion(long handle);

	public String getGeodatabaseVersion() {
		byte[] data = nativeGetGeodatabaseVersion(getHandle());
		String result = null;
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
			}
		}
		return result;
	}

	private static native void nativeSetUsername(long handle, String username);

	public void setUsername(String username) {
		nativeSetUsername(getHandle(), username);
	}

	private static native long nativeGetItem(long handle);

	public CoreItem getItem() {
		// The item pointer is wrapped with CoreItem.fromHandle, while the service geodatabase
		// below is wrapped with CoreServiceGeodatabase.fromPointer instead.
		return CoreItem.fromHandle(nativeGetItem(getHandle()));
	}

	private static native long nativeGetServiceGeodatabase(long handle);

	public CoreServiceGeodatabase getServiceGeodatabase() {
		return CoreServiceGeodatabase.fromPointer(nativeGetServiceGeodatabase(getHandle()));
	}

	private static native byte[] nativeGetAPIKey(long handle);

	@Override
	public String getApiKey() {
		byte[] data = nativeGetAPIKey(getHandle());
		String result = null;
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
			}
		}
		return result;
	}

	private static native byte[] nativeGetURI(long handle);

	public String getURI() {
		byte[] data = nativeGetURI(getHandle());
		String result = null;
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
			}
		}
		return result;
	}

	private static native long nativeUndoLocalEdits(long handle);

	public CoreTask undoLocalEdits() {
		return CoreTask.wrap(nativeUndoLocalEdits(getHandle()));
	}

	private static native long nativeCreateFromTable(long tableHandle, long relationshipInfoHandle);

	public CoreServiceFeatureTable(CoreServiceFeatureTable aTable, CoreRelationshipInfo aRelationshipInfo) {
		// Builds a table from another table plus relationship info, and either argument may be
		// null, in which case it is sent as handle 0. The new handle is stored directly in
		// nativeHandle, so this object holds it.
		this.nativeHandle = nativeCreateFromTable(aTable != null ? aTable.getHandle() : 0, aRelationshipInfo != null ? aRelationshipInfo.getHandle() : 0);
	}

	private static native void nativeSetBufferFactor(long handle, double bufferFactor);

	public void setBufferFactor(double bufferFactor) {
		nativeSetBufferFactor(getHandle(), bufferFactor);
	}

	private static native void nativeSetFeatureRequestMode(long handle, int featureRequestMode);

	public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
		// featureRequestMode must not be null, because getValue() is called on it before the
		// native call and a null throws NullPointerException here.
		nativeSetFeatureRequestMode(getHandle(), featureRequestMode.getValue());
	}

	private static native long nativeCreateFromURI(String featureServiceURI);

	public CoreServiceFeatureTable(String featureServiceURI) {
		// Creates the native table from the service URI string, and getURI later returns the value
		// the native table reports.
		this.nativeHandle = nativeCreateFromURI(featureServiceURI);
	}

	private static native long nativePopulateFromService(long handle, long queryParametersHandle, boolean clearCache, long outFieldsHandle);

	/**
	 * The query parameters and the outFields vector may each be null and are then sent as 0.
	 * clearCache is passed through as a flag, and the work runs as a CoreTask.
	 */
	public CoreTask populateFromService(CoreQueryParameters queryParameters, boolean clearCache, CoreVector outFields) {
		return CoreTask.wrap(
				nativePopulateFromService(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0,
						clearCache, outFields != null ? outFields.getHandle() : 0));
	}

	private static native long nativeQueryFeaturesWithFieldOptions(long handle, long queryParametersHandle, int fieldOptions);

	public CoreTask queryFeaturesWithFieldOptions(CoreQueryParameters queryParameters, QueryFieldOptions fieldOptions) {
		// queryParameters may be null, but fieldOptions may not, since its getValue() is read
		// before the call.
		return CoreTask.wrap(nativeQueryFeaturesWithFieldOptions(getHandle(),
				queryParameters != null ? queryParameters.getHandle() : 0, fieldOptions.getValue()));
	}

	private static native long nativeCreateWithItem(long itemHandle, long layerId);

	public CoreServiceFeatureTable(CoreItem portalItem, long layerID) {
		// layerID is passed unchanged along with the item handle, and a null item becomes handle
		// 0.
		this.nativeHandle = nativeCreateWithItem(portalItem != null ? portalItem.getHandle() : 0, layerID);
	}

	private static native long nativeQueryRelatedFeaturesWithFieldOptions(long handle, long sourceFeatureHandle,
			long parametersHandle, int outonMode);

	public CoreTask queryRelatedFeaturesWithFieldOptions(CoreArcGISFeature sourceFeature,
			CoreRelatedQueryParameters parameters, QueryFieldOptions outonMode) {
		// The null rules match queryFeaturesWithFieldOptions: the feature and the parameters fall
		// back to 0, while outonMode must be non-null.
		return CoreTask.wrap(nativeQueryRelatedFeaturesWithFieldOptions(getHandle(),
				sourceFeature != null ? sourceFeature.getHandle() : 0, parameters != null ? parameters.getHandle() : 0,
				outonMode.getValue()));
	}

	private static native void nativeClearCache(long handle, boolean onlyEmptyEntries);

	public void clearCache(boolean onlyEmptyEntries) {
		// onlyEmptyEntries is forwarded unchanged, and the call returns nothing, unlike the
		// task-returning operations above.
		nativeClearCache(getHandle(), onlyEmptyEntries);
	}

}
