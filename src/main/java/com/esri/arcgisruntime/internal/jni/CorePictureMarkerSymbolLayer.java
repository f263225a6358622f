/*
 * Wraps a native picture marker symbol layer created from an image or a URI, and reads or sets its
 * image, URI, tint color and loading through static native calls on the inherited handle field.
 * Done-loading, load-status and request-required callbacks share one pattern. Each setter
 * unregisters the previous native callback, keeps the listener only weakly, and registers this
 * object natively, storing the returned id. The on... methods wrap the raw native values and give
 * them to a still-reachable listener or dispose them. Finalization calls dispose, which removes
 * the callback registrations at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePictureMarkerSymbolLayer extends CoreMarkerSymbolLayer implements Task2 {

	/**
	 * Native id of the done-loading registration. A value of 0 means none is registered.
	 */
	private long mDoneLoadingCallbackHandle;

	/**
	 * Weak, so the listener survives only while the caller holds it. After collection, incoming
	 * errors are disposed instead of delivered.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;

	/**
	 * Set once by compareAndSet, so repeated or concurrent dispose calls tear down callbacks at
	 * most once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	private long mLoadStatusChangedCallbackHandle;

	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;

	private long mRequestRequiredCallbackHandle;

	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;

	public CorePictureMarkerSymbolLayer(CoreImage image) {
		super();

		// A null image becomes native handle 0.
		handle = nativeCreateWithImage(image != null ? image.getHandle() : 0);
	}

	public CorePictureMarkerSymbolLayer(String uri) {
		super();

		handle = nativeCreateWithURI(uri);
	}

	/**
	 * Makes no native create call of its own. It is used by fromHandle, which supplies the handle.
	 */
	private CorePictureMarkerSymbolLayer() {
		super();
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true))
			destroyCallbacks();
	}

	// Wraps an existing native handle, releasing any handle already held.
	public static CorePictureMarkerSymbolLayer fromHandle(long handle) {
		CorePictureMarkerSymbolLayer result = null;

		// A zero handle returns null instead of an empty wrapper.
		if (handle != 0) {
			result = new CorePictureMarkerSymbolLayer();

			if (result.handle != 0)
				CoreSymbolLayer.nativeDestroy(result.handle);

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
	 * Unregisters with both the layer handle and the callback id, then zeroes the id and drops the
	 * listener, making repeat calls no-ops.
	 */
	private void destroyDoneLoadingCallback() {
		if (mDoneLoadingCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolLayerDoneLoadingCallback(handle,
					mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (mLoadStatusChangedCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolLayerLoadStatusChangedCallback(
					handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (mRequestRequiredCallbackHandle != 0) {
			nativeDestroyPictureMarkerSymbolLayerRequestRequiredCallback(
					handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}

	@Override
	public void addLoadCompletedListener(DoneLoadingListener doneLoadingListener) {
		// Clears the old registration first, so only one done-loading callback is live. A null
		// listener just unregisters.
		destroyDoneLoadingCallback();

		if (doneLoadingListener != null) {
			mDoneLoadingCallbackListener = new WeakReference<>(doneLoadingListener);

			// Registers this object with native code. The returned id is kept so
			// destroyDoneLoadingCallback can release it.
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle,
					this);
		}
	}

	@Override
	public void addLoadStatusListener(LoadStatusListener loadStatusListener) {
		// Same replace-then-register order for load-status changes.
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

	private native static long nativeCreateWithImage(long arg1);

	private native static long nativeCreateWithURI(String arg1);

	private native static void nativeDestroyPictureMarkerSymbolLayerDoneLoadingCallback(
			long instanceHandle, long callbackHandle);

	private native static void nativeDestroyPictureMarkerSymbolLayerLoadStatusChangedCallback(
			long instanceHandle, long callbackHandle);

	private native static void nativeDestroyPictureMarkerSymbolLayerRequestRequiredCallback(
			long instanceHandle, long callbackHandle);

	private native static long nativeGetImage(long handle);

	private native static long nativeGetLoadError(long handle);

	private native static int nativeGetLoadStatus(long handle);

	private native static long nativeGetTintColor(long handle);

	private native static byte[] nativeGetURI(long handle);

	private native static void nativeLoad(long handle);

	private native static void nativeRetryLoad(long handle);

	private native static long nativeSetDoneLoadingCallback(
			long instanceHandle, Object executeCallback);

	private native static long nativeSetLoadStatusChangedCallback(
			long instanceHandle, Object loadCallback);

	private native static long nativeSetRequestRequiredCallback(
			long instanceHandle, Object requestRequiredCallback);

	private native static void nativeSetTintColor(long handle, long arg1);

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
			// Exceptions from dispose are printed and swallowed, so super.finalize always runs.
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CorePictureMarkerSymbolLayer.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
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

	public CoreColor getTintColor() {
		return CoreColor.createFromHandle(nativeGetTintColor(getHandle()));
	}

	public String getURI() {
		try {
			byte[] bytes = nativeGetURI(getHandle());
			// Decoded as UTF-8. A null array from native code yields null.
			return bytes != null ? new String(bytes, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this wrap is not expected to
			// run.
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	@SuppressWarnings("unused")
	protected void onDoneLoading(long arg1) {
		// Wrapped before the listener lookup, so it can be disposed when no listener is alive.
		CoreError error = CoreError.createFromHandle(arg1);

		DoneLoadingListener listener = mDoneLoadingCallbackListener != null ? mDoneLoadingCallbackListener
				.get() : null;

		// The listener takes the error. Otherwise the wrapper is disposed here.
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

		// Without a live listener, the request is destroyed rather than left unanswered.
		if (listener != null)
			listener.handle(request);
		else if (request != null)
			request.destroy();
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener requestRequiredListener) {
		// Unregisters the old request-required callback before registering the new listener. Null
		// only unregisters.
		destroyRequestRequiredCallback();

		if (requestRequiredListener != null) {
			mRequestRequiredCallbackListener = new WeakReference<>(requestRequiredListener);

			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(
					handle, this);
		}
	}

	public void setTintColor(CoreColor color) {
		// A null color is passed to native code as handle 0.
		nativeSetTintColor(getHandle(), color != null ? color.getHandle() : 0);
	}
}
