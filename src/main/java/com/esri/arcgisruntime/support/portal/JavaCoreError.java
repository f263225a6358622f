/*
 * Wraps a Java Throwable as a CoreError so a load that failed in Java can be reported through the
 * same error type the engine uses. The code, message and native exception all come from the
 * wrapped cause.
 */
package com.esri.arcgisruntime.support.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.ErrorCode;

/**
 * A core error made in Java for a load that failed on the Java side; the failure is its cause.
 */
final class JavaCoreError extends CoreError {

  private final Throwable mCause;

  private JavaCoreError(Throwable cause) {
    mCause = cause;
  }

  static CoreError create(Throwable cause) {
    return new JavaCoreError(cause);
  }

  @Override
  public int getCode() {
    // A runtime exception keeps its own error code; any other throwable, such as a cancellation,
    // reports the generic user-defined failure code.
    return mCause instanceof ArcGISRuntimeException ? ((ArcGISRuntimeException) mCause).getErrorCode()
        : ErrorCode.COMMONUSERDEFINEDFAILURE.getValue();
  }

  @Override
  public String getMessage() {
    return mCause.getMessage();
  }

  @Override
  public String getAdditionalMessage() {
    return null;
  }

  @Override
  public Object getNativeException() {
    // The Java cause itself is what callers get back as the native exception.
    return mCause;
  }

  @Override
  public void dispose() {
  }
}
