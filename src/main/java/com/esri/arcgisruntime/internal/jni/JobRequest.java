/*
 * Only a factory is added; every other member is inherited from CoreRequest.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native job request object through its handle (a CoreRequest of type JOBREQUEST).
 */
public class JobRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static JobRequest createFromHandle(long handle) {
    JobRequest instance = null;
    if (handle != 0) {
      // handle is the field inherited from CoreRequest, set directly after construction.
      instance = new JobRequest();
      instance.handle = handle;
    }
    return instance;
  }
}
