package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native rgb renderer object through its handle.
 */
public class CoreRGBRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRGBRenderer fromPointer(long handle) {
    CoreRGBRenderer instance = null;
    if (handle != 0) {
      instance = new CoreRGBRenderer();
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
      System.err.println("Error - exception thrown in finalizer of CoreRGBRenderer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreRGBRenderer() {
    handle = nativeCreate();
  }

  public CoreArray getBandIndexes() {
    return CoreArray.fromHandle(nativeGetBandIndexes(getHandle()));
  }

  public CoreRaster getPanchromaticRaster() {
    return CoreRaster.fromPointer(nativeGetPanchromaticRaster(getHandle()));
  }

  public Object getPansharpenType() {
    return nativeGetPansharpenType(getHandle());
  }

  public CoreArray getWeights() {
    return CoreArray.fromHandle(nativeGetWeights(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetBandIndexes(long handle);
  private static native long nativeGetPanchromaticRaster(long handle);
  private static native Object nativeGetPansharpenType(long handle);
  private static native long nativeGetWeights(long handle);
}
