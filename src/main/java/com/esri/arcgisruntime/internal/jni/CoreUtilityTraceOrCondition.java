/*
 * Represents a native OR condition that joins two trace expressions. It is built either from left
 * and right expressions, each sent as its handle with zero for null, or by adopting an existing
 * handle in fromHandle. The operands are read back through CoreUtilityTraceCondition.fromHandle,
 * which chooses the wrapper class from the native object type.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceOrCondition extends TraceExpression {

  private CoreUtilityTraceOrCondition() {
  }

  /**
   * Returns null for a zero handle. Otherwise the wrapper stores the given handle in its inherited
   * nativeHandle field.
   */
  public static CoreUtilityTraceOrCondition fromHandle(long nativeHandle) {
    CoreUtilityTraceOrCondition coreUtilityTraceOrCondition = null;

    if (nativeHandle != 0) {
      coreUtilityTraceOrCondition = new CoreUtilityTraceOrCondition();

      if (coreUtilityTraceOrCondition.nativeHandle != 0) {
        CoreUtilityTraceCondition
            .nativeDestroy(coreUtilityTraceOrCondition.nativeHandle);
      }

      coreUtilityTraceOrCondition.nativeHandle = nativeHandle;
    }

    return coreUtilityTraceOrCondition;
  }

  /**
   * A null operand is passed as handle zero. Both operand handles go to the native create call in
   * left, right order.
   */
  public CoreUtilityTraceOrCondition(TraceExpression leftExpression,
      TraceExpression rightExpression) {
    nativeHandle = nativeCreateWithTraceConditions(
        leftExpression != null ? leftExpression.getHandle() : 0,
        rightExpression != null ? rightExpression.getHandle() : 0);
  }

  public TraceExpression getLeftExpression() {
    // Type dispatch wraps the returned handle as its concrete subclass, whether an AND, OR or
    // comparison condition, before the cast.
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
