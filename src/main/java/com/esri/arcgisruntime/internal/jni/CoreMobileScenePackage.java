/*
 * Wraps a native mobile scene package in a Java object that owns its long handle, offering load
 * control, item, locator, path, version and scene access, plus static helpers that start
 * asynchronous native work and return CoreTask wrappers. The package's native object comes from
 * the path constructor, and finalize destroys it through dispose. Load events reach Java through
 * three callback slots, each holding a weak listener reference next to the native callback handle.
 * Setting a listener always removes the previous native callback for that slot first, so each slot
 * holds at most one registration.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMobileScenePackage implements Task
{	
	/**
	 * Flipped once by dispose with compareAndSet, so a second dispose does nothing.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	
	/**
	 * Zero when there is no native object; every getter passes this value to native unchanged.
	 */
	protected long handle;
	
	/**
	 * The weak reference lets the listener be collected while registered; after that the matching
	 * on* handler finds null and skips delivery.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
	private long mDoneLoadingCallbackHandle;
	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
	private long mLoadStatusChangedCallbackHandle;
	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
	private long mRequestRequiredCallbackHandle;
	
	protected CoreMobileScenePackage()
	{
	}

	/**
	 * Safe to call with any mix of registered slots, because each destroy step checks its own
	 * callback handle first.
	 */
	private void destroyCallbacks()
	{
		destroyDoneLoadingCallback();
		destroyLoadStatusChangedCallback();
		destroyRequestRequiredCallback();
	}
	
	private void destroyDoneLoadingCallback()
	{
		// Uses the handle rather than the listener as the registration marker; both are cleared
		// together after the native callback is destroyed.
		if (mDoneLoadingCallbackHandle != 0)
		{
			nativeDestroyMobileScenePackageDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}
	
	private void destroyLoadStatusChangedCallback()
	{
		if (mLoadStatusChangedCallbackHandle != 0)
		{
			nativeDestroyMobileScenePackageLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}
	
	private void destroyRequestRequiredCallback()
	{
		if (mRequestRequiredCallbackHandle != 0)
		{
			nativeDestroyMobileScenePackageRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}
	
	private void dispose()
	{
		// Callback teardown must come before nativeDestroy, since each callback destroy still uses
		// the object handle. The handle is then zeroed, so later calls pass zero to native.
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
	
	/**
	 * Releases the package natively but leaves the handle set, so the native object is still
	 * destroyed later by dispose.
	 */
	public void close()
	{
		nativeClose(this.getHandle());
	}

	@Override
	public void cancelLoad()
	{
		nativeCancelLoad(this.getHandle());
	}

	@Override
	public void load()
	{
		nativeLoad(this.getHandle());
	}

	@Override
	public void retryLoad()
	{
		nativeRetryLoad(this.getHandle());
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			// Any exception from dispose is logged to standard error so that super.finalize in the
			// finally block still runs.
			dispose();
		}
		catch (Exception e)
		{
			System.err.println("Error - exception thrown in finalizer of CoreMobileScenePackage.\n" + e.getMessage());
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

	/**
	 * Decodes the native UTF-8 bytes into a String; a null array from native becomes null.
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
				// Reached only if the platform lacks UTF-8, which Java requires; the cause is kept
				// inside the thrown ArcGISRuntimeException.
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
			}
		}
		return retVal;
	}
	
	/**
	 * The native handle for the scene collection is wrapped by CoreArray.fromHandleOfType.
	 */
	public CoreArray getScenes()
	{
		return CoreArray.fromHandleOfType(nativeGetScenes(this.getHandle()));
	}

	/**
	 * Decoded exactly as in getPath, with null bytes giving null.
	 */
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
	 * A CoreError wrapper is always built before the listener is checked. When no listener is
	 * reachable, a non-null error is disposed here instead of being dropped.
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
	 * With no reachable listener, the wrapped request is destroyed here instead of being left
	 * unhandled.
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
	 * Static, so it needs only a package path. The native asynchronous work is returned as a
	 * CoreTask.
	 */
	public static CoreTask isDirectReadSupported(String mobileScenePackage)
	{
		return CoreTask.wrap(nativeIsDirectReadSupportedAsync(mobileScenePackage));
	}
	
	/**
	 * Creates the native package from packagePath; this wrapper owns the resulting handle.
	 */
	public CoreMobileScenePackage(String packagePath)
	{
		this.handle = nativeCreateWithPath(packagePath);
	}
	
	/**
	 * Replaces rather than adds: the previous callback is destroyed first, and a null listener
	 * leaves the slot empty. This wrapper is passed to native, not the listener itself.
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

	/**
	 * Starts native unpacking of the package into targetDir and returns the pending work as a
	 * CoreTask.
	 */
	public static CoreTask unpackAsync(String mobileScenePackage, String targetDir)
	{
		return CoreTask.wrap(nativeUnpackAsync(mobileScenePackage, targetDir));
	}
	
	static {
        // The static initializer runs before any instance is created or any static method is
        // called, so the environment is initialized before native use.
        ArcGISRuntimeEnvironment.initialize();
    }
	
	/*
	 * Methods implemented in native.
	 */
	private static native void nativeCancelLoad(long objHandle);
	private static native void nativeClose(long objHandle);
	private static native long nativeCreateWithPath(String path);
	protected static native void nativeDestroy(long objHandle);
	private static native void nativeDestroyMobileScenePackageDoneLoadingCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyMobileScenePackageLoadStatusChangedCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyMobileScenePackageRequestRequiredCallback(long objHandle, long callbackHandle);
	private static native long nativeGetExpiration(long objHandle);
	private static native long nativeGetItem(long objHandle);
	private static native long nativeGetLoadError(long objHandle);
	private static native int nativeGetLoadStatus(long objHandle);
	private static native long nativeGetLocatorTask(long objHandle);
	private static native byte[] nativeGetPath(long objHandle);
	private static native long nativeGetScenes(long objHandle);
	private static native byte[] nativeGetVersion(long objHandle);
	private static native long nativeIsDirectReadSupportedAsync(String mobileScenePackage);
	private static native void nativeLoad(long objHandle);
	private static native void nativeRetryLoad(long objHandle);
	/**
	 * Returns the callback handle that destroyDoneLoadingCallback later hands back to native.
	 */
	private static native long nativeSetDoneLoadingCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetLoadStatusChangedCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetRequestRequiredCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeUnpackAsync(String mobileScenePackage, String targetDirectory);
}
