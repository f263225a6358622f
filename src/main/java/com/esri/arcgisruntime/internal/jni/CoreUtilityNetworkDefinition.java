/*
 * Reads the schema of a native utility network: domain networks, categories, network attributes,
 * network sources, terminal configurations, extent and schema version. Single items are looked up
 * by a text argument passed unchanged to native code, while whole collections come back as
 * CoreArray wrappers. Instances come from fromPointer, as in CoreUtilityNetwork.getDefinition, and
 * own their handle until the one-time dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility network definition object through its handle.
 */
public class CoreUtilityNetworkDefinition {

  static {
    // Initializes the runtime when the class loads, so the native methods below can run.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetworkDefinition fromPointer(long handle) {
    CoreUtilityNetworkDefinition instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetworkDefinition();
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
    // Any number of dispose calls, plus the finalizer, lead to at most one nativeDestroy.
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityNetworkDefinition.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityNetworkDefinition() {
  }

  public CoreUtilityDomainNetwork getDomainNetwork(String text) {
    // The text goes to native code as is; no lookup or matching happens in Java.
    return CoreUtilityDomainNetwork.createFromHandle(nativeGetDomainNetwork(getHandle(), text));
  }

  public CoreArray getCategories() {
    return CoreArray.fromHandle(nativeGetCategories(getHandle()));
  }

  public CoreUtilityNetworkAttribute getNetworkAttribute(String text) {
    // Uses CoreUtilityNetworkAttribute.createFromHandle, so a 0 result comes back as null. Each
    // call with a nonzero result makes a separate wrapper that disposes its own handle.
    return CoreUtilityNetworkAttribute.createFromHandle(nativeGetNetworkAttribute(getHandle(), text));
  }

  public CoreArray getDomainNetworks() {
    return CoreArray.fromHandle(nativeGetDomainNetworks(getHandle()));
  }

  public CoreUtilityNetworkSource getNetworkSource(String text) {
    // Same pattern for sources: 0 gives null, otherwise a new CoreUtilityNetworkSource.
    return CoreUtilityNetworkSource.createFromHandle(nativeGetNetworkSource(getHandle(), text));
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreArray getNetworkAttributes() {
    return CoreArray.fromHandle(nativeGetNetworkAttributes(getHandle()));
  }

  public CoreArray getNetworkSources() {
    return CoreArray.fromHandle(nativeGetNetworkSources(getHandle()));
  }

  public int getSchemaVersion() {
    // Returned as a plain int straight from native code.
    return nativeGetSchemaVersion(getHandle());
  }

  public CoreArray getTerminalConfigurations() {
    // Like the other list getters, this returns the native collection wrapped by
    // CoreArray.fromHandle.
    return CoreArray.fromHandle(nativeGetTerminalConfigurations(getHandle()));
  }

  private static native long nativeGetDomainNetwork(long handle, String text);
  private static native long nativeGetCategories(long handle);
  private static native long nativeGetNetworkAttribute(long handle, String text);
  private static native long nativeGetDomainNetworks(long handle);
  private static native long nativeGetNetworkSource(long handle, String text);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetNetworkAttributes(long handle);
  private static native long nativeGetNetworkSources(long handle);
  private static native int nativeGetSchemaVersion(long handle);
  private static native long nativeGetTerminalConfigurations(long handle);
}
