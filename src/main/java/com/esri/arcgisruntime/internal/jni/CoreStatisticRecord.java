/*
 * Wraps a native statistic record whose statistics and group are each returned as a
 * CoreDictionary. It owns the native object through a handle that the finalizer releases once via
 * dispose. Instances are obtained through fromPointer, which maps 0 to null and adopts any other
 * handle, since the protected constructor allocates nothing.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents a statistic record.
 */
public class CoreStatisticRecord {
	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreStatisticRecord() {
	}

	public static CoreStatisticRecord fromPointer(long handle) {
		CoreStatisticRecord instance = null;
		if (handle != 0) {
			instance = new CoreStatisticRecord();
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
			System.err.println("Error - exception thrown in finalizer of CoreStatisticRecord.\n"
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
		// compareAndSet lets just the first caller through, so nativeDestroy runs at most once
		// before handle is zeroed.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	protected static native void nativeDestroy(long handle);

	/**
	 * The returned native handle is wrapped by CoreDictionary.fromPointer, and getGroup does the
	 * same.
	 */
	public CoreDictionary getStatistics() {
		return CoreDictionary.fromPointer(nativeGetStatistics(getHandle()));
	}

	private static native long nativeGetStatistics(long handle);

	public CoreDictionary getGroup() {
		return CoreDictionary.fromPointer(nativeGetGroup(getHandle()));
	}

	private static native long nativeGetGroup(long handle);

}
