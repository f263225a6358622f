/*
 * Turns a native request handle into a CoreRequest and passes it to one shared RequestHandler. The
 * context carries the request's own URI and no credential or configuration.
 */
package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

/**
 * Answers the requests the engine raises without an owning resource (ArcGISRuntimeEnvironment's
 * request-required callback).
 */
public final class EnvironmentRequestHandler {

  private static final RequestHandler REQUEST_HANDLER = new RequestHandler();

  private EnvironmentRequestHandler() {
  }

  public static void a(long requestHandle) {
    CoreRequest request = CoreRequest.fromHandle(requestHandle);
    // A handle that resolves to null is ignored.
    if (request != null) {
      REQUEST_HANDLER.handleRequest(request, new RequestContext(request.getUri(), null, null));
    }
  }
}
