/*
 * Stores a native number and date format for a popup field: decimal places, thousands separator
 * use and a CorePopupDateFormat. fromPointer, used by CorePopupField.getFormat, wraps a handle the
 * native side returns, after discarding the native object the public constructor created. Date
 * formats cross as int codes, read through CorePopupDateFormat.fromValue and written through
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup field format object through its handle.
 */
public class CorePopupFieldFormat {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupFieldFormat fromPointer(long handle) {
    CorePopupFieldFormat instance = null;
    if (handle != 0) {
      instance = new CorePopupFieldFormat();
      // The public constructor has already allocated a native format. It is destroyed so that only
      // the adopted handle is owned by this wrapper.
      if (instance.handle != 0) nativeDestroy(instance.handle);
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CorePopupFieldFormat.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupFieldFormat() {
    handle = nativeCreate();
  }

  public void setUseThousandsSeparator(boolean flag) {
    nativeSetUseThousandsSeparator(getHandle(), flag);
  }

  /**
   * Codes 0 to 15 and -1 map to constants; any other native code makes fromValue throw
   * UnsupportedOperationException.
   */
  public CorePopupDateFormat getDateFormat() {
    return CorePopupDateFormat.fromValue(nativeGetDateFormat(getHandle()));
  }

  /**
   * Decimal places travel as a Java long in both directions, with no range check on the Java side.
   */
  public void setDecimalPlaces(long value) {
    nativeSetDecimalPlaces(getHandle(), value);
  }

  public long getDecimalPlaces() {
    return nativeGetDecimalPlaces(getHandle());
  }

  public boolean isUseThousandsSeparator() {
    return nativeIsUseThousandsSeparator(getHandle());
  }

  /**
   * A null dateFormat throws NullPointerException at getValue, and CorePopupDateFormat.UNKNOWN
   * passes -1.
   */
  public void setDateFormat(CorePopupDateFormat dateFormat) {
    nativeSetDateFormat(getHandle(), dateFormat.getValue());
  }

  private static native long nativeCreate();
  private static native void nativeSetUseThousandsSeparator(long handle, boolean flag);
  private static native int nativeGetDateFormat(long handle);
  private static native void nativeSetDecimalPlaces(long handle, long value);
  private static native long nativeGetDecimalPlaces(long handle);
  private static native boolean nativeIsUseThousandsSeparator(long handle);
  private static native void nativeSetDateFormat(long handle, int dateFormat);
}
