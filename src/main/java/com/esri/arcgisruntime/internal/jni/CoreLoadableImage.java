/*
 * Wraps a native loadable image behind a long handle and implements Loadable3 by forwarding load,
 * retry, cancel and status queries to native calls. Native code reports events back by calling
 * onDoneLoading, onLoadStatusChanged and onRequestRequired on this object, which look up the
 * listener through a weak reference and hand on the converted error, status or request. Each of
 * the three listeners has a registration handle from native code that is destroyed before a new
 * listener is set and before the image itself is destroyed. Instances come only from fromHandle or
 * subclasses, since the constructor is protected.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLoadableImage implements Loadable3 {

	static {
		ArcGISRuntimeEnvironment.initialize();
	}
	
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	/**
	 * Zero after the protected constructor; fromHandle or a subclass supplies the native object.
	 */
	protected long handle;
	/**
	 * Registration id from nativeSetDoneLoadingCallback, zero when no listener is set; the same
	 * pairing holds for the other two handle and listener fields.
	 */
	private long mDoneLoadingCallbackHandle;
	/**
	 * Held weakly, so the caller must keep its own strong reference or events stop reaching a
	 * listener the garbage collector has cleared.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
	private long mLoadStatusChangedCallbackHandle;
	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
	private long mRequestRequiredCallbackHandle;
	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
	
	protected CoreLoadableImage() {	}
	
	public static CoreLoadableImage fromHandle(long paramLong)
	  {
	    CoreLoadableImage localCoreLoadableImage = null;
	    if (paramLong != 0L)
	    {
	      localCoreLoadableImage = new CoreLoadableImage();
	      // The protected constructor leaves handle at zero, so this release only matters if
	      // construction ever allocates a native object.
	      if (localCoreLoadableImage.handle != 0L) {
	        nativeDestroy(localCoreLoadableImage.handle);
	      }
	      localCoreLoadableImage.handle = paramLong;
	    }
	    return localCoreLoadableImage;
	  }	
	
	private void destroyCallbacks() {
		destroyDoneLoadingCallback();
		destroyLoadStatusChangedCallback();
		destroyRequestRequiredCallback();
	}

	/**
	 * Unregisters in native code using both the image handle and the registration id, then clears
	 * the id and listener so a second call does nothing.
	 */
	private void destroyDoneLoadingCallback()
	{
		if (this.mDoneLoadingCallbackHandle != 0L)
		{
			nativeDestroyLoadableImageDoneLoadingCallback(this.handle,
					this.mDoneLoadingCallbackHandle);
			this.mDoneLoadingCallbackHandle = 0L;
			this.mDoneLoadingCallbackListener = null;
		}
	}

	/**
	 * Callbacks are unregistered first because their native destroy calls take this.handle, which
	 * is still nonzero only until the lines below destroy and zero it.
	 */
	private void dispose() {
		if (this.mDisposed.compareAndSet(false, true)) {
			destroyCallbacks();
			if (getHandle() != 0L) {
				nativeDestroy(getHandle());
			}
			this.handle = 0L;
		}
	}

	private void destroyLoadStatusChangedCallback() {
		if (this.mLoadStatusChangedCallbackHandle != 0L) {
			nativeDestroyLoadableImageLoadStatusChangedCallback(this.handle,
					this.mLoadStatusChangedCallbackHandle);
			this.mLoadStatusChangedCallbackHandle = 0L;
			this.mLoadStatusChangedCallbackListener = null;
		}
	}

	private void destroyRequestRequiredCallback() {
		if (this.mRequestRequiredCallbackHandle != 0L) {
			nativeDestroyLoadableImageRequestRequiredCallback(this.handle,
					this.mRequestRequiredCallbackHandle);
			this.mRequestRequiredCallbackHandle = 0L;
			this.mRequestRequiredCallbackListener = null;
		}
	}

	@Override
	public void cancelLoad() {
		nativeCancelLoad(getHandle());
	}

	@Override
	public void load() {
		nativeLoad(getHandle());
	}

	@Override
	public void retryLoad() {
		nativeRetryLoad(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreLoadableImage.\n"
							+ e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	@Override
	public CoreError getLoadError() {
		return CoreError.fromHandle(nativeGetLoadError(getHandle()));
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
	}
	
	public long getHandle() {
		return this.handle;
	}

	public CoreImage getImage() {
		return CoreImage.createFromHandle(nativeGetImage(getHandle()));
	}

	/**
	 * A null byte array from native code gives null; otherwise the bytes are decoded as UTF-8, and
	 * the checked UnsupportedEncodingException is rethrown as an ArcGISRuntimeException with
	 * COMMONUSERDEFINEDFAILURE.
	 */
	public String getURI() {
		String str = null;
		byte[] arrayOfByte = nativeGetURI(getHandle());
		if (arrayOfByte != null) {
			try {
				str = new String(arrayOfByte, "UTF-8");
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
						null, null, localUnsupportedEncodingException);
			}
		}
		return str;
	}

	// called from native code
	protected void onDoneLoading(long paramLong) {
		// The error goes to the live listener if there is one. Without a listener, it is disposed
		// here, and a null error is ignored.
		CoreError localCoreError = CoreError.fromHandle(paramLong);
		// Stays null if no listener was ever set or its weak reference was cleared.
		DoneLoadingListener localDoneLoadingCallback = null;
		if (this.mDoneLoadingCallbackListener != null)
		{
			localDoneLoadingCallback = this.mDoneLoadingCallbackListener.get();
		}
		if (localDoneLoadingCallback != null)
		{
			localDoneLoadingCallback.onDoneLoading(localCoreError);
		}
		else if (localCoreError != null)
		{
			localCoreError.dispose();
		}
	}

	// called from native code
	protected void onLoadStatusChanged(int paramInt) {
		// With no live listener the status change is dropped; nothing needs releasing since it is
		// only an int.
		LoadStatusListener localLoadStatusChangedCallback = null;
		if (this.mLoadStatusChangedCallbackListener != null)
		{
			localLoadStatusChangedCallback = this.mLoadStatusChangedCallbackListener
					.get();
		}
		if (localLoadStatusChangedCallback != null)
		{
			localLoadStatusChangedCallback.onLoadStatusChanged(LoadStatus2.fromValue(paramInt));
		}
	}

	// called from native code
	protected void onRequestRequired(long paramLong) {
		// The request goes to the live listener if there is one. Without a listener, it is disposed
		// here, and a null request is ignored.
		CoreRequest localCoreRequest = CoreRequest.fromTypedHandle(paramLong);
		RequestRequiredListener localRequestListener = null;
		if (this.mRequestRequiredCallbackListener != null)
		{
			localRequestListener = this.mRequestRequiredCallbackListener.get();
		}
		if (localRequestListener != null)
		{
			// The request is passed on without being destroyed here, unlike the no-listener branch
			// below.
			localRequestListener.handle(localCoreRequest);
		}
		else if (localCoreRequest != null)
		{
			localCoreRequest.destroy();
		}
	}
	
	/**
	 * Despite the name, only one listener is kept: the previous registration is removed first, and
	 * passing null just removes it. Native code is given this object, not the listener, and
	 * reaches the listener through onDoneLoading.
	 */
	@Override
	public void addLoadCompletedListener(DoneLoadingListener paramDoneLoadingCallback) {
		destroyDoneLoadingCallback();
		if (paramDoneLoadingCallback != null)
		{
			this.mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(
					paramDoneLoadingCallback);
			this.mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(
					this.handle, this);
		}
	}

	@Override
	public void addLoadStatusListener(LoadStatusListener paramLoadStatusChangedCallback) {
		// Same replace-or-clear rule as addLoadCompletedListener, applied to status changes.
		destroyLoadStatusChangedCallback();
		if (paramLoadStatusChangedCallback != null)
		{
			this.mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(
					paramLoadStatusChangedCallback);
			this.mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(
					this.handle, this);
		}
	}

	public void setRequestRequiredListener(RequestRequiredListener paramRequestRequiredCallback) {
		// Same replace-or-clear rule; the listener receives requests through onRequestRequired.
		destroyRequestRequiredCallback();
		if (paramRequestRequiredCallback != null)
		{
			this.mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(
					paramRequestRequiredCallback);
			this.mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(
					this.handle, this);
		}
	}

	/**
	 * Calling it again, or letting the finalizer run later, does nothing further because dispose
	 * checks mDisposed.
	 */
	public void close() {
		dispose();
	}
	
	private static native void nativeCancelLoad(long paramLong);
	private static native long nativeGetImage(long paramLong);
	private static native long nativeGetLoadError(long paramLong);
	private static native int nativeGetLoadStatus(long paramLong);
	private static native byte[] nativeGetURI(long paramLong);
	private static native void nativeDestroyLoadableImageDoneLoadingCallback(long paramLong1, long paramLong2);
	private static native long nativeSetDoneLoadingCallback(long paramLong, Object callback);
	private static native void nativeDestroyLoadableImageLoadStatusChangedCallback(long paramLong1, long paramLong2);
	private static native long nativeSetLoadStatusChangedCallback(long paramLong, Object callback);
	private static native void nativeDestroyLoadableImageRequestRequiredCallback(long paramLong1, long paramLong2);
	private static native long nativeSetRequestRequiredCallback(long paramLong, Object callback);
	private static native void nativeLoad(long paramLong);
	private static native void nativeRetryLoad(long paramLong);
	protected static native void nativeDestroy(long paramLong);
}
