/*
 * Read-only wrapper over a native access-control object that exposes five permission flags. Each
 * getter reads its flag from native code through the stored handle on every call. The protected
 * constructor creates no native object and leaves the handle at zero, so fromPointer supplies the
 * real handle, and a zero pointer gives null. The finalizer calls dispose, whose atomic flag lets
 * the native object be destroyed at most once before the handle is zeroed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreOwnershipBasedAccessControlInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected CoreOwnershipBasedAccessControlInfo()  {
    handle = 0;
  }

  // Wraps an existing native object.
  public static CoreOwnershipBasedAccessControlInfo fromPointer(long pointer)  {
    if (pointer != 0) {
      CoreOwnershipBasedAccessControlInfo instance = new CoreOwnershipBasedAccessControlInfo();
      // The constructor above leaves the handle at zero, so for this class this branch does not
      // run.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = pointer;
      return instance;
    }
    return null;
  }



  protected native static void nativeDestroy(long handle);

  private native static boolean nativeGetAllowAnonymousToDelete(long handle);

  private native static boolean nativeGetAllowAnonymousToUpdate(long handle);

  private native static boolean nativeGetAllowOthersToDelete(long handle);

  private native static boolean nativeGetAllowOthersToQuery(long handle);

  private native static boolean nativeGetAllowOthersToUpdate(long handle);

  public boolean getAllowAnonymousToDelete()  {
    // The value is not cached, so each call reflects the native object's current state.
    // Boolean.valueOf leaves it unchanged.
    boolean rawValue = nativeGetAllowAnonymousToDelete(getHandle());

    boolean instance = Boolean.valueOf(rawValue);

    return instance;
  }

  public boolean getAllowAnonymousToUpdate()  {
    boolean rawValue = nativeGetAllowAnonymousToUpdate(getHandle());

    boolean instance = Boolean.valueOf(rawValue);

    return instance;
  }

  public boolean getAllowOthersToDelete()  {
    boolean rawValue = nativeGetAllowOthersToDelete(getHandle());

    boolean instance = Boolean.valueOf(rawValue);

    return instance;
  }

  public boolean getAllowOthersToQuery()  {
    boolean rawValue = nativeGetAllowOthersToQuery(getHandle());

    boolean instance = Boolean.valueOf(rawValue);

    return instance;
  }

  public boolean getAllowOthersToUpdate()  {
    boolean rawValue = nativeGetAllowOthersToUpdate(getHandle());

    boolean instance = Boolean.valueOf(rawValue);

    return instance;
  }

  @Override
  protected void finalize() throws Throwable
  {
    // An exception from dispose is printed to standard error instead of being thrown, and
    // super.finalize still runs in the finally block.
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOwnershipBasedAccessControlInfo.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  public long getHandle()
  {
    return handle;
  }

  private void dispose() {
    // Only the first caller passes the compareAndSet, so nativeDestroy cannot run twice for one
    // handle.
    if (!mDisposed.compareAndSet(false, true))
    {
      return;
    }

    if (getHandle() != 0) {
      nativeDestroy(getHandle());
    }

    handle = 0;
  }
}
