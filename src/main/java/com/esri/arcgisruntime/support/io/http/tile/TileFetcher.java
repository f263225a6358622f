/*
 * Builds one HTTP GET for a tile URL, adds any given query parameters and the resource's token,
 * applies headers and timeouts from a request configuration, and returns the body with its ETag.
 * The constructor only stores its arguments, and all the work happens in fetch. fetch reads the
 * resource's credential and configuration each time it is called, so a change made on the resource
 * between two fetches applies to the next one. An error status becomes an exception that carries
 * the response body.
 */
package com.esri.arcgisruntime.support.io.http.tile;

import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.util.Timeout;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * Fetches one tile of a tiled service with the layer's credential and configuration.
 */
public final class TileFetcher {

  private final CoreTileRequest mTileRequest;
  private final RemoteResource mResource;
  private final String mUri;
  /**
   * May be null, and then only the token, if any, is appended. Entries are added in the map's
   * iteration order.
   */
  private final Map<String, String> mParameters;

  public TileFetcher(CoreTileRequest tileRequest, RemoteResource resource, String uri, Map<String, String> parameters) {
    mTileRequest = tileRequest;
    mResource = resource;
    mUri = uri;
    mParameters = parameters;
  }

  /**
   * Sends the GET request and reads the tile.
   *
   * @throws HttpResponseException for an HTTP error status
   */
  public TileResponse fetch() throws IOException {
    URIBuilder uri;
    try {
      // The URL is parsed before anything is appended. A malformed URL surfaces as IOException, as
      // does a failure in build below, so callers handle one exception type.
      uri = new URIBuilder(mUri);
    } catch (URISyntaxException e) {
      throw new IOException("Invalid tile URL: " + mUri, e);
    }
    if (mParameters != null) {
      for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
        uri.addParameter(parameter.getKey(), parameter.getValue());
      }
    }
    // When the credential yields no token, the URL goes out with only the caller's parameters.
    String token = PortalRequest.tokenOf(mResource.getCredential(), mResource);
    if (token != null) {
      uri.addParameter("token", token);
    }
    HttpGet request;
    try {
      request = new HttpGet(uri.build());
    } catch (URISyntaxException e) {
      throw new IOException("Invalid tile URL: " + mUri, e);
    }
    // The resource's own configuration takes precedence, and the global one is used only when the
    // resource has none. If both are null, no headers or timeouts are set on the request.
    RequestConfiguration configuration = mResource.getRequestConfiguration() != null
        ? mResource.getRequestConfiguration() : RequestConfiguration.getGlobalRequestConfiguration();
    if (configuration != null) {
      for (Map.Entry<String, String> header : configuration.getHeaders().entrySet()) {
        request.setHeader(header.getKey(), header.getValue());
      }
      // Both values are milliseconds, and the response timeout bounds the wait for data on the
      // socket. For example, a socket timeout of 500 makes a server that accepts the connection
      // but never writes fail the read after about half a second.
      request.setConfig(RequestConfig.custom()
          .setConnectTimeout(Timeout.ofMilliseconds(configuration.getConnectionTimeout()))
          .setResponseTimeout(Timeout.ofMilliseconds(configuration.getSocketTimeout()))
          .build());
    }
    // The response is closed by try-with-resources, but only after the body has been read into
    // memory, so the returned bytes do not depend on the open connection.
    try (CloseableHttpResponse response = HttpClientProvider.b().execute(request)) {
      HttpEntity entity = response.getEntity();
      // The body is read before the status is checked, so an error exception still carries what
      // the server sent. It is null when the response has no entity.
      byte[] body = entity != null ? EntityUtils.toByteArray(entity) : null;
      // Any status of 400 or above throws; every lower status, redirects included, becomes a
      // TileResponse.
      if (response.getCode() >= 400) {
        throw new HttpResponseException(response.getCode(), response.getReasonPhrase(), body);
      }
      Header eTag = response.getFirstHeader("ETag");
      // The ETag is null when the header is missing; when the header repeats, only the first value
      // is kept.
      return new TileResponse(body, eTag != null ? eTag.getValue() : null);
    }
  }
}
