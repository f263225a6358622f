package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native hillshade renderer object through its handle.
 */
public class CoreHillshadeRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreHillshadeRenderer fromPointer(long handle) {
    CoreHillshadeRenderer instance = null;
    if (handle != 0) {
      instance = new CoreHillshadeRenderer();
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
      System.err.println("Error - exception thrown in finalizer of CoreHillshadeRenderer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreHillshadeRenderer() {
    handle = nativeCreate();
  }

  public double getAltitude() {
    return nativeGetAltitude(getHandle());
  }

  public double getAzimuth() {
    return nativeGetAzimuth(getHandle());
  }

  public int getOutputBitDepth() {
    return nativeGetOutputBitDepth(getHandle());
  }

  public double getPixelSizeFactor() {
    return nativeGetPixelSizeFactor(getHandle());
  }

  public double getPixelSizePower() {
    return nativeGetPixelSizePower(getHandle());
  }

  public Object getSlopeType() {
    return nativeGetSlopeType(getHandle());
  }

  public double getZFactor() {
    return nativeGetZFactor(getHandle());
  }

  private static native long nativeCreate();
  private static native double nativeGetAltitude(long handle);
  private static native double nativeGetAzimuth(long handle);
  private static native int nativeGetOutputBitDepth(long handle);
  private static native double nativeGetPixelSizeFactor(long handle);
  private static native double nativeGetPixelSizePower(long handle);
  private static native Object nativeGetSlopeType(long handle);
  private static native double nativeGetZFactor(long handle);
}
