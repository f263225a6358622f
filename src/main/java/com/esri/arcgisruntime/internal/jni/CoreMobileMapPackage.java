/*
 * Wraps a native mobile map package behind a long handle and exposes load control, package
 * metadata and static helpers that return CoreTask wrappers for asynchronous native work. A
 * wrapper either creates its native object from a path or adopts an existing handle through
 * fromHandle, and finalize later releases it through dispose. Three listener slots each pair a
 * weakly held Java listener with a native callback handle. Registering a listener first tears down
 * that slot's previous callback, and the on* handlers forward events only while the listener is
 * still reachable.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMobileMapPackage implements Task
{
	/**
	 * Guards dispose so that callback teardown and native destruction run at most once, however
	 * many times dispose is reached.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Native object handle; zero means there is no native object, and dispose resets it to zero
	 * after destroying it.
	 */
	protected long handle;
	
	/**
	 * Held weakly so that registering does not keep the listener alive; once the listener is
	 * collected, events for this slot are dropped. Paired with the callback handle on the next
	 * line, which is zero when nothing is registered.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
	private long mDoneLoadingCallbackHandle;
	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
	private long mLoadStatusChangedCallbackHandle;
	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
	private long mRequestRequiredCallbackHandle;
	
	protected CoreMobileMapPackage()
	{
	}
	
	/**
	 * Adopts an existing native handle instead of creating one, and the returned wrapper destroys
	 * it in dispose when finalized. A zero handle yields null rather than an empty wrapper.
	 */
	public static CoreMobileMapPackage fromHandle(long nativeHandle)
	{
		CoreMobileMapPackage retVal = null;
		if (nativeHandle != 0)
		{
			retVal = new CoreMobileMapPackage();
			if (retVal.handle != 0)
			{
				nativeDestroy(retVal.handle);
			}
			retVal.handle = nativeHandle;
		}
		return retVal;
	}

	/**
	 * Each step is a no-op when its slot has no callback, so this can run whatever listeners were
	 * or were not set.
	 */
	private void destroyCallbacks()
	{
		destroyDoneLoadingCallback();
		destroyLoadStatusChangedCallback();
		destroyRequestRequiredCallback();
	}
	
	private void destroyDoneLoadingCallback()
	{
		// Testing the callback handle keeps the native destroy from being called twice or with
		// zero. Clearing both fields returns the slot to its unregistered state.
		if (mDoneLoadingCallbackHandle != 0)
		{
			nativeDestroyMobileMapPackageDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}
	
	private void destroyLoadStatusChangedCallback()
	{
		if (mLoadStatusChangedCallbackHandle != 0)
		{
			nativeDestroyMobileMapPackageLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}
	
	private void destroyRequestRequiredCallback()
	{
		if (mRequestRequiredCallbackHandle != 0)
		{
			nativeDestroyMobileMapPackageRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}
	
	private void dispose()
	{
		// Callbacks are destroyed before nativeDestroy because each callback destroy passes the
		// object handle, which must still be valid at that point.
		if (mDisposed.compareAndSet(false, true))
		{
			destroyCallbacks();
			if (this.getHandle() != 0)
			{
				nativeDestroy(this.getHandle());
			}
			handle = 0;
		}
	}

	@Override
	public void cancelLoad()
	{
		nativeCancelLoad(getHandle());
	}

	@Override
	public void load()
	{
		nativeLoad(getHandle());
	}

	@Override
	public void retryLoad()
	{
		nativeRetryLoad(getHandle());
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			// Called when the wrapper is collected. An exception is printed instead of propagated,
			// and the finally block still runs super.finalize.
			dispose();
		}
		catch (Exception e)
		{
			System.err.println("Error - exception thrown in finalizer of CoreMobileMapPackage.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			super.finalize();
		}
	}

	@Override
	public CoreError getLoadError()
	{
		return CoreError.fromHandle(nativeGetLoadError(this.getHandle()));
	}

	@Override
	public LoadStatus2 getLoadStatus()
	{
		// Native reports the status as an int, and LoadStatus2.fromValue maps it to the enum
		// constant.
		return LoadStatus2.fromValue(nativeGetLoadStatus(this.getHandle()));
	}

	public CoreExpiration getExpiration()
	{
		return CoreExpiration.fromHandle(nativeGetExpiration(this.getHandle()));
	}
	
	public long getHandle() {
        return handle;
    }

    public CoreItem getItem()
	{
		return CoreItem.fromHandle(nativeGetItem(this.getHandle()));
	}

	public CoreLocatorTask getLocatorTask()
	{
		return CoreLocatorTask.fromHandle(nativeGetLocatorTask(this.getHandle()));
	}

	public CoreArray getMaps()
	{
		return CoreArray.fromHandleOfType(nativeGetMaps(this.getHandle()));
	}

	/**
	 * Native returns the path as UTF-8 bytes; a null array gives a null string rather than an
	 * exception.
	 */
	public String getPath()
	{
		String retVal = null;
		byte[] strBytes = nativeGetPath(this.getHandle());
		if (strBytes != null)
		{
			try
			{
				retVal = new String(strBytes, "UTF-8");
			}
			catch (UnsupportedEncodingException uee)
			{
				// Every Java platform must support UTF-8, so this branch is not expected to run;
				// if it does, the checked exception is rethrown wrapped in an
				// ArcGISRuntimeException.
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
			}
		}
		return retVal;
	}

	public String getVersion()
	{
		String retVal = null;
		byte[] strBytes = nativeGetVersion(this.getHandle());
		if (strBytes != null)
		{
			try
			{
				retVal = new String(strBytes, "UTF-8");
			}
			catch (UnsupportedEncodingException uee)
			{
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
			}
		}
		return retVal;
	}

	/**
	 * The null check below covers a null result from CoreError.fromHandle. A reachable listener
	 * takes the error; otherwise the error is disposed here, since nothing else receives it.
	 */
	protected void onDoneLoading(long nativeError)
	{
		CoreError coreError = CoreError.fromHandle(nativeError);
		DoneLoadingListener dl = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
		if (dl != null)
		{
			dl.onDoneLoading(coreError);
		}
		else if (coreError != null)
		{
			coreError.dispose();
		}
	}
	
	protected void onLoadStatusChanged(int status)
	{
		LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
		if (listener != null)
		{
			listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
		}
	}
	
	/**
	 * The request goes to a reachable listener; otherwise it is destroyed here, because no one
	 * else takes it.
	 */
	protected void onRequestRequired(long nativeHandle)
	{
		CoreRequest coreRequest = CoreRequest.fromTypedHandle(nativeHandle);
		RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
		if (listener != null)
		{
			listener.handle(coreRequest);
		}
		else if (coreRequest != null)
		{
			coreRequest.destroy();
		}
	}
	
	/**
	 * Creates a new native package for path, owned by this wrapper and released when it is
	 * finalized.
	 */
	public CoreMobileMapPackage(String path)
	{
		this.handle = nativeCreateWithPath(path);
	}
	
	/**
	 * Closes the package natively but keeps the handle, so the native object itself is still
	 * destroyed later in dispose.
	 */
	public void close()
	{		
		nativeClose(this.getHandle());
	}
	
	/**
	 * Static: starts native work on the given path and returns that work's handle wrapped as a
	 * CoreTask, with no package instance needed.
	 */
	public static CoreTask isDirectReadSupported(String path)
	{
		return CoreTask.wrap(nativeIsDirectReadSupportedAsync(path));
	}

	/**
	 * Despite the add prefix, this replaces any earlier listener, so at most one done-loading
	 * callback is registered; null only unregisters. Native is given this wrapper rather than the
	 * listener, which is why the listener can be held weakly.
	 */
	@Override
	public void addLoadCompletedListener(DoneLoadingListener listener)
	{
		destroyDoneLoadingCallback();
		if (listener != null)
		{
			mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
		}	
	}

	@Override
	public void addLoadStatusListener(LoadStatusListener listener)
	{	
		destroyLoadStatusChangedCallback();
		if (listener != null)
		{
			mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
			mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
		}
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener listener)
	{
		destroyRequestRequiredCallback();
		if (listener != null)
		{
			mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
			mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
		}
	}
	
	public static CoreTask unpackAsync(String mobilePackage, String targetDirectory)
	{
		return CoreTask.wrap(nativeUnpackAsync(mobilePackage, targetDirectory));
	}

	static {
        // Runs when the class is first initialized, so ArcGISRuntimeEnvironment.initialize happens
        // before any native method of this class is used.
        ArcGISRuntimeEnvironment.initialize();
    }
	
	/*
	 * Methods implemented in native.
	 */
	private static native void nativeCancelLoad(long objHandle);
	private static native void nativeClose(long objHandle);
	private static native long nativeCreateWithPath(String path);
	protected static native void nativeDestroy(long objHandle);
	private static native void nativeDestroyMobileMapPackageDoneLoadingCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyMobileMapPackageLoadStatusChangedCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyMobileMapPackageRequestRequiredCallback(long objHandle, long callbackHandle);
	private static native long nativeGetExpiration(long objHandle);
	private static native long nativeGetItem(long objHandle);
	private static native long nativeGetLoadError(long objHandle);
	private static native int nativeGetLoadStatus(long objHandle);
	private static native long nativeGetLocatorTask(long objHandle);
	private static native long nativeGetMaps(long objHandle);
	private static native byte[] nativeGetPath(long objHandle);
	private static native byte[] nativeGetVersion(long objHandle);
	private static native long nativeIsDirectReadSupportedAsync(String path);
	private static native void nativeLoad(long objHandle);
	private static native void nativeRetryLoad(long objHandle);
	/**
	 * The Object argument is this wrapper. The returned long is stored as the slot's callback
	 * handle and later passed to the matching destroy method.
	 */
	private static native long nativeSetDoneLoadingCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetLoadStatusChangedCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetRequestRequiredCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeUnpackAsync(String mobilePackage, String targetDirectory);
}
