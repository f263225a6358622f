/*
 * Wraps a native order-by object that pairs a field name with a sort order, and reads both back
 * through static native calls keyed by the long handle. An instance is built by a constructor that
 * creates a native object, or by fromPointer, which adopts an existing one. The finalizer calls
 * dispose, which destroys the native object at most once and then zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreOrderBy {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  public CoreOrderBy()  {
    handle = nativeCreate();
  }

  // Wraps an existing native object, replacing the one created by the default constructor.
  public static CoreOrderBy fromPointer(long pointer)  {
    // A zero pointer gives null rather than a wrapper.
    if (pointer != 0) {
      CoreOrderBy instance = new CoreOrderBy();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = pointer;
      return instance;
    }
    return null;
  }



  private native static long nativeCreate();

  private native static long nativeCreateWith(String fieldName, int sortOrder);

  protected native static void nativeDestroy(long handle);

  private native static byte[] nativeGetFieldName(long handle);

  private native static int nativeGetSortOrder(long handle);

  public String getFieldName()  {
    byte[] rawValue = nativeGetFieldName(getHandle());

    String instance = null;
    // A null array from native code gives a null name. Every Java platform must support UTF-8, so
    // the catch is not expected to run.
    if (rawValue != null) {
      try {
        instance = new String(rawValue, "UTF-8");
      } catch (final UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null,
            null, e);
      }
    }

    return instance;
  }

  public long getHandle()
  {
    return handle;
  }

  public CoreSortOrder getSortOrder()  {
    int rawValue = nativeGetSortOrder(getHandle());

    final CoreSortOrder instance = CoreSortOrder
        .fromValue(rawValue);

    return instance;
  }

  @Override
  protected void finalize() throws Throwable
  {
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOrderBy.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  private void dispose() {
    // compareAndSet lets exactly one caller through, so repeated or concurrent calls never destroy
    // the same native object twice.
    if (!mDisposed.compareAndSet(false, true))
    {
      return;
    }

    if (getHandle() != 0) {
      nativeDestroy(getHandle());
    }

    handle = 0;
  }

  public CoreOrderBy(String fieldName, CoreSortOrder sortOrder)  {
    handle = nativeCreateWith(fieldName, sortOrder.getValue());
  }
}
