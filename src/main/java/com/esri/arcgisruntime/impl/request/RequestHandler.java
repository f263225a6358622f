/*
 * Sends a core request over Apache HttpClient and reports the outcome back to that same core
 * request. Cached data is answered at once. Otherwise a task on the background executor calls
 * send, which merges the core's parameters with any token, picks GET or POST, and applies headers
 * and timeouts. It then ends in handleResponse with the bytes and MIME type, or with an exception.
 * The class keeps no state.
 */
package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.HttpOperation;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.util.Timeout;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers the HTTP requests the core raises for a resource: sends each on the background executor
 * with Apache HttpClient 5, adds the resource's token, headers and user agent, and hands the response
 * (or the failure) back to the core request.
 */
public final class RequestHandler {

  /**
   * Reads the resource's URI, credential and configuration once, when the core raises the request,
   * so a credential set later applies only to later requests.
   */
  public void handleRequest(CoreRequest coreRequest, RemoteResource remoteResource) {
    handleRequest(coreRequest, new RequestContext(remoteResource.getUri(), remoteResource.getCredential(),
        remoteResource.getRequestConfiguration()));
  }

  public void handleRequest(final CoreRequest coreRequest, final RequestContext requestContext) {
    if (coreRequest.isDataAlreadyCached()) {
      coreRequest.handleCachedResponse();
      return;
    }
    BackgroundExecutor.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // Checked once, when the task starts; a cancel that arrives during the send does not stop
        // it.
        if (coreRequest.isCanceled()) {
          return;
        }
        try {
          send(coreRequest, requestContext);
        } catch (IOException | RuntimeException e) {
          coreRequest.handleResponse(null, null, e);
        }
      }
    });
  }

  private static void send(CoreRequest coreRequest, RequestContext requestContext) throws IOException {
    // The resource's own configuration wins, else the global one, which may also be null; every
    // later use checks for that.
    RequestConfiguration configuration = requestContext.getRequestConfiguration() != null
        ? requestContext.getRequestConfiguration() : RequestConfiguration.getGlobalRequestConfiguration();
    List<NameValuePair> parameters = new ArrayList<>();
    if (coreRequest.getParameters() != null) {
      // String.valueOf turns each value into text, so a null parameter value is sent as the text
      // null.
      for (Map.Entry<String, Object> entry : new DictionaryMap<String, Object>(coreRequest.getParameters()).entrySet()) {
        parameters.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
      }
    }
    String token = tokenOf(requestContext.getCredential());
    if (token != null) {
      parameters.add(new BasicNameValuePair("token", token));
    }
    // A core GET with forcePost set still travels as a form POST, with its parameters (token
    // included) in the body instead of the query.
    boolean post = coreRequest.getHttpOperation() == HttpOperation.POST
        || (configuration != null && configuration.isForcePost());
    HttpUriRequestBase request;
    try {
      if (post) {
        request = new HttpPost(coreRequest.getUri());
        request.setEntity(new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8));
      } else {
        request = new HttpGet(new URIBuilder(coreRequest.getUri()).addParameters(parameters).build());
      }
    } catch (URISyntaxException e) {
      throw new IOException(e);
    }
    if (configuration != null) {
      // setHeader replaces any header of the same name rather than adding a second one.
      for (Map.Entry<String, String> header : configuration.getHeaders().entrySet()) {
        request.setHeader(header.getKey(), header.getValue());
      }
      request.setConfig(RequestConfig.custom()
          .setConnectTimeout(Timeout.ofMilliseconds(configuration.getConnectionTimeout()))
          .setResponseTimeout(Timeout.ofMilliseconds(configuration.getSocketTimeout()))
          .build());
    }
    try (CloseableHttpResponse response = HttpClientProvider.b().execute(request)) {
      HttpEntity entity = response.getEntity();
      // Read before the status check so an error response still hands its bytes to the exception;
      // a response with no entity gives a null body.
      byte[] body = entity != null ? EntityUtils.toByteArray(entity) : null;
      // Only status 400 and above counts as failure; every lower code the client returns is
      // treated as success.
      if (response.getCode() >= 400) {
        coreRequest.handleResponse(null, null, new HttpResponseException(response.getCode(), response.getReasonPhrase(), body));
        return;
      }
      // A header of application/json; charset=utf-8 reaches the core as application/json; the
      // charset is dropped.
      ContentType contentType = entity != null && entity.getContentType() != null
          ? ContentType.parse(entity.getContentType()) : null;
      coreRequest.handleResponse(body, contentType != null ? contentType.getMimeType() : null, null);
    }
  }

  private static String tokenOf(Credential credential) {
    if (credential instanceof TokenCredential && ((TokenCredential) credential).getToken() != null) {
      return ((TokenCredential) credential).getToken().getValue();
    }
    return null;
  }
}
