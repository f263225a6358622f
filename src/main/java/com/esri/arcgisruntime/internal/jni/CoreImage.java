package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native image object through its handle.
 */
public class CoreImage {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImage createFromHandle(long handle) {
    CoreImage instance = null;
    if (handle != 0) {
      instance = new CoreImage();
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
      System.err.println("Error - exception thrown in finalizer of CoreImage.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreImage() {
    handle = nativeCreate();
  }

  public void a() {
    nativeGetThumbnailData(getHandle());
  }

  public CoreByteArray d() {
    return CoreByteArray.createFromHandle(nativeGetThumbnailData(getHandle()));
  }

  public Object getData() {
    return nativeGetData(getHandle());
  }

  public static CoreImage a(long value) {
    return CoreImage.createFromHandle(nativeGetImage(value));
  }

  public static CoreImage fromPointer(long value) {
    return CoreImage.createFromHandle(nativeFromPointer(value));
  }

  private static native long nativeCreate();
  private static native void nativeGetThumbnailData(long handle);
  private static native long nativeGetThumbnailData(long handle);
  private static native Object nativeGetData(long handle);
  private static native long nativeGetImage(long value);
  private static native long nativeFromPointer(long value);
}
