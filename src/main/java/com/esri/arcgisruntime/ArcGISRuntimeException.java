/*
 * Turns core errors into an unchecked exception that carries a numeric code, a domain, a message,
 * an optional additional message and an optional Java cause. createFromInternal maps a null
 * CoreError to null. Otherwise the private constructor copies every field out of the CoreError and
 * then disposes it, so the caller must not use that CoreError afterwards. A runtime-domain error
 * with the user-defined-failure code gets a fixed message that points to getCause.
 */
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.ErrorCode;

public final class ArcGISRuntimeException extends RuntimeException {

	public static final int ERROR_CODE_CHECK_CAUSE = ErrorCode.COMMONUSERDEFINEDFAILURE.getValue();

	public enum ErrorDomain {
		ARCGIS_RUNTIME, ARCGIS_SERVER, UNKNOWN;
	}

	private static final long serialVersionUID = 1L;

  private final String mAdditionalMessage;

  private final Throwable mCause;

  private final int mCode;

  private final ErrorDomain mDomain;

  private final String mErrorMessage;

	private ArcGISRuntimeException(long nativeError) {
    this(CoreError.createFromHandle(nativeError));
  }

	public static ArcGISRuntimeException createFromInternal(CoreError error) {
    return error != null ? new ArcGISRuntimeException(error) : null;
  }

	private static Throwable extractCause(CoreError nativeError) {
    Object causeError = nativeError.getNativeException();
    // A native exception object that is not a Throwable yields no cause.
    return causeError instanceof Throwable ? (Throwable) causeError : null;
  }

	private ArcGISRuntimeException(CoreError error) {
    this(error.getCode(), CoreConverter.convert(error.getDomain()), error.getMessage(),
            error.getAdditionalMessage(), extractCause(error));
		error.dispose();
  }

	public ArcGISRuntimeException(int code, ErrorDomain domain,
			String errorMessage,
			String additionalMessage, Throwable cause) {
    mCode = code;
    mDomain = domain;
    // The message is replaced only when both code and domain match; the same code from another
    // domain keeps its own message.
    if (code == ERROR_CODE_CHECK_CAUSE && domain == ErrorDomain.ARCGIS_RUNTIME) {
      mErrorMessage = "Check getCause() for further error information.";
    } else {
      mErrorMessage = errorMessage;
    }
    mAdditionalMessage = additionalMessage;
    mCause = cause;
  }

	public String getAdditionalMessage() {
    return mAdditionalMessage;
  }

  @Override
	public Throwable getCause() {
    return mCause;
  }

	public int getErrorCode() {
    return mCode;
  }

	public ErrorDomain getErrorDomain() {
    return mDomain;
  }

	@Override
	public String getMessage() {
    return mErrorMessage;
  }

	@Override
	public String toString() {
    // With message "Bad input" and additional message "field x", the result ends ": Bad input:
    // field x"; a null or empty additional message adds nothing.
    String result = super.toString();
		if (mAdditionalMessage != null && !mAdditionalMessage.isEmpty()) {
			result += ": " + mAdditionalMessage;
    }
    return result;
  }
}
