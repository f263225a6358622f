/*
 * Wraps a core time reference in a final public type. createFromInternal is the only factory and
 * returns null for null, and getInternal exposes the wrapped core object.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreTimeReference;

/**
 * The time zone a service's times are given in.
 */
public final class TimeReference {

  private final CoreTimeReference mCoreTimeReference;

  private TimeReference(CoreTimeReference core) {
    mCoreTimeReference = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static TimeReference createFromInternal(CoreTimeReference core) {
    return core != null ? new TimeReference(core) : null;
  }

  public CoreTimeReference getInternal() {
    return mCoreTimeReference;
  }
}
