/*
 * Wraps a native trace condition handle. Loading the class initializes the runtime environment
 * before any wrapper exists.
 */
package com.esri.arcgisruntime.internal.jni;

public class TraceExpression extends CoreUtilityTraceCondition {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected TraceExpression() {
  }

  private void setHandle(long newHandle) {
    nativeHandle = newHandle;
  }

  public static TraceExpression createFromHandle(long nativeHandle) {
    // A zero handle gives null, not a wrapper.
    if (nativeHandle == 0) {
      return null;
    }
    TraceExpression instance = new TraceExpression();
    instance.setHandle(nativeHandle);
    return instance;
  }
}
