/*
 * Holds the handle of a native key object built from a layer, a service feature table or a utility
 * network, and reads its hash, service URL, type and equality through static native calls that
 * each take that handle. A handle enters through a constructor or createFromHandle and leaves
 * through dispose, called directly or by the finalizer, with the AtomicBoolean making any second
 * call do nothing.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map parameters key object through its handle.
 */
public class CoreOfflineMapParametersKey {

  static {
    // The static block runs on first use of the class, so the environment is initialized before
    // any native method here is reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object: it is the value left by the protected constructor and the value
   * after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapParametersKey createFromHandle(long handle) {
    CoreOfflineMapParametersKey instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapParametersKey();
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
    // compareAndSet lets only the first caller through, explicit or finalizer, so the native
    // object is never destroyed twice.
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
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapParametersKey.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreOfflineMapParametersKey() {
  }

  public int getHash() {
    return nativeGetHash(getHandle());
  }

  public String getServiceUrl() {
    return nativeGetServiceUrl(getHandle());
  }

  public OfflineMapParametersType getType() {
    return OfflineMapParametersType.fromValue(nativeGetType(getHandle()));
  }

  public boolean isEqual(CoreOfflineMapParametersKey offlineMapParametersKey) {
    // A null key is sent as handle 0, so the comparison still goes to native code instead of
    // throwing.
    return nativeIsEqual(getHandle(), offlineMapParametersKey != null ? offlineMapParametersKey.getHandle() : 0);
  }

  public CoreOfflineMapParametersKey(CoreLayer layer) {
    handle = nativeCreateWithLayer(layer != null ? layer.getHandle() : 0);
  }

  public CoreOfflineMapParametersKey(CoreServiceFeatureTable featureTable) {
    handle = nativeCreateWithFeatureTable(featureTable != null ? featureTable.getHandle() : 0);
  }

  public CoreOfflineMapParametersKey(CoreUtilityNetwork value) {
    handle = nativeCreateWithValue(value != null ? value.getHandle() : 0);
  }

  private static native int nativeGetHash(long handle);
  private static native String nativeGetServiceUrl(long handle);
  private static native int nativeGetType(long handle);
  private static native boolean nativeIsEqual(long handle, long offlineMapParametersKey);
  private static native long nativeCreateWithLayer(long layer);
  private static native long nativeCreateWithFeatureTable(long featureTable);
  private static native long nativeCreateWithValue(long value);
}
