/*
 * Extends a marker scene symbol with loading support for a native model symbol created from a path
 * and a scale. The handle field and getHandle are inherited, and this class adds load control,
 * size units and three listener slots. Each slot keeps a weak listener reference beside a native
 * callback handle, and registering replaces any previous callback. Here dispose only tears down
 * those callbacks; finalize then chains to the superclass finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreModelSceneSymbol extends CoreMarkerSceneSymbol implements Task
{
	/**
	 * Ensures the callback teardown in dispose runs only once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	
	/**
	 * Weakly held, so a collected listener silently stops receiving done-loading events.
	 */
	private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
	private long mDoneLoadingCallbackHandle;
	private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
	private long mLoadStatusChangedCallbackHandle;
	private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
	private long mRequestRequiredCallbackHandle;
	
	private CoreModelSceneSymbol()
	{
	}
	
	/**
	 * Wraps an existing native handle in a new instance, or returns null when the handle is zero.
	 */
	public static CoreModelSceneSymbol fromHandle(long nativeHandle)
	{
		CoreModelSceneSymbol retVal = null;
		if (nativeHandle != 0)
		{
			retVal = new CoreModelSceneSymbol();
			if (retVal.handle != 0)
			{
				CoreSymbol.nativeDestroy(retVal.handle);
			}
			retVal.handle = nativeHandle;
		}
		return retVal;
	}

	/**
	 * Each step checks its own callback handle, so slots that were never registered are skipped.
	 */
	private void destroyCallbacks()
	{
		destroyDoneLoadingCallback();
		destroyLoadStatusChangedCallback();
		destroyRequestRequiredCallback();
	}
	
	private void destroyDoneLoadingCallback()
	{
		// After the native callback is destroyed, both fields are cleared, so a later register or
		// teardown sees an empty slot.
		if (mDoneLoadingCallbackHandle != 0)
		{
			nativeDestroyModelSceneSymbolDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
			mDoneLoadingCallbackHandle = 0;
			mDoneLoadingCallbackListener = null;
		}
	}
	
	private void destroyLoadStatusChangedCallback()
	{
		if (mLoadStatusChangedCallbackHandle != 0)
		{
			nativeDestroyModelSceneSymbolLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
			mLoadStatusChangedCallbackHandle = 0;
			mLoadStatusChangedCallbackListener = null;
		}
	}
	
	private void destroyRequestRequiredCallback()
	{
		if (mRequestRequiredCallbackHandle != 0)
		{
			nativeDestroyModelSceneSymbolRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
			mRequestRequiredCallbackHandle = 0;
			mRequestRequiredCallbackListener = null;
		}
	}
	
	/**
	 * sizeUnit must not be null, because getValue is called on it; the enum travels to native as
	 * its int value.
	 */
	public void setSymbolSizeUnits(SymbolSizeUnits sizeUnit)
	{
		nativeSetSymbolSizeUnits(this.getHandle(), sizeUnit.getValue());
	}
	
	/**
	 * Only the listener callbacks are destroyed here; the symbol's native object is not touched.
	 */
	private void dispose()
	{
		if (mDisposed.compareAndSet(false, true))
		{
			destroyCallbacks();
		}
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
			dispose();
		}
		catch (Exception e)
		{
			System.err.println("Error - exception thrown in finalizer of CoreModelSceneSymbol.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			// Runs the superclass finalizer even when dispose throws.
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

	/**
	 * Builds the CoreError first. A reachable listener takes it; otherwise a non-null error is
	 * disposed immediately.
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
	 * A reachable listener takes the request; otherwise a non-null request is destroyed here.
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
	 * Maps the native int back to a SymbolSizeUnits constant through fromValue.
	 */
	public SymbolSizeUnits getSymbolSizeUnits()
	{
		return SymbolSizeUnits.fromValue(nativeGetSymbolSizeUnits(this.getHandle()));
	}
	
	@Override
	public void addLoadCompletedListener(DoneLoadingListener listener)
	{
		// Clears any earlier registration, so at most one done-loading callback is registered and
		// passing null just unregisters.
		destroyDoneLoadingCallback();
		if (listener != null)
		{
			mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
			mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
		}
	}

	public CoreModelSceneSymbol(String path, float scale)
	{
		super();
		// After the superclass constructor runs, the inherited handle is set to a new native model
		// symbol built from path and scale.
		handle = nativeCreateWithURIScale(path, scale);
	}

	@Override
	public void addLoadStatusListener(LoadStatusListener listener)
	{
		// Same replacement rule as the done-loading slot: the old native callback goes first, then
		// the new one is registered with this wrapper as the target.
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
	
	/*
	 * Methods implemented in native.
	 */	
	private static native void nativeCancelLoad(long objHandle);
	private static native long nativeCreateWithURIScale(String path, float scale);
	private static native void nativeDestroyModelSceneSymbolDoneLoadingCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyModelSceneSymbolLoadStatusChangedCallback(long objHandle, long callbackHandle);
	private static native void nativeDestroyModelSceneSymbolRequestRequiredCallback(long objHandle, long callbackHandle);
	private static native long nativeGetLoadError(long objHandle);
	private static native int nativeGetLoadStatus(long objHandle);
	private static native int nativeGetSymbolSizeUnits(long objHandle);
	private static native void nativeLoad(long objHandle);
	private static native void nativeRetryLoad(long objHandle);
	/**
	 * Native receives this wrapper as the callback target; the returned handle marks the slot as
	 * registered.
	 */
	private static native long nativeSetDoneLoadingCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetLoadStatusChangedCallback(long objHandle, Object callbackListenerHandle);
	private static native long nativeSetRequestRequiredCallback(long objHandle, Object callbackListenerHandle);
	private static native void nativeSetSymbolSizeUnits(long objHandle, int symbolSizeUnits);
}
