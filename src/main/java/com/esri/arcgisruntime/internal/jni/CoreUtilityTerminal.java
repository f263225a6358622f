/*
 * Wraps a native utility terminal behind a long handle and reads its upstream flag, name, terminal
 * id and instance id through static native calls on that handle. fromHandle creates instances by
 * adopting an existing handle. The finalizer releases that handle through dispose, at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreUtilityTerminal implements HasInstanceId {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. Every getter passes this value straight to native code, and
   * dispose resets it to zero after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Filled on the first getInstanceId call and reused afterwards. It is volatile so that other
   * threads see the cached value.
   */
  private volatile Long mInstanceId;
  /**
   * Set on the first dispose call, so the native object is destroyed at most once even if dispose
   * is reached again.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreUtilityTerminal() {
  }

  /**
   * Returns null for a zero handle. Otherwise the new wrapper stores the given handle and will
   * destroy it when the wrapper is finalized.
   */
  public static CoreUtilityTerminal fromHandle(long nativeHandle) {
    CoreUtilityTerminal coreUtilityTerminal = null;

    if (nativeHandle != 0) {
      coreUtilityTerminal = new CoreUtilityTerminal();

      if (coreUtilityTerminal.nativeHandle != 0) {
        nativeDestroy(coreUtilityTerminal.nativeHandle);
      }

      coreUtilityTerminal.nativeHandle = nativeHandle;
    }

    return coreUtilityTerminal;
  }

  public long getHandle() {
    return nativeHandle;
  }

  public boolean isUpstreamTerminal() {
    return nativeGetIsUpstreamTerminal(getHandle());
  }

  @Override
  public Long getInstanceId() {
    // The native lookup runs only while nothing is cached. Later calls return the stored value.
    if (mInstanceId == null) {
      mInstanceId = new Long(nativeGetInstanceId(getHandle()));
    }
    return mInstanceId;
  }

  public String getName() {
    // Native code returns the name as UTF-8 bytes. A null array yields a null name, not an empty
    // string.
    byte[] bytesArray = nativeGetName(getHandle());
    if (bytesArray != null)
      try {
        return new String(bytesArray, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // Every Java platform must support UTF-8, so this branch only rewraps the checked
        // exception as the runtime's unchecked exception.
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    return null;
  }

  public int getTerminalId() {
    return nativeGetTerminalId(getHandle());
  }

  @Override 
  protected void finalize() throws Throwable {
    // Exceptions from dispose are printed rather than thrown so that super.finalize still runs.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUtilityTerminal.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void dispose() {
    // compareAndSet lets only the first caller go on to destroy the handle and zero the field.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);

  private static native long nativeGetInstanceId(long nativeHandle);

  private static native boolean nativeGetIsUpstreamTerminal(long nativeHandle);

  private static native byte[] nativeGetName(long nativeHandle);

  private static native int nativeGetTerminalId(long nativeHandle);
}
