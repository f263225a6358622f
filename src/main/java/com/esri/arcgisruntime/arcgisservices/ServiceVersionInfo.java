/*
 * Wraps a core version description, forwarding its name, and adds an owner flag held only on this
 * wrapper. The flag starts false and changes only through setOwner, so a fresh wrapper from
 * createFromInternal starts false again.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceVersionInfo;

/**
 * A version of a branch-versioned feature service.
 */
public final class ServiceVersionInfo {

  private final CoreServiceVersionInfo mCoreServiceVersionInfo;
  /**
   * Volatile so a value set on one thread is seen by readers on other threads without locking.
   */
  private volatile boolean mIsOwner;

  private ServiceVersionInfo(CoreServiceVersionInfo core) {
    mCoreServiceVersionInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ServiceVersionInfo createFromInternal(CoreServiceVersionInfo core) {
    return core != null ? new ServiceVersionInfo(core) : null;
  }

  public CoreServiceVersionInfo getInternal() {
    return mCoreServiceVersionInfo;
  }

  public String getName() {
    return mCoreServiceVersionInfo.getName();
  }

  /**
   * Whether the signed-in user owns this version (set by the service geodatabase from the version name's owner part).
   */
  public boolean isOwner() {
    return mIsOwner;
  }

  public void setOwner(boolean isOwner) {
    mIsOwner = isOwner;
  }
}
