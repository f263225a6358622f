/*
 * Adds to the Java loadable a link to the JavaCorePortal of the portal that a group, user or item
 * belongs to.
 */
package com.esri.arcgisruntime.support.portal;

/**
 * The core loadable of a portal child (group, user, item): tied to its portal's JavaCorePortal; a child
 * made from complete JSON is marked loaded by initialize().
 */
public final class JavaCorePortalChild extends JavaCoreLoadable {

  /**
   * Volatile, so a portal set on one thread is visible to readers on another.
   */
  private volatile JavaCorePortal mCorePortal;

  public void setCorePortal(JavaCorePortal corePortal) {
    mCorePortal = corePortal;
  }

  public JavaCorePortal getCorePortal() {
    return mCorePortal;
  }
}
