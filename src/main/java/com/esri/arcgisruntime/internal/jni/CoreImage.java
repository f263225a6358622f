/*
 * Wraps a native image that can be built from encoded bytes or from a width, height and raw pixel
 * buffer, and read back in either form. Byte data crosses the boundary as Java byte arrays, except
 * through getData, which returns a CoreByteArray wrapping a native handle. The handle is released
 * once through dispose or the finalizer.
 */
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
    // The atomic flag means only the first dispose destroys the native image; the finalizer
    // afterwards does nothing.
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

  protected CoreImage() {
  }

  public CoreImage(byte[] data) {
    // Hands the encoded bytes to native code and keeps the returned handle.
    handle = nativeCreateFromData(data);
  }

  public CoreImage(int width, int height, byte[] pixels) {
    // Width, height and the pixel array go to native code in one call, whose returned handle is
    // kept.
    handle = nativeCreateFromPixels(width, height, pixels);
  }

  public CoreByteArray getData() {
    // Unlike getEncodedBuffer, this returns a wrapper around a native byte array handle rather
    // than a Java array.
    return CoreByteArray.createFromHandle(nativeGetData(getHandle()));
  }

  public byte[] getEncodedBuffer() {
    return nativeGetEncodedBuffer(getHandle());
  }

  public int getWidth() {
    return nativeGetWidth(getHandle());
  }

  public int getHeight() {
    return nativeGetHeight(getHandle());
  }

  public byte[] getPixels() {
    // Each call gets a byte array from native code.
    return nativeGetPixels(getHandle());
  }

  private static native long nativeCreateFromData(byte[] data);
  private static native long nativeCreateFromPixels(int width, int height, byte[] pixels);
  private static native long nativeGetData(long handle);
  private static native byte[] nativeGetEncodedBuffer(long handle);
  private static native int nativeGetWidth(long handle);
  private static native int nativeGetHeight(long handle);
  private static native byte[] nativeGetPixels(long handle);
}
