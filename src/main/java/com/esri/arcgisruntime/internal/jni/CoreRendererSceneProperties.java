/*
 * Wraps a native scene-properties object for a renderer, exposing its extrusion mode and its
 * extrusion, heading, pitch and roll expressions as Java getters and setters. Each accessor passes
 * the stored handle to a static native method. The string getters turn the UTF-8 bytes that come
 * back into a String. Every construction allocates its own native object, and fromHandle swaps
 * that allocation for an existing handle. Native memory is released at most once, through dispose,
 * which the finalizer calls.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRendererSceneProperties {
  /**
   * Set by the field initializer, so every construction allocates a native object, including the
   * one inside fromHandle. After dispose the handle is zero, and accessors then pass zero to
   * native code.
   */
  protected long handle = nativeCreate();
  /**
   * Guards dispose so the native object is destroyed at most once, even if dispose is reached from
   * more than one thread.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    // Runs when the class is initialized, before any static native method or instance of this
    // class can be used, so the runtime is set up first.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Returns null for a zero handle. Otherwise the new wrapper takes over newHandle, which dispose
   * will later destroy.
   */
  public static CoreRendererSceneProperties fromHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRendererSceneProperties result = new CoreRendererSceneProperties();
      if (result.handle != 0) {
        // Destroys the instance's own native object, made by the field initializer, so it is not
        // leaked when newHandle replaces it.
        nativeDestroy(result.handle);
      }
      result.handle = newHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreate();

  protected static native void nativeDestroy(long handle);

  private static native byte[] nativeGetExtrusionExpression(long handle);

  private static native int nativeGetExtrusionMode(long handle);

  private static native byte[] nativeGetHeadingExpression(long handle);

  private static native byte[] nativeGetPitchExpression(long handle);

  private static native byte[] nativeGetRollExpression(long handle);

  private static native void nativeSetExtrusionExpression(long handle, String newVal);

  private static native void nativeSetExtrusionMode(long handle, int newVal);

  private static native void nativeSetHeadingExpression(long handle, String newVal);

  private static native void nativeSetPitchExpression(long handle, String newVal);

  private static native void nativeSetRollExpression(long handle, String newVal);

  public String getExtrusionExpression() {
    byte[] nativeResult = nativeGetExtrusionExpression(getHandle());
    // A null byte array from native code yields a null String, not an empty one.
    String result = null;
    try {
      if (nativeResult != null)
        result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      // UTF-8 is a charset every Java platform must support, so this wrapping into
      // ArcGISRuntimeException is not expected to run.
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public ExtrusionMode getExtrusionMode() {
    // The native int is mapped to the enum through ExtrusionMode.fromValue.
    ExtrusionMode result = ExtrusionMode.fromValue(nativeGetExtrusionMode(getHandle()));
    return result;
  }

  public long getHandle() {
    return handle;
  }

  public String getHeadingExpression() {
    byte[] nativeResult = nativeGetHeadingExpression(getHandle());
    String result = null;
    try {
      if (nativeResult != null)
        result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public String getPitchExpression() {
    byte[] nativeResult = nativeGetPitchExpression(getHandle());
    String result = null;
    try {
      if (nativeResult != null)
        result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public String getRollExpression() {
    byte[] nativeResult = nativeGetRollExpression(getHandle());
    String result = null;
    try {
      if (nativeResult != null)
        result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public void setPitchExpression(String newVal) {
    nativeSetPitchExpression(getHandle(), newVal);
  }

  public void setRollExpression(String newVal) {
    nativeSetRollExpression(getHandle(), newVal);
  }

  public void setHeadingExpression(String newVal) {
    nativeSetHeadingExpression(getHandle(), newVal);
  }

  public void setExtrusionExpression(String newVal) {
    nativeSetExtrusionExpression(getHandle(), newVal);
  }

  public void setExtrusionMode(ExtrusionMode newVal) {
    // A null mode throws NullPointerException before native code is called.
    nativeSetExtrusionMode(getHandle(), newVal.getValue());
  }

  private void dispose() {
    // compareAndSet lets only the first caller through, and later calls do nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroing the handle makes later accessor calls pass zero rather than a freed pointer.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Exceptions from dispose are printed and swallowed so the finalizer keeps going, and
      // super.finalize still runs in the finally block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRendererSceneProperties.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

}
