/*
 * Carries out a core request as a REST call of a given resource. The constructor copies the URL,
 * method and parameters, and e() runs execute() on the background executor. The static a() later
 * passes the bytes or the failure back to the core request through RequestUtils.completeRequest,
 * and parse() returns the body unchanged.
 */
package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.support.request.RequestUtils;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * A core request sent as a REST request of the resource (with its credential and configuration); the
 * response bytes go back to the core request.
 */
public final class CoreRestRequest extends PortalRequest<byte[]> {

  public CoreRestRequest(CoreRequest coreRequest, RemoteResource resource, String url, Map<String, String> parameters,
      boolean post) {
    super(resource, url);
    setPost(post);
    // The request starts with setJson(false). Calling b() may switch it back before sending.
    setJson(false);
    // A null parameter map sends no extra parameters.
    if (parameters != null) {
      for (Map.Entry<String, String> parameter : parameters.entrySet()) {
        addParameter(parameter.getKey(), parameter.getValue());
      }
    }
  }

  /**
   * Whether a JSON response carrying an error object fails the request.
   */
  public void b(boolean checkJsonError) {
    setJson(checkJsonError);
  }

  /**
   * Sends the request on the background executor.
   */
  public ListenableFuture<byte[]> e() {
    CallableFuture<byte[]> future = new CallableFuture<>(this::execute);
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Answers the core request with the future's bytes or its failure once it is done.
   */
  public static void a(final ListenableFuture<byte[]> future, final CoreRequest coreRequest) {
    // A null future does nothing, so the core request is not completed here.
    if (future == null) {
      return;
    }
    future.addDoneListener(() -> {
      byte[] response = null;
      Throwable error = null;
      try {
        response = future.get();
      } catch (ExecutionException ex) {
        error = ex.getCause();
      } catch (Exception ex) {
        error = ex;
      }
      RequestUtils.completeRequest(coreRequest, response, error);
    });
  }

  @Override
  protected byte[] parse(byte[] body) {
    return body;
  }
}
