/*
 * Carries the status code, reason phrase and body bytes in final fields exposed through getters;
 * the two-argument constructor delegates with null response data.
 */
package com.esri.arcgisruntime.io;

import org.apache.hc.client5.http.ClientProtocolException;

import org.apache.hc.core5.util.TextUtils;

/**
 * An HTTP error response, carrying the status code, reason phrase and
 * response data.
 */
public class HttpResponseException extends ClientProtocolException {

  private static final long serialVersionUID = -7186627969477257933L;

  private final int statusCode;

  private final String reasonPhrase;

  private final byte[] responseData;

  public String getReasonPhrase() {
    return reasonPhrase;
  }

  public byte[] getResponseData() {
    return responseData;
  }

  public HttpResponseException(final int statusCode, final String reasonPhrase) {
    this(statusCode, reasonPhrase, null);
  }

  public HttpResponseException(final int statusCode, final String reasonPhrase,
      final byte[] responseData) {
    // The reason phrase part joins the format only when the phrase is not blank, e.g. (404, "Not
    // Found") gives "status code: 404, reason phrase: Not Found" while (500, null) gives "status
    // code: 500" and String.format ignores the extra argument.
    super(String.format("status code: %d" + (TextUtils.isBlank(reasonPhrase) ? "" : ", reason phrase: %s"), statusCode, reasonPhrase));
    this.statusCode = statusCode;
    this.reasonPhrase = reasonPhrase;
    // The array is kept as the same reference, so getResponseData may return null.
    this.responseData = responseData;
  }

  public int getStatusCode() {
    return statusCode;
  }

}
