/*
 * Wraps a native locator task handle so Java code can load it, set an API key, and start geocode,
 * reverse-geocode and suggest operations, each returning the native result as a CoreTask. The
 * listener setters register this object with native code but keep the listener only through a
 * WeakReference. Native code then calls the protected on... methods, which look the listener up
 * and either hand it the converted value or dispose that value when no listener is reachable. Each
 * weak listener is paired with a long native registration handle, and dispose, run once from
 * finalize, clears those registrations before destroying the task handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocatorTask implements LocatorTaskApi, Loadable3 {

	static {
		// Runs once when the class is initialised, ahead of any use of the native methods below.
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Native locator task pointer passed to every native call; dispose destroys it and then sets
	 * it to zero.
	 */
	protected long handle;

	/**
	 * Guards dispose so its body runs at most once, even if it is reached from more than one
	 * thread.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Nonzero only while a native done-loading registration exists; clearDoneLoadingCallback uses
	 * this to decide whether there is anything to destroy.
	 */
	private long mDoneLoadingCallbackHandle;

	/**
	 * Weak, so registering does not keep the listener alive. Once the listener is collected,
	 * onDoneLoading finds null and the callback is dropped, so callers must hold their own strong
	 * reference.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;

	/**
	 * Same pairing as the done-loading fields, for load-status callbacks.
	 */
	private long mLoadStatusChangedCallbackHandle;

	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;

	/**
	 * Same pairing again, for request-required callbacks.
	 */
	private long mRequestRequiredCallbackHandle;

	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;

	/**
	 * Leaves handle at zero; fromHandle uses this constructor and then supplies the handle itself.
	 */
	protected CoreLocatorTask() {
	}

	/**
	 * Wraps an existing native handle, and the new object takes over destroying it. A zero handle
	 * gives null rather than an object with an empty handle.
	 */
	public static CoreLocatorTask fromHandle(long handle) {
		CoreLocatorTask object = null;
		if (handle != 0) {
			object = new CoreLocatorTask();

			if (object.handle != 0) {
				nativeDestroy(object.handle);
			}
			object.handle = handle;
		}
		return object;
	}

	private static native void nativeDestroyLocatorTaskDoneLoadingCallback(long handle, long callbackHandle);

	private static native void nativeDestroyLocatorTaskLoadStatusChangedCallback(long handle, long callbackHandle);

	private static native void nativeDestroyLocatorTaskRequestRequiredCallback(long handle, long callbackHandle);

	// Replaces the done-loading listener; the listener is held weakly.
	@Override
	public void addLoadCompletedListener(DoneLoadingListener listener) {
		// Destroys any earlier native registration first, so at most one is active; passing null
		// therefore just unregisters.
		this.clearDoneLoadingCallback();
		if (listener != null) {
			this.mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
			// Native code receives this object, not the listener, and reports through
			// onDoneLoading, which resolves the weak reference at call time.
			this.mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(this.handle, this);
		}
	}

	// Replaces the load-status listener; the listener is held weakly.
	@Override
	public void addLoadStatusListener(LoadStatusListener listener) {
		this.clearLoadStatusChangedCallback();
		if (listener != null) {
			this.mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
			this.mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(this.handle, this);
		}
	}

	// Replaces the request-required listener; the listener is held weakly.
	public void setRequestRequiredListener(RequestRequiredListener listener) {
		this.clearRequestRequiredCallback();
		if (listener != null) {
			this.mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
			this.mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(this.handle, this);
		}
	}

	private void clearLoadStatusChangedCallback() {
		// The handle check makes clearing idempotent and a no-op when nothing was registered.
		if (this.mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyLocatorTaskLoadStatusChangedCallback(this.handle, this.mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void clearRequestRequiredCallback() {
		if (this.mRequestRequiredCallbackHandle != 0) {
			nativeDestroyLocatorTaskRequestRequiredCallback(this.handle, this.mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	/**
	 * Called from dispose while handle is still valid, because each native destroy call needs the
	 * task handle.
	 */
	private void clearCallbacks() {
		this.clearDoneLoadingCallback();
		this.clearLoadStatusChangedCallback();
		this.clearRequestRequiredCallback();
	}

	public CoreTask geocode(String address) {
		// Every operation has the same shape: the native call starts the work and returns a task
		// handle, which CoreTask.wrap turns into the Java-side task.
		return CoreTask.wrap(nativeGeocode(this.getHandle(), address));
	}

	public CoreTask geocode(String address, CoreGeocodeParameters parameters) {
		// A null parameters object is sent as handle 0 rather than raising an error; the same
		// convention applies to every optional argument below.
		return CoreTask.wrap(nativeGeocodeWithParameters(this.getHandle(), address, parameters != null ? parameters.getHandle() : 0));
	}

	public CoreTask geocodeWithSearchValues(CoreDictionary searchValues) {
		return CoreTask.wrap(nativeGeocodeWithSearchValues(this.getHandle(), searchValues != null ? searchValues.getHandle() : 0));
	}

	public CoreTask geocodeWithSearchValues(CoreDictionary searchValues, CoreGeocodeParameters parameters) {
		return CoreTask.wrap(nativeGeocodeWithSearchValuesAndParameters(this.getHandle(), searchValues != null ? searchValues.getHandle() : 0, parameters != null ? parameters.getHandle() : 0));
	}

	public CoreTask geocodeWithSuggestResult(CoreSuggestResult suggestResult) {
		return CoreTask.wrap(nativeGeocodeWithSuggestResult(this.getHandle(), suggestResult != null ? suggestResult.getHandle() : 0));
	}

	public CoreTask geocodeWithSuggestResult(CoreSuggestResult suggestResult, CoreGeocodeParameters parameters) {
		return CoreTask.wrap(nativeGeocodeWithSuggestResultAndParameters(this.getHandle(), suggestResult != null ? suggestResult.getHandle() : 0, parameters != null ? parameters.getHandle() : 0));
	}

	public CoreTask reverseGeocode(CorePoint location) {
		return CoreTask.wrap(nativeReverseGeocode(this.getHandle(), location != null ? location.getHandle() : 0));
	}

	public CoreTask reverseGeocode(CorePoint location, CoreReverseGeocodeParameters parameters) {
		return CoreTask.wrap(nativeReverseGeocodeWithParameters(this.getHandle(), location != null ? location.getHandle() : 0, parameters != null ? parameters.getHandle() : 0));
	}

	public CoreTask suggest(String query) {
		return CoreTask.wrap(nativeSuggest(this.getHandle(), query));
	}

	public CoreTask suggest(String query, CoreSuggestParameters parameters) {
		return CoreTask.wrap(nativeSuggestWithParameters(this.getHandle(), query, parameters != null ? parameters.getHandle() : 0));
	}

	protected static native void nativeDestroy(long handle);

	private static native long nativeCreateWithURI(String uri);

	private static native void nativeCancelLoad(long handle);

	private static native byte[] nativeGetAPIKey(long handle);

	private static native byte[] nativeGetURI(long handle);

	private static native long nativeGeocode(long handle, String address);

	private static native long nativeGeocodeWithParameters(long handle, String address, long parameters);

	private static native long nativeGeocodeWithSearchValues(long handle, long searchValues);

	private static native long nativeGeocodeWithSearchValuesAndParameters(long handle, long searchValues, long parameters);

	private static native long nativeGeocodeWithSuggestResult(long handle, long suggestResult);

	private static native long nativeGeocodeWithSuggestResultAndParameters(long handle, long suggestResult, long parameters);

	private static native long nativeGetLoadError(long handle);

	private static native int nativeGetLoadStatus(long handle);

	private static native long nativeGetLocatorInfo(long handle);

	private static native void nativeLoad(long handle);

	private static native long nativeReverseGeocode(long handle, long location);

	private static native long nativeReverseGeocodeWithParameters(long handle, long location, long parameters);

	private static native void nativeRetryLoad(long handle);

	private static native void nativeSetAPIKey(long handle, String apiKey);

	private static native long nativeSetDoneLoadingCallback(long handle, Object callback);

	private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);

	private static native long nativeSetRequestRequiredCallback(long handle, Object callback);

	private static native long nativeSuggest(long handle, String query);

	private static native long nativeSuggestWithParameters(long handle, String query, long parameters);

	public CoreLocatorTask(String locatorUrl) {
		// Creates a new native task for the URL, and this object owns the resulting handle until
		// dispose destroys it.
		this.handle = nativeCreateWithURI(locatorUrl);
	}

	@Override
	public void cancelLoad() {
		nativeCancelLoad(this.getHandle());
	}

	// Starts loading the locator task.
	@Override
	public void load() {
		nativeLoad(this.getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		// Because mDisposed guards dispose, a repeated run would do nothing. Any exception is
		// printed rather than propagated, and super.finalize runs regardless.
		try {
			this.dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreLocatorTask.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	@Override
	public CoreError getLoadError() {
		return CoreError.fromHandle(nativeGetLoadError(this.getHandle()));
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		int loadStatusCode = nativeGetLoadStatus(this.getHandle());
		// The native status is an int code, which LoadStatus2.fromValue maps to the enum.
		return LoadStatus2.fromValue(loadStatusCode);
	}

	public long getHandle() {
		return this.handle;
	}

	public CoreLocatorInfo getLocatorInfo() {
		return CoreLocatorInfo.createFromHandle(nativeGetLocatorInfo(this.getHandle()));
	}

	// Returns the API key.
	@Override
	public String getApiKey() {
		// Native code returns UTF-8 bytes, and null bytes are returned as a null key.
		byte[] bytes = nativeGetAPIKey(this.getHandle());
		String string = null;
		if (bytes != null) {
			try {
				string = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run;
				// it maps the checked exception to ArcGISRuntimeException.
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return string;
	}

	public String getUri() {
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

	/**
	 * Invoked from native code. If the weak listener is unset or already collected, a non-null
	 * error is disposed instead of handed to a listener.
	 */
	protected void onDoneLoading(long error) {
		// Converted before the listener lookup so the error wrapper exists either way; the else
		// branch disposes it when nobody receives it.
		CoreError m_error = CoreError.fromHandle(error);

		DoneLoadingListener listener = null;
		if (this.mDoneLoadingCallbackListener != null) {
			listener = this.mDoneLoadingCallbackListener.get();
		}

		if (listener != null) {
			listener.onDoneLoading(m_error);
		} else if (m_error != null) {
			m_error.dispose();
		}
	}

	/**
	 * Called from native code with an int status. Unlike the other callbacks, there is no native
	 * object to release when no listener is reachable.
	 */
	protected void onLoadStatusChanged(int loadStatus) {
		LoadStatusListener listener = null;
		if (this.mLoadStatusChangedCallbackListener != null) {
			listener = this.mLoadStatusChangedCallbackListener.get();
		}

		if (listener != null) {
			listener.onLoadStatusChanged(LoadStatus2.fromValue(loadStatus));
		}
	}

	/**
	 * Same pattern as onDoneLoading: with no reachable listener, a non-null request is
	 * disposed.
	 */
	protected void onRequestRequired(long request) {
		// Wrapped first so that, when no listener takes the request, the else branch can destroy
		// it.
		CoreRequest m_request = CoreRequest.fromTypedHandle(request);

		RequestRequiredListener listener = null;
		if (this.mRequestRequiredCallbackListener != null) {
			listener = this.mRequestRequiredCallbackListener.get();
		}

		if (listener != null) {
			listener.handle(m_request);
		} else if (m_request != null) {
			m_request.destroy();
		}
	}

	// Retries loading the locator task.
	@Override
	public void retryLoad() {
		nativeRetryLoad(this.getHandle());
	}

	// Sets the API key.
	@Override
	public void setApiKey(String apiKey) {
		nativeSetAPIKey(this.getHandle(), apiKey);
	}

	private void clearDoneLoadingCallback() {
		if (this.mDoneLoadingCallbackHandle != 0) {
			// Uses the field handle, so this must run before dispose zeroes it.
			nativeDestroyLocatorTaskDoneLoadingCallback(this.handle, this.mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void dispose() {
		// compareAndSet flips the flag only once, so a second call skips everything below.
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are cleared first because their destroy calls need the task handle, which
			// is destroyed and zeroed next.
			this.clearCallbacks();
			if (this.getHandle() != 0) {
				nativeDestroy(this.getHandle());
			}
			// Zeroing afterwards leaves getHandle returning 0.
			handle = 0;
		}
	}
}
