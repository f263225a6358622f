/*
 * Wraps a native utility domain network and reads its identity, its tiers and tier groups, its
 * network sources, and its controller and tier types from native code. Tiers and tier groups can
 * also be looked up by a string key. Each call queries native code afresh, so nothing is cached on
 * the Java side. The handle is owned here and released once by dispose or, as a fallback, by the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility domain network object through its handle.
 */
public class CoreUtilityDomainNetwork {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero after dispose; every getter below forwards this value, so calls made after dispose hand 0
   * to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityDomainNetwork createFromHandle(long handle) {
    CoreUtilityDomainNetwork instance = null;
    if (handle != 0) {
      instance = new CoreUtilityDomainNetwork();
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
    // The flag, not the handle, guards against double destruction, so dispose stays a no-op on
    // later calls even though handle is already 0.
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityDomainNetwork.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityDomainNetwork() {
  }

  public CoreUtilityTier getTier(String text) {
    return CoreUtilityTier.createFromHandle(nativeGetTier(getHandle(), text));
  }

  public String getAlias() {
    return nativeGetAlias(getHandle());
  }

  public CoreUtilityTierGroup getTierGroup(String text) {
    // Looks up by string in the same way as getTier, but the result goes to
    // CoreUtilityTierGroup.createFromHandle.
    return CoreUtilityTierGroup.createFromHandle(nativeGetTierGroup(getHandle(), text));
  }

  public int getDomainNetworkId() {
    return nativeGetDomainNetworkId(getHandle());
  }

  /**
   * The answer comes straight from native code every time; nothing is cached in the wrapper.
   */
  public boolean isStructureNetwork() {
    return nativeIsStructureNetwork(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreArray getNetworkSources() {
    return CoreArray.fromHandle(nativeGetNetworkSources(getHandle()));
  }

  public CoreUtilitySubnetworkControllerType getSubnetworkControllerType() {
    return CoreUtilitySubnetworkControllerType.fromValue(nativeGetSubnetworkControllerType(getHandle()));
  }

  public CoreArray getTierGroups() {
    return CoreArray.fromHandle(nativeGetTierGroups(getHandle()));
  }

  public UtilityTierType getTierType() {
    return UtilityTierType.fromValue(nativeGetTierType(getHandle()));
  }

  public CoreArray getTiers() {
    return CoreArray.fromHandle(nativeGetTiers(getHandle()));
  }

  private static native long nativeGetTier(long handle, String text);
  private static native String nativeGetAlias(long handle);
  private static native long nativeGetTierGroup(long handle, String text);
  private static native int nativeGetDomainNetworkId(long handle);
  private static native boolean nativeIsStructureNetwork(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetNetworkSources(long handle);
  private static native int nativeGetSubnetworkControllerType(long handle);
  private static native long nativeGetTierGroups(long handle);
  private static native int nativeGetTierType(long handle);
  private static native long nativeGetTiers(long handle);
}
