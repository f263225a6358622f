/*
 * Wraps a native picture marker symbol, built from an image, a URL or nothing, and reads or sets
 * its size, opacity, image, URL and loading through static native calls keyed by the inherited
 * handle field. Done-loading, load-status and request-required callbacks all follow one pattern.
 * Each setter drops any earlier native registration, keeps the listener in a weak reference, and
 * registers this object natively, storing the returned callback id. The on... methods wrap the raw
 * native values and either hand them to a still-reachable listener or dispose them. Finalization
 * calls dispose, which removes the callback registrations at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePictureMarkerSymbol extends CoreMarkerSymbol implements Task2{

	/**
	 * Native registration id for the done-loading callback. A value of 0 means none is registered,
	 * which is what the destroy method checks before unregistering.
	 */
	private long mDoneLoadingCallbackHandle;

	/**
	 * Held weakly, so the caller must keep its own strong reference to the listener. Once the
	 * listener is collected, onDoneLoading finds null and disposes the error itself.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;

	/**
	 * Flips once from false to true, so dispose tears callbacks down at most once, even when it is
	 * called repeatedly or from several threads.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	private long mLoadStatusChangedCallbackHandle;

	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;

	private long mRequestRequiredCallbackHandle;

	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;

	public CorePictureMarkerSymbol(CoreImage image) {
		super();

		// A null image is sent to native code as handle 0.
		handle = nativeCreateWithImage(image != null ? image.getHandle() : 0);
	}

	public CorePictureMarkerSymbol(String url) {
		super();

		handle = nativeCreateWithURL(url);
	}

	public CorePictureMarkerSymbol() {
		super();

		handle = nativeCreate();
	}

	// Wraps an existing native handle, releasing the one created by the default constructor.
	public static CorePictureMarkerSymbol fromHandle(long handle) {
		CorePictureMarkerSymbol result = null;

		// A zero handle yields null rather than a wrapper around nothing.
		if (handle != 0) {
			result = new CorePictureMarkerSymbol();

			if (result.handle != 0)
				CoreSymbol.nativeDestroy(result.handle);

			result.handle = handle;
		}

		return result;
	}

	private void destroyCallbacks() {
		destroyDoneLoadingCallback();
		destroyLoadStatusChangedCallback();
		destroyRequestRequiredCallback();
	}

	/**
	 * Unregisters natively using both the instance handle and the callback id, then zeroes the id
	 * and drops the listener, so a second call does nothing.
	 */
	private void destroyDoneLoadingCallback() {
		if (mDoneLoadingCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	@Override
	public void addLoadCompletedListener(DoneLoadingListener doneLoadingListener) {
		// The earlier registration is removed first, so at most one done-loading callback exists
		// at a time. Passing null only unregisters.
		destroyDoneLoadingCallback();

		if (doneLoadingListener != null) {
			mDoneLoadingCallbackListener = new WeakReference<>(doneLoadingListener);

			// Native code is given this object, not the listener. The returned id is what
			// destroyDoneLoadingCallback later needs to unregister it.
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle,
					this);
		}
	}

	@Override
	public void addLoadStatusListener(LoadStatusListener loadStatusListener) {
		// Same replace-then-register order as the done-loading setter. Passing null leaves no
		// load-status callback registered.
		destroyLoadStatusChangedCallback();

		if (loadStatusListener != null) {
			mLoadStatusChangedCallbackListener = new WeakReference<>(loadStatusListener);

			mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(
					handle, this);
		}
	}

	@Override
	public void cancelLoad() {
		nativeCancelLoad(getHandle());
	}

	private native static void nativeCancelLoad(long handle);

	private native static long nativeCreate();

	private native static long nativeCreateWithImage(long arg1);

	private native static long nativeCreateWithURL(String arg1);

	private native static void nativeDestroyPictureMarkerSymbolDoneLoadingCallback(
			long instanceHandle, long callbackHandle);

	private native static void nativeDestroyPictureMarkerSymbolLoadStatusChangedCallback(
			long instanceHandle, long callbackHandle);

	private native static void nativeDestroyPictureMarkerSymbolRequestRequiredCallback(
			long instanceHandle, long callbackHandle);

	private native static float nativeGetHeight(long handle);

	private native static long nativeGetImage(long handle);

	private native static long nativeGetLoadError(long handle);

	private native static int nativeGetLoadStatus(long handle);

	private native static float nativeGetOpacity(long handle);

	private native static byte[] nativeGetURL(long handle);

	private native static float nativeGetWidth(long handle);

	private native static void nativeLoad(long handle);

	private native static void nativeRetryLoad(long handle);

	private native static long nativeSetDoneLoadingCallback(
			long instanceHandle, Object executeCallback);

	private native static void nativeSetHeight(long handle, float arg1);

	private native static long nativeSetLoadStatusChangedCallback(
			long instanceHandle, Object loadCallback);

	private native static void nativeSetOpacity(long handle, float arg1);

	private native static long nativeSetRequestRequiredCallback(
			long instanceHandle, Object requestRequiredCallback);

	private native static void nativeSetWidth(long handle, float arg1);

	@Override
	public void load() {
		nativeLoad(getHandle());
	}

	@Override
	public void retryLoad() {
		nativeRetryLoad(getHandle());
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void finalize() throws Throwable {
		try {
			// Any exception from dispose is printed and swallowed, so super.finalize still runs.
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CorePictureMarkerSymbol.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public float getHeight() {
		return nativeGetHeight(getHandle());
	}

	public CoreImage getImage() {
		return CoreImage.createFromHandle(nativeGetImage(getHandle()));
	}

	@Override
	public CoreError getLoadError() {
		return CoreError.createFromHandle(nativeGetLoadError(getHandle()));
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
	}

	public float getOpacity() {
		return nativeGetOpacity(getHandle());
	}

	public String getURL() {
		try {
			byte[] bytes = nativeGetURL(getHandle());
			// The bytes are decoded as UTF-8. A null array gives a null string rather than an
			// empty one.
			return bytes != null ? new String(bytes, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this wrap into
			// ArcGISRuntimeException is not expected to occur.
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	public float getWidth() {
		return nativeGetWidth(getHandle());
	}

	@SuppressWarnings("unused")
	protected void onDoneLoading(long arg1) {
		// The error is wrapped before the listener lookup, so the wrapper can be disposed if
		// nobody takes it.
		CoreError error = CoreError.createFromHandle(arg1);

		DoneLoadingListener listener = mDoneLoadingCallbackListener != null ? mDoneLoadingCallbackListener
				.get() : null;

		// A live listener receives the error. When the weak reference is empty or was never set,
		// the wrapper is disposed here instead.
		if (listener != null)
			listener.doneLoading(error);
		else if (error != null)
			error.dispose();
	}

	@SuppressWarnings("unused")
	protected void onLoadStatusChanged(int arg1) {
		LoadStatusListener listener = mLoadStatusChangedCallbackListener != null ? mLoadStatusChangedCallbackListener
				.get() : null;

		if (listener != null)
			listener.onLoadStatusChanged(LoadStatus2.fromValue(arg1));
	}

	@SuppressWarnings("unused")
	protected void onRequestRequired(long arg1) {
		CoreRequest request = CoreRequest.fromTypedHandle(arg1);

		RequestRequiredListener listener = mRequestRequiredCallbackListener != null ? mRequestRequiredCallbackListener
				.get() : null;

		// With no live listener, the request is destroyed here rather than passed on.
		if (listener != null)
			listener.handle(request);
		else if (request != null)
			request.destroy();
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener requestRequiredListener) {
		// Removes any previous request-required registration before storing the new listener. Null
		// only unregisters.
		destroyRequestRequiredCallback();

		if (requestRequiredListener != null) {
			mRequestRequiredCallbackListener = new WeakReference<>(requestRequiredListener);

			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(
					handle, this);
		}
	}

	public void setHeight(float height) {
		nativeSetHeight(getHandle(), height);
	}

	public void setOpacity(float opacity) {
		nativeSetOpacity(getHandle(), opacity);
	}

	public void setWidth(float width) {
		nativeSetWidth(getHandle(), width);
	}

	private void dispose() {
		// Only the callback registrations are released here, not the symbol handle.
		if (mDisposed.compareAndSet(false, true))
			destroyCallbacks();
	}
}
