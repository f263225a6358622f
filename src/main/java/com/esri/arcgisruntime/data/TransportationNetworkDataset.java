/*
 * Wraps a core transportation network dataset in a final public type. It has no public
 * constructor: createFromInternal builds one around a non-null core object and returns null
 * otherwise, and a final field fixes the wrapped reference. getInternal returns that same core
 * object so it can be passed back to native calls.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreTransportationNetworkDataset;

/**
 * A transportation network dataset that routing runs on.
 */
public final class TransportationNetworkDataset {

  private final CoreTransportationNetworkDataset mCoreTransportationNetworkDataset;

  private TransportationNetworkDataset(CoreTransportationNetworkDataset coreTransportationNetworkDataset) {
    mCoreTransportationNetworkDataset = coreTransportationNetworkDataset;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreTransportationNetworkDataset the native object
   * @return the wrapper, or null if the native object is null
   */
  public static TransportationNetworkDataset createFromInternal(CoreTransportationNetworkDataset coreTransportationNetworkDataset) {
    return coreTransportationNetworkDataset != null ? new TransportationNetworkDataset(coreTransportationNetworkDataset) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreTransportationNetworkDataset getInternal() {
    return mCoreTransportationNetworkDataset;
  }
}
