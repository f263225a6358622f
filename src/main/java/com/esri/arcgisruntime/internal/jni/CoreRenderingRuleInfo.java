/*
 * Wraps a native rendering rule info object that carries a name, a description and help text. It
 * is either created from a name or wraps an existing handle through fromHandle. Each getter
 * fetches UTF-8 bytes from native code with the stored handle, decodes them, and returns null when
 * native code returns no bytes. The native object is freed at most once, when the finalizer calls
 * dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRenderingRuleInfo {
  protected long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Any other handle is adopted by a new wrapper, which then owns it and
   * destroys it in dispose.
   */
  public static CoreRenderingRuleInfo fromHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRenderingRuleInfo result = new CoreRenderingRuleInfo();
      // The protected constructor leaves the handle at zero, so this destroy step does not fire
      // for wrappers built here.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = newHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithName(String name);

  protected static native void nativeDestroy(long handle);

  private static native byte[] nativeGetDescription(long handle);

  private static native byte[] nativeGetHelp(long handle);

  private static native byte[] nativeGetName(long handle);

  public String getDescription() {
    byte[] nativeResult = nativeGetDescription(getHandle());
    String result = null;
    try {
      // UTF-8 must be supported by every Java platform, so the catch below is not expected to run.
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public long getHandle() {
    return handle;
  }

  public String getHelp() {
    byte[] nativeResult = nativeGetHelp(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public String getName() {
    byte[] nativeResult = nativeGetName(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  protected CoreRenderingRuleInfo() {
  }

  public CoreRenderingRuleInfo(String name) {
    // The name goes to native code as a Java String, while the getters receive raw bytes.
    long tempHandle = nativeCreateWithName(name);
    this.handle = tempHandle;
  }

  private void dispose() {
    // compareAndSet makes sure nativeDestroy runs at most once, even if dispose is reached twice.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      // The exception is printed rather than rethrown, so finalization continues and
      // super.finalize still runs.
      System.err.println("Error - exception thrown in finalizer of CoreRenderingRuleInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

}
