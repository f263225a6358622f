/*
 * Wraps a native array held through a long handle, with zero meaning there is no native object.
 * The static factories adopt handles returned by native calls, and fromHandleOfType picks the
 * plain or the observable wrapper by the native object type. Instance methods pass the handle to
 * private static native methods. dispose and the finalizer both route through releaseNativeHandle,
 * which destroys the native array at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreArray
{
  /**
   * Runs the runtime environment setup when the class loads, before any of its native methods can
   * be reached.
   */
  static
  {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long nativeHandle;

  /**
   * Guards the release so dispose and finalize, even racing on two threads, destroy the handle
   * only once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected CoreArray()
  {
    super();
  }

  /**
   * Returns null for a zero handle; otherwise the new wrapper owns the handle and destroys it on
   * dispose or finalization.
   */
  public static CoreArray fromHandle(long handle)
  {
    CoreArray coreArray = null;

    if (handle != 0) {
      coreArray = new CoreArray();

      if (coreArray.nativeHandle != 0) {
        nativeDestroy(coreArray.nativeHandle);
      }
      coreArray.nativeHandle = handle;
    }

    return coreArray;
  }

  /**
   * Asks the native side for the object's type: ARRAY yields a CoreArray and ARRAYOBSERVABLE a
   * CoreArrayObservable. Any other type throws UnsupportedOperationException. Zero yields null.
   */
  public static CoreArray fromHandleOfType(long handle)
  {
    CoreArray newInstance = null;

    if (handle != 0) {
      ObjectType type = ObjectType.fromValue(nativeGetObjectType(handle));

      switch (type) {
        case ARRAY:
          newInstance = CoreArray.fromHandle(handle);
          break;
        case ARRAYOBSERVABLE:
          newInstance = CoreArrayObservable.fromHandle2(handle);
          break;
        default:
          throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + type.toString());
      }
    }

    return newInstance;
  }

  public CoreElement getElementAt(long index)
  {
    long elementHandle = nativeAt(getNativeHandle(), index);
    CoreElement at = CoreElement.fromHandle(elementHandle);
    return at;
  }

  public long getSize()
  {
    return nativeGetSize(getNativeHandle());
  }

  public boolean isEmpty()
  {
    return nativeIsEmpty(getNativeHandle());
  }

  /**
   * Exceptions are printed, not rethrown, so super.finalize in the finally block still runs.
   */
  @Override protected void finalize() throws Throwable
  {
    try {
      releaseNativeHandle();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreArray.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private static native boolean nativeIsEmpty(long nativeHandle);

  private static native long nativeGetSize(long nativeHandle);

  private static native long nativeAt(long nativeHandle, long index);

  private static native int nativeGetObjectType(long nativeHandle);

  protected static native void nativeDestroy(long nativeHandle);

  /**
   * The enum is passed to native code as its int value.
   */
  public static CoreArrayBuilder createBuilder(ArrayBuilderType type)
  {
    long handle = nativeCreateBuilder(type.getValue());
    CoreArrayBuilder builder = CoreArrayBuilder.fromHandle(handle);
    return builder;
  }

  private static native long nativeCreateBuilder(int type);

  public void dispose()
  {
    releaseNativeHandle();
  }

  private void releaseNativeHandle()
  {

    if (mDisposed.compareAndSet(false, true)) {
      if (getNativeHandle() != 0) {
        nativeDestroy(getNativeHandle());
      }
      // Zeroed after destruction, so later calls pass 0 rather than a freed handle.
      this.nativeHandle = 0;
    }
  }

  public long getNativeHandle() { return nativeHandle; }
}
