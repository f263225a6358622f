/*
 * Links engine requests to the Java futures that serve them: completeRequest passes a result or an
 * error back to the engine, and trackRequest keeps a request in a shared pending list until its
 * future is done. Every access to that list synchronizes on the list itself.
 */
package com.esri.arcgisruntime.support.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

public final class RequestUtils {

  private RequestUtils() {
  }

  /**
   * Answers the core request with the response bytes, or with the error.
   */
  public static void completeRequest(CoreRequest request, byte[] response, Throwable error) {
    // When an error is present, the response is dropped and null is passed, so the engine never
    // gets both.
    request.handleResponse(error == null ? response : null, null, error);
  }

  /**
   * Keeps the core request in the pending list while the future that answers it runs.
   */
  public static void trackRequest(final CoreRequest request, final ListenableFuture<?> future,
      final List<CoreRequest> pendingRequests) {
    // A null request is not tracked, and no listener is added to the future.
    if (request == null) {
      return;
    }
    synchronized (pendingRequests) {
      pendingRequests.add(request);
    }
    // The done listener removes the request once the future completes, whatever the outcome.
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        synchronized (pendingRequests) {
          pendingRequests.remove(request);
        }
      }
    });
  }
}
