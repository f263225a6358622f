/*
 * Base wrapper for native trace conditions. fromHandle asks native code for the object type of a
 * handle and hands the handle to the fromHandle of the matching subclass, so callers receive the
 * concrete wrapper. getObjectType does the same lookup on the wrapped handle. The static
 * nativeDestroy is also called by the AND and OR wrappers, and a wrapper's own handle is destroyed
 * at most once on finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreUtilityTraceCondition {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. dispose resets it after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Guards dispose against destroying the handle twice.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreUtilityTraceCondition() {
  }

  // Creates the wrapper subclass matching the native object's type
  public static CoreUtilityTraceCondition fromHandle(long nativeHandle) {
    // Stays null when the handle is zero, so a zero handle returns null without any native call.
    CoreUtilityTraceCondition coreUtilityTraceCondition = null;
    if (nativeHandle != 0) {
      // The type must be read from the raw handle before a wrapper exists, because it decides the
      // class. For example, a handle that reports UTILITYTRACEORCONDITION is wrapped by
      // CoreUtilityTraceOrCondition.fromHandle.
      UtilityTraceConditionType utilityTraceConditionType = UtilityTraceConditionType
          .fromValue(nativeGetObjectType(nativeHandle));
      switch (utilityTraceConditionType) {
        case UTILITYNETWORKATTRIBUTECOMPARISON:
          coreUtilityTraceCondition = CoreUtilityNetworkAttributeComparison
              .fromHandle(nativeHandle);
          break;
        case UTILITYTRACEANDCONDITION:
          coreUtilityTraceCondition = CoreUtilityTraceAndCondition
              .fromHandle(nativeHandle);
          break;
        case UTILITYTRACEORCONDITION:
          coreUtilityTraceCondition = CoreUtilityTraceOrCondition
              .fromHandle(nativeHandle);
          break;
        case UTILITYCATEGORYCOMPARISON:
          coreUtilityTraceCondition = CoreUtilityCategoryComparison.fromHandle(nativeHandle);
          break;
        // Every other type value throws, so this method never returns a plain base-class wrapper.
        default:
          throw new UnsupportedOperationException(
              "Unable to create Java wrapper for handle of type: "
                  + utilityTraceConditionType.toString());
      }
    }
    return coreUtilityTraceCondition;
  }

  public long getHandle() {
    return nativeHandle;
  }

  public UtilityTraceConditionType getObjectType() {
    // Reads the type again from native code on every call; the value is not cached.
    int utilityTraceConditionTypeEnumValue = nativeGetObjectType(
        getHandle());
    return UtilityTraceConditionType
        .fromValue(utilityTraceConditionTypeEnumValue);
  }

  @Override 
  protected void finalize() throws Throwable {
    try {
      // Errors are printed so that super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUtilityTraceCondition.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void dispose() {
    // compareAndSet lets only the first caller destroy the handle.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);

  private static native int nativeGetObjectType(long nativeHandle);
}
