/*
 * Wraps a native time-info object that is read-only from Java. Each getter passes the handle to a
 * native function and converts the result into a Java enum, int, boolean or wrapper object.
 * Instances are obtained through fromPointer, which takes over a native pointer. The native object
 * is destroyed by dispose when the finalizer runs, and afterwards the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides time information associated with a layer.
 */
public class CoreServiceTimeInfo {

  static {
    // Runs before any native method of this class can be called, so the runtime environment is set
    // up first.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Guards dispose so the native object is destroyed at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  protected CoreServiceTimeInfo() {

  }
  
  /**
   * A zero pointer gives null. Otherwise the new object takes the pointer and becomes responsible
   * for destroying it.
   */
  public static CoreServiceTimeInfo fromPointer(long aHandle) {
    if (aHandle != 0) {
      CoreServiceTimeInfo instance = new CoreServiceTimeInfo();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = aHandle;
      return instance;
    }
    return null;
  }

	protected static native void nativeDestroy(long handle);

  private static native long nativeGetDefaultInterval(long aHandle);

  /**
   * Default interval associated with the interval and intervalUnit.
   */
  public CoreTimeValue getDefaultInterval() {
    // The interval comes back as its own native object, wrapped by CoreTimeValue.fromPointer. The
    // two int getters below give the interval and its unit separately.
    return CoreTimeValue.fromPointer((nativeGetDefaultInterval(this.getHandle())));
  }

  private static native int nativeGetDefaultTimeInterval(long aHandle);

  public int getDefaultTimeInterval() {
    return nativeGetDefaultTimeInterval(this.getHandle());
  }

  private static native int nativeGetDefaultTimeIntervalUnit(long aHandle);

  public TimeIntervalUnit getDefaultTimeIntervalUnit() {
    return TimeIntervalUnit.fromValue(nativeGetDefaultTimeIntervalUnit(this.getHandle()));
  }

  private static native int nativeGetDefaultTimeWindow(long aHandle);

  public int getDefaultTimeWindow() {
    return nativeGetDefaultTimeWindow(this.getHandle());
  }

  public long getHandle() {
    return this.handle;
  }

  private static native boolean nativeGetHasLiveData(long aHandle);

  /**
   * True if data is streaming or contains live observations.
   */
  public boolean getHasLiveData() {
    return nativeGetHasLiveData(this.getHandle());
  }

  private static native long nativeGetTimeExtent(long aHandle);

  /**
   * Time extent of all layer features.
   */
  public CoreTimeExtent getTimeExtent() {
    return CoreTimeExtent.fromPointer((nativeGetTimeExtent(this.getHandle())));
  }

  private static native long nativeGetTimeReference(long aHandle);

  /**
   * The time offset of the data source and the display of the time data.
   */
  public CoreTimeReference getTimeReference() {
    return CoreTimeReference.fromPointer((nativeGetTimeReference(this.getHandle())));
  }

  private static native int nativeGetTimeRelation(long aHandle);

  /**
   * Start and end time description for data records.
   */
  public TimeRelation getTimeRelation() {
    return TimeRelation.fromValue(nativeGetTimeRelation(this.getHandle()));
  }

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (this.getHandle() != 0) {
				nativeDestroy(this.getHandle());
			}
			// Zeroing the handle after destruction means later getters send 0 rather than a freed
			// pointer.
			this.handle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Exceptions are printed instead of thrown, and super.finalize still runs in finally.
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreServiceTimeInfo.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

};
