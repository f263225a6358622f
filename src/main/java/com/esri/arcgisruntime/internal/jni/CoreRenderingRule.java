/*
 * Wraps a native rendering rule, built from either a rendering rule info object or a JSON string,
 * and reads back its info and its JSON. The public constructors store the handle that the native
 * factory returns. fromHandle wraps an existing handle through the protected constructor. The
 * native rule is freed at most once, by dispose, which the finalizer calls.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRenderingRule {
  protected long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  public static CoreRenderingRule fromHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRenderingRule result = new CoreRenderingRule();
      // The protected constructor leaves the handle at zero, so nothing is destroyed here before
      // newHandle is adopted.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = newHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithRenderingRuleInfo(long renderingRuleInfo);

  private static native long nativeCreateWithRenderingRuleJSON(String renderingRuleJSON);

  protected static native void nativeDestroy(long handle);

  private static native long nativeGetRenderingRuleInfo(long handle);

  private static native byte[] nativeGetRenderingRuleJSON(long handle);

  public long getHandle() {
    return handle;
  }

  public CoreRenderingRuleInfo getRenderingRuleInfo() {
    // A zero handle from native code gives null through CoreRenderingRuleInfo.fromHandle. Any
    // other handle gets a new wrapper that owns it.
    CoreRenderingRuleInfo result = CoreRenderingRuleInfo.fromHandle(nativeGetRenderingRuleInfo(getHandle()));
    return result;
  }

  public String getRenderingRuleJson() {
    byte[] nativeResult = nativeGetRenderingRuleJSON(getHandle());
    String result = null;
    try {
      // A null byte array gives a null String. UTF-8 must be supported by every Java platform, so
      // the catch is not expected to run.
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  protected CoreRenderingRule() {
  }

  public CoreRenderingRule(CoreRenderingRuleInfo renderingRuleInfo) {
    long renderingRuleInfoHandle = 0;
    // A null info is passed to native code as a zero handle.
    if (renderingRuleInfo != null) {
      renderingRuleInfoHandle = renderingRuleInfo.getHandle();
    }
    long tempHandle = nativeCreateWithRenderingRuleInfo(renderingRuleInfoHandle);
    this.handle = tempHandle;
  }

  public CoreRenderingRule(String renderingRuleJSON) {
    long tempHandle = nativeCreateWithRenderingRuleJSON(renderingRuleJSON);
    this.handle = tempHandle;
  }

  private void dispose() {
    // Only the first call destroys the native rule, and the handle is then zero for any later
    // accessor call.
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
      // The exception is printed rather than rethrown, and super.finalize still runs.
      System.err.println("Error - exception thrown in finalizer of CoreRenderingRule.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

}
