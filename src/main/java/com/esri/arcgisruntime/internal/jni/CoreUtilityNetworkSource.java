/*
 * Exposes one native network source through its handle: its asset groups, feature table, name,
 * numeric id, source type and usage type. Int codes from native code are turned into
 * CoreUtilityNetworkSourceType and CoreUtilityNetworkSourceUsageType, which throw on codes they do
 * not know. CoreUtilityNetworkDefinition.getNetworkSource creates instances, and each owns its
 * handle until a single dispose.
 */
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
    // Only the first dispose or finalizer call gets past the flag and reaches nativeDestroy.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // With the field at 0, every getter below sends 0 to native code after disposal.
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

  protected CoreUtilityNetworkSource() {
  }

  public CoreUtilityAssetGroup getAssetGroup(String text) {
    // The text goes unchanged to native code; the lookup happens there.
    return CoreUtilityAssetGroup.createFromHandle(nativeGetAssetGroup(getHandle(), text));
  }

  public CoreArray getAssetGroups() {
    return CoreArray.fromHandle(nativeGetAssetGroups(getHandle()));
  }

  public CoreFeatureTable getFeatureTable() {
    return CoreFeatureTable.createFromHandle(nativeGetFeatureTable(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public int getSourceId() {
    // Returned as a raw int; unlike source type and usage type, it is not mapped to an enum.
    return nativeGetSourceId(getHandle());
  }

  public CoreUtilityNetworkSourceType getSourceType() {
    // Code 0 gives JUNCTION and 1 gives EDGE; any other code throws UnsupportedOperationException.
    return CoreUtilityNetworkSourceType.fromValue(nativeGetSourceType(getHandle()));
  }

  public CoreUtilityNetworkSourceUsageType getSourceUsageType() {
    // Codes 0 to 11 map to usage types, for example 4 to SUBNETLINE; 12 or higher throws.
    return CoreUtilityNetworkSourceUsageType.fromValue(nativeGetSourceUsageType(getHandle()));
  }

  private static native long nativeGetAssetGroup(long handle, String text);
  private static native long nativeGetAssetGroups(long handle);
  private static native long nativeGetFeatureTable(long handle);
  private static native String nativeGetName(long handle);
  private static native int nativeGetSourceId(long handle);
  private static native int nativeGetSourceType(long handle);
  private static native int nativeGetSourceUsageType(long handle);
}
