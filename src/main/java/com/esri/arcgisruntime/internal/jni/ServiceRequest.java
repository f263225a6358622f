/*
 * Creates service request wrappers from native handles through its single static factory.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native service request object through its handle (a CoreRequest of type SERVICEREQUEST).
 */
public class ServiceRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static ServiceRequest createFromHandle(long handle) {
    ServiceRequest instance = null;
    if (handle != 0) {
      instance = new ServiceRequest();
      // Stores the handle in the inherited field; nothing else is initialized here.
      instance.handle = handle;
    }
    return instance;
  }
}
