/*
 * Wraps one engine locator attribute; createFromInternal is the only way to make one, and it
 * returns null for a null engine object.
 */
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.internal.jni.CoreLocatorAttribute;

/**
 * An attribute a locator task can return.
 */
public final class LocatorAttribute {

  /**
   * Never null, because the private constructor is reached only through the null-checking factory.
   */
  private final CoreLocatorAttribute mCoreLocatorAttribute;

  private LocatorAttribute(CoreLocatorAttribute coreLocatorAttribute) {
    mCoreLocatorAttribute = coreLocatorAttribute;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreLocatorAttribute the native object
   * @return the wrapper, or null if the native object is null
   */
  public static LocatorAttribute createFromInternal(CoreLocatorAttribute coreLocatorAttribute) {
    return coreLocatorAttribute != null ? new LocatorAttribute(coreLocatorAttribute) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreLocatorAttribute getInternal() {
    return mCoreLocatorAttribute;
  }
}
