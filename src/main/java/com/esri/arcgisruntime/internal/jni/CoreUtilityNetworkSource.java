package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility network source object through its handle.
 */
public class CoreUtilityNetworkSource {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetworkSource createFromHandle(long handle) {
    CoreUtilityNetworkSource instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetworkSource();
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityNetworkSource.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreUtilityNetworkSource() {
    handle = nativeCreate();
  }

  public CoreUtilityAssetGroup a(String text) {
    return CoreUtilityAssetGroup.createFromHandle(nativeGetAssetGroup(getHandle(), text));
  }

  public CoreArray b() {
    return CoreArray.fromHandle(nativeGetAssetGroups(getHandle()));
  }

  public Object c() {
    return nativeGetFeatureTable(getHandle());
  }

  public String f() {
    return nativeGetName(getHandle());
  }

  public int g() {
    return nativeGetSourceId(getHandle());
  }

  public Object h() {
    return nativeGetSourceType(getHandle());
  }

  public Object i() {
    return nativeGetSourceUsageType(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeGetAssetGroup(long handle, String text);
  private static native long nativeGetAssetGroups(long handle);
  private static native Object nativeGetFeatureTable(long handle);
  private static native String nativeGetName(long handle);
  private static native int nativeGetSourceId(long handle);
  private static native Object nativeGetSourceType(long handle);
  private static native Object nativeGetSourceUsageType(long handle);
}
