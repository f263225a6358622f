/*
 * Base wrapper for native trace results. fromHandle reads the native object type and hands the
 * handle to the element, function or geometry result wrapper. Warnings are read as a CoreArray
 * from the wrapped handle. The handle is destroyed at most once when the wrapper is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreUtilityTraceResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. dispose zeroes it after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Guards dispose against a second destroy.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreUtilityTraceResult() {
  }

  // Creates the wrapper subclass matching the native object's type
  public static CoreUtilityTraceResult fromHandle(long nativeHandle) {
    // Stays null for a zero handle, which is returned without any native call.
    CoreUtilityTraceResult coreUtilityTraceResult = null;
    if (nativeHandle != 0) {
      // The type is read from the raw handle first, because it selects the wrapper class. For
      // example, UTILITYGEOMETRYTRACERESULT is wrapped by
      // CoreUtilityGeometryTraceResult.fromHandle.
      TraceResultType traceResultType = TraceResultType
          .fromValue(nativeGetObjectType(nativeHandle));
      switch (traceResultType) {
        case UTILITYELEMENTTRACERESULT:
          coreUtilityTraceResult = CoreUtilityElementTraceResult
              .fromHandle(nativeHandle);
          break;
        case UTILITYFUNCTIONTRACERESULT:
          coreUtilityTraceResult = CoreUtilityFunctionTraceResult
              .fromHandle(nativeHandle);
          break;
        case UTILITYGEOMETRYTRACERESULT:
          coreUtilityTraceResult = CoreUtilityGeometryTraceResult
              .fromHandle(nativeHandle);
          break;
        // Every other result type throws, so no plain base-class wrapper is ever returned.
        default:
          throw new UnsupportedOperationException(
              "Unable to create Java wrapper for handle of type: "
                  + traceResultType.toString());
      }
    }
    return coreUtilityTraceResult;
  }

  public long getHandle() {
    return nativeHandle;
  }

  public TraceResultType getObjectType() {
    int traceResultTypeEnumValue = nativeGetObjectType(getHandle());
    return TraceResultType.fromValue(traceResultTypeEnumValue);
  }

  public CoreArray getWarnings() {
    // The native call returns an array handle, which CoreArray.fromHandleOfType wraps.
    return CoreArray.fromHandleOfType(nativeGetWarnings(getHandle()));
  }

  @Override 
  protected void finalize() throws Throwable {
    try {
      // Errors are logged so that super.finalize is reached.
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUtilityTraceResult.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void dispose() {
    // compareAndSet lets a single caller destroy the handle and zero the field.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);

  private static native int nativeGetObjectType(long nativeHandle);

  private static native long nativeGetWarnings(long nativeHandle);
}
