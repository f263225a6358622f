package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreServiceImageTiledLayer extends CoreImageTiledLayer {

	/**
	 * Lets the callback be cleared at most once, by whichever of finalize or disposeLayer runs
	 * first.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	private long mGenerateRequestCallbackHandle;

	/**
	 * The listener is held weakly, so registering it does not keep it alive. The native side is
	 * given this layer instead.
	 */
	private WeakReference<GenerateRequestListener> mGenerateRequestCallbackListener;

	protected CoreServiceImageTiledLayer() {
	}
	private static native long nativeCreateWithInfoFullExtent(long aInfoHandle, long aFullExtentHandle);

	public CoreServiceImageTiledLayer(CoreTileInfo aInfo, CoreEnvelope aFullExtent) {
		this.handle = nativeCreateWithInfoFullExtent(aInfo != null ? aInfo.getHandle() : 0, aFullExtent != null ? aFullExtent.getHandle() : 0);
	}

	private static native void nativeDestroyServiceImageTiledLayerGenerateRequestCallback(long handle, long callbackHandle);

	private void clearGenerateRequestCallback() {
		// Zero means no native callback is registered. Resetting to 0 makes repeated calls no-ops.
		if (mGenerateRequestCallbackHandle != 0L) {
			nativeDestroyServiceImageTiledLayerGenerateRequestCallback(this.handle, mGenerateRequestCallbackHandle);
			mGenerateRequestCallbackHandle = 0L;
			mGenerateRequestCallbackListener = null;
		}	
	}

	public static CoreServiceImageTiledLayer fromPointer(long ptr) {
		if (ptr != 0) {
			CoreServiceImageTiledLayer instance = new CoreServiceImageTiledLayer();
			if (instance.handle != 0) {
				CoreLayer.nativeDestroy(instance.handle);
			}
			instance.handle = ptr;
			return instance;
		}
		return null;
	}

	private void dispose() {
		clearGenerateRequestCallback();
	}

	private void disposeOnce() {
		if (mDisposed.compareAndSet(false, true)) {
			dispose();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			disposeOnce();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreServiceImageTiledLayer.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	@Override
	public void disposeLayer() {
		try {
			disposeOnce();
		} finally {
			// The finally block makes the base layer dispose even if clearing the callback throws.
			super.dispose();
		}
	}

	private static native long nativeSetGenerateRequestCallback(long handle, Object callback);

	public void setGenerateRequestCallback(GenerateRequestListener aCallback) {
		// Any earlier registration is released first, so a layer never holds two native callbacks.
		// Passing null only unregisters.
		clearGenerateRequestCallback();
		if (aCallback != null) {
			mGenerateRequestCallbackListener = new WeakReference<GenerateRequestListener>(aCallback);
			mGenerateRequestCallbackHandle = nativeSetGenerateRequestCallback(this.handle, (Object)this);
		}
	}

	protected void onGenerateRequest(long tileKeyHandle) {
		CoreTileKey tileKey = CoreTileKey.fromPointer(tileKeyHandle);
		// A listener that has already been garbage-collected counts as absent.
		GenerateRequestListener mGenerateRequestLambda = (mGenerateRequestCallbackListener != null) ? mGenerateRequestCallbackListener.get() : null;
		if (mGenerateRequestLambda != null) {
			mGenerateRequestLambda.onGenerateRequest(tileKey);
		} else if (tileKey != null) {
			tileKey.dispose();
		}
	}

	private static native void nativeSetRequest(long handle, long aLevelIDHandle, String aTileKeyString, long aEnvelopeHandle);

	public void setRequest(CoreTileKey aLevelID, String aTileKeyString, CoreDictionary aOverrideParams) {
		nativeSetRequest(getHandle(), aLevelID != null ? aLevelID.getHandle() : 0, aTileKeyString, aOverrideParams != null ? aOverrideParams.getHandle() : 0);
	}

}
