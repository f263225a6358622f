/*
 * Holds a native map-service capabilities handle and answers whether the service supports data,
 * map and query operations by forwarding each question to native code. Instances are built through
 * fromHandle, which takes over a nonzero handle and returns null for zero. finalize runs dispose,
 * which destroys the handle once and then zeroes it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMapServiceCapabilities {

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected long handle;

	/**
	 * Ensures dispose destroys the native handle at most once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	protected CoreMapServiceCapabilities() {
	}

	public static CoreMapServiceCapabilities fromHandle(long handle) {
		CoreMapServiceCapabilities object = null;
		if (handle != 0) {
			// The protected constructor leaves handle at zero, and the new object then owns the
			// passed handle.
			object = new CoreMapServiceCapabilities();

			if (object.handle != 0) {
				nativeDestroy(object.handle);
			}
			object.handle = handle;
		}
		return object;
	}

	public long getHandle() {
		return this.handle;
	}

	private static native boolean nativeGetSupportsData(long handle);

	private static native boolean nativeGetSupportsMap(long handle);

	private static native boolean nativeGetSupportsQuery(long handle);

	public boolean supportsData() {
		return nativeGetSupportsData(this.getHandle());
	}

	public boolean supportsMap() {
		return nativeGetSupportsMap(this.getHandle());
	}

	public boolean supportsQuery() {
		return nativeGetSupportsQuery(this.getHandle());
	}

	protected static native void nativeDestroy(long handle);

	@Override
	protected void finalize() throws Throwable {
		try {
			this.dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreMapServiceCapabilities.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (this.getHandle() != 0) {
				nativeDestroy(this.getHandle());
			}
			// Zeroed after destruction, so getHandle returns 0 from then on.
			handle = 0;
		}
	}
}
