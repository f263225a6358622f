/*
 * Wraps a native terminal configuration and exposes its name, id, directionality, terminals and
 * configuration paths, each read by a static native call on the wrapped handle. Collection results
 * come back as new CoreArray wrappers, and the default path comes back as a path wrapper built
 * from the returned handle. Directionality is reported as an int and mapped back to the enum.
 * fromHandle adopts the handle, and finalization destroys it at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreUtilityTerminalConfiguration {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. dispose sets it to zero after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Guards dispose so the native object is destroyed at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreUtilityTerminalConfiguration() {
  }

  /**
   * Returns null for a zero handle. Otherwise the wrapper stores the handle and destroys it when
   * finalized.
   */
  public static CoreUtilityTerminalConfiguration fromHandle(long nativeHandle) {
    CoreUtilityTerminalConfiguration coreUtilityTerminalConfiguration = null;

    if (nativeHandle != 0) {
      coreUtilityTerminalConfiguration = new CoreUtilityTerminalConfiguration();

      if (coreUtilityTerminalConfiguration.nativeHandle != 0) {
        nativeDestroy(coreUtilityTerminalConfiguration.nativeHandle);
      }

      coreUtilityTerminalConfiguration.nativeHandle = nativeHandle;
    }

    return coreUtilityTerminalConfiguration;
  }

  public CoreArray getConfigurationPaths() {
    // The native call returns an array handle, which CoreArray.fromHandleOfType wraps for the
    // caller.
    return CoreArray.fromHandleOfType(
        nativeGetConfigurationPaths(getHandle()));
  }

  public CoreUtilityTerminalConfigurationPath getDefaultConfigurationPath() {
    // Wraps the handle returned for the default path in a CoreUtilityTerminalConfigurationPath.
    return CoreUtilityTerminalConfigurationPath
        .fromHandle(nativeGetDefaultConfigurationPath(getHandle()));
  }

  public Directionality getDirectionality() {
    // The native layer reports directionality as an int, and Directionality.fromValue maps it back
    // to the matching constant.
    int directionalityEnumValue = nativeGetDirectionality(getHandle());

    return Directionality.fromValue(directionalityEnumValue);
  }

  public long getHandle() {
    return nativeHandle;
  }

  public String getName() {
    // The name arrives as UTF-8 bytes. A null array gives a null result.
    byte[] bytesArray = nativeGetName(getHandle());
    if (bytesArray != null)
      try {
        return new String(bytesArray, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // UTF-8 support is required on every Java platform, so this only rewraps the checked
        // exception as an unchecked runtime exception.
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    return null;
  }

  @Override 
  protected void finalize() throws Throwable {
    // Errors from dispose are logged, not rethrown, so super.finalize is still reached.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUtilityTerminalConfiguration.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public int getTerminalConfigurationId() {
    return nativeGetTerminalConfigurationId(getHandle());
  }

  public CoreArray getTerminals() {
    // Same pattern as the configuration paths: the returned array handle is wrapped by
    // CoreArray.fromHandleOfType.
    return CoreArray.fromHandleOfType(nativeGetTerminals(getHandle()));
  }

  private void dispose() {
    // Only the first caller gets past compareAndSet to destroy the handle and zero the field.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);

  private static native long nativeGetConfigurationPaths(long nativeHandle);

  private static native long nativeGetDefaultConfigurationPath(long nativeHandle);

  private static native int nativeGetDirectionality(long nativeHandle);

  private static native byte[] nativeGetName(long nativeHandle);

  private static native int nativeGetTerminalConfigurationId(long nativeHandle);

  private static native long nativeGetTerminals(long nativeHandle);
}
