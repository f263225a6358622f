/*
 * Wraps a native record of a source index, a source object id and a position, and owns that native
 * object through a handle. Instances come from the three-value constructor or from fromPointer,
 * and the finalizer releases the native object through dispose. The static initializer runs
 * ArcGISRuntimeEnvironment.initialize once, when the class is first initialised, which is before
 * any native method here can be reached.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSourceObjectPosition {
	
	protected CoreSourceObjectPosition(){}
	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * A zero handle returns null. Any other handle becomes owned by the new instance, and dispose
	 * later destroys it.
	 */
	public static CoreSourceObjectPosition fromPointer(long handle) {
		CoreSourceObjectPosition instance = null;
		if (handle != 0) {
			instance = new CoreSourceObjectPosition();
			if (instance.handle != 0)
				nativeDestroy(instance.handle);
			instance.handle = handle;
		}
		return instance;
	}

	protected long handle;

	public long getHandle() {
		return this.handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreSourceObjectPosition.\n"
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Destroys the system resource associated with this object and sets handle
	 * to 0.
	 */
	private void dispose() {
		// compareAndSet lets only the first call through, so the native object is destroyed at
		// most once; handle is then zeroed so later reads see 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	protected static native void nativeDestroy(long handle);

	private static native long nativeCreateWithPosition(int sourceIndex,
			long sourceObjectId, double position);

	public int getSourceIndex() {
		return nativeGetSourceIndex(getHandle());
	}

	private static native int nativeGetSourceIndex(long handle);

	public void setSourceIndex(int sourceIndex) {
		nativeSetSourceIndex(getHandle(), sourceIndex);
	}

	private static native void nativeSetSourceIndex(long handle, int value);

	public long getSourceObjectId() {
		return nativeGetSourceObjectId(getHandle());
	}

	private static native long nativeGetSourceObjectId(long handle);

	public void setSourceObjectId(long sourceObjectId) {
		nativeSetSourceObjectId(getHandle(), sourceObjectId);
	}

	private static native void nativeSetSourceObjectId(long handle,
			long sourceObjectId);

	public double getPosition() {
		return nativeGetPosition(getHandle());
	}

	private static native double nativeGetPosition(long handle);

	public void setPosition(double position) {
		nativeSetPosition(getHandle(), position);
	}

	private static native void nativeSetPosition(long handle, double value);

	/***
	 * Creates a source object position with the given parameters.
	 */
	public CoreSourceObjectPosition(int sourceIndex, long sourceObjectId,
			double position) {
		handle = nativeCreateWithPosition(sourceIndex, sourceObjectId, position);
	}

}
