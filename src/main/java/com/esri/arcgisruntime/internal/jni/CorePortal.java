package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native portal object through its handle.
 */
public class CorePortal {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePortal createFromHandle(long handle) {
    CorePortal instance = null;
    if (handle != 0) {
      instance = new CorePortal();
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
      System.err.println("Error - exception thrown in finalizer of CorePortal.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePortal() {
    handle = nativeCreate();
  }

  public void a(Object objectValue, Object objectValue2) {
    nativeA(getHandle(), objectValue, objectValue2);
  }

  public void a(n3 n3Value) {
    nativeA(getHandle(), n3Value);
  }

  public void a(z7 z7Value) {
    nativeA(getHandle(), z7Value);
  }

  public void a(CorePortalInfo portalInfo, Object objectValue) {
    nativeA(getHandle(), portalInfo != null ? portalInfo.getHandle() : 0, objectValue);
  }

  public void a(Object objectValue, Throwable throwable) {
    nativeA(getHandle(), objectValue, throwable);
  }

  public CoreTask k() {
    return CoreTask.wrap(nativeFetchLicenseInfoAsync(getHandle()));
  }

  public CorePortal m() {
    return CorePortal.createFromHandle(nativeM(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeA(long handle, Object objectValue, Object objectValue2);
  private static native void nativeA(long handle, n3 n3Value);
  private static native void nativeA(long handle, z7 z7Value);
  private static native void nativeA(long handle, long portalInfo, Object objectValue);
  private static native void nativeA(long handle, Object objectValue, Throwable throwable);
  private static native long nativeFetchLicenseInfoAsync(long handle);
  private static native long nativeM(long handle);
}
