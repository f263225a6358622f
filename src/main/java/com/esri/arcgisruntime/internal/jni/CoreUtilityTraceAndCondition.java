/*
 * Represents a native AND condition that joins two trace expressions. It is built either from left
 * and right expressions, each passed as its handle with zero for null, or by adopting an existing
 * handle in fromHandle. The operands are read back through CoreUtilityTraceCondition.fromHandle,
 * which picks the wrapper class from the native object type.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceAndCondition extends TraceExpression {

  private CoreUtilityTraceAndCondition() {
  }

  /**
   * Returns null for a zero handle. Otherwise the new wrapper stores the given handle in the
   * nativeHandle field it inherits.
   */
  public static CoreUtilityTraceAndCondition fromHandle(long nativeHandle) {
    CoreUtilityTraceAndCondition coreUtilityTraceAndCondition = null;

    if (nativeHandle != 0) {
      coreUtilityTraceAndCondition = new CoreUtilityTraceAndCondition();

      if (coreUtilityTraceAndCondition.nativeHandle != 0) {
        CoreUtilityTraceCondition
            .nativeDestroy(coreUtilityTraceAndCondition.nativeHandle);
      }

      coreUtilityTraceAndCondition.nativeHandle = nativeHandle;
    }

    return coreUtilityTraceAndCondition;
  }

  /**
   * A null operand is sent as handle zero, and the native create call receives both operand
   * handles in left, right order.
   */
  public CoreUtilityTraceAndCondition(TraceExpression leftExpression,
      TraceExpression rightExpression) {
    nativeHandle = nativeCreateWithTraceConditions(
        leftExpression != null ? leftExpression.getHandle() : 0,
        rightExpression != null ? rightExpression.getHandle() : 0);
  }

  public TraceExpression getLeftExpression() {
    // The returned handle is wrapped by type dispatch, so an AND, OR or comparison operand comes
    // back as its own subclass before the cast.
    return (TraceExpression) CoreUtilityTraceCondition
        .fromHandle(nativeGetLeftExpression(getHandle()));
  }

  public TraceExpression getRightExpression() {
    return (TraceExpression) CoreUtilityTraceCondition
        .fromHandle(nativeGetRightExpression(getHandle()));
  }

  private static native long nativeCreateWithTraceConditions(
      long leftExpressionNativeHandle, long rightExpressionNativeHandle);

  private static native long nativeGetLeftExpression(long nativeHandle);

  private static native long nativeGetRightExpression(long nativeHandle);
}
