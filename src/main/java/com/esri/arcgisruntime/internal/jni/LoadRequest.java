/*
 * Contributes only createFromHandle; all other members of a LoadRequest come from CoreRequest.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native load request object through its handle (a CoreRequest of type LOADREQUEST).
 */
public class LoadRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static LoadRequest createFromHandle(long handle) {
    LoadRequest instance = null;
    if (handle != 0) {
      // No constructor is declared, so the implicit one runs before handle is assigned.
      instance = new LoadRequest();
      instance.handle = handle;
    }
    return instance;
  }
}
