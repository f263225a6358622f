/*
 * Wraps a native portal created from a URL. License info is fetched through it as an async
 * CoreTask, and setPortalInfo hands it the outcome of a load. Callers register a portal info
 * callback and a request-required listener, both passed straight to native code. Disposal is
 * guarded by an atomic flag, so the native object is destroyed at most once.
 */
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
    // The protected constructor creates no native object, so the handle is adopted directly with
    // nothing to free first.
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
    // Only the first call does the teardown; later calls, including the finalizer's, do nothing.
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

  /**
   * Leaves handle at 0 so that createFromHandle can fill it in.
   */
  protected CorePortal() {
  }

  public CorePortal(String url) {
    handle = nativeCreateWithURL(url);
  }

  /**
   * Ends a load of the portal: the fetched portal info on success, else the error.
   */
  public void setPortalInfo(CorePortalInfo portalInfo, Throwable error) {
    // A null portalInfo is passed as handle 0, while the error is passed through unchanged.
    nativeSetPortalInfo(getHandle(), portalInfo != null ? portalInfo.getHandle() : 0, error);
  }

  public void setPortalInfoListener(CorePortalInfoCallback listener) {
    nativeSetPortalInfoCallback(getHandle(), listener);
  }

  public void setRequestRequiredListener(RequestRequiredListener listener) {
    nativeSetRequestRequiredCallback(getHandle(), listener);
  }

  public CoreTask fetchLicenseInfoAsync() {
    return CoreTask.wrap(nativeFetchLicenseInfoAsync(getHandle()));
  }

  public String getUrl() {
    return nativeGetURL(getHandle());
  }

  private static native long nativeCreateWithURL(String url);
  private static native void nativeSetPortalInfo(long handle, long portalInfo, Throwable error);
  private static native void nativeSetPortalInfoCallback(long handle, CorePortalInfoCallback listener);
  private static native void nativeSetRequestRequiredCallback(long handle, RequestRequiredListener listener);
  private static native long nativeFetchLicenseInfoAsync(long handle);
  private static native String nativeGetURL(long handle);
}
