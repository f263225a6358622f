/*
 * Base for every portal REST call: subclasses set a path and parameters in their constructors, and
 * execute() runs send() and then the subclass's parse() on the raw body. send() resolves the URL
 * against the portal's sharing URL, adds f=json and a token, picks GET, URL-encoded POST or
 * multipart POST, applies configured headers, and turns HTTP and embedded JSON errors into
 * exceptions. tokenOf supplies tokens from OAuth or user credentials, generating one through a
 * nested request when a user credential has none. The setters return this so calls chain, as
 * generateToken does.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import com.esri.arcgisruntime.internal.security.TokenImpl;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request to a portal's REST API (sharing/rest), sent with the runtime's HTTP client. JSON requests add
 * f=json; the portal credential's token is added as "token" (a user credential gets one from
 * generateToken first). An error object in a JSON response is thrown as a JsonEmbeddedException, an HTTP
 * error status as an HttpResponseException.
 */
public abstract class PortalRequest<T> {

  /**
   * Sent as the expiration parameter of the generateToken request.
   */
  private static final int TOKEN_EXPIRATION_MINUTES = 60;

  private final RemoteResource mResource;
  private final String mUrl;
  /**
   * Name and value pairs in insertion order; the same name may appear more than once.
   */
  private final List<NameValuePair> mParameters = new ArrayList<>();
  /**
   * Each entry pairs {form field name, file name} with the file's bytes; any entry makes send()
   * build a multipart body.
   */
  private final List<Map.Entry<String[], byte[]>> mFiles = new ArrayList<>();
  private boolean mPost;
  /**
   * On by default; it adds f=json and checks the body for an embedded error.
   */
  private boolean mJson = true;
  /**
   * True by default, so requests carry the credential's token unless turned off.
   */
  private boolean mAuthenticated = true;
  /**
   * When set it is sent even if authenticated is false.
   */
  private String mToken;

  /**
   * @param resource the portal (or resource) whose credential and configuration the request uses
   * @param url      an absolute URL, or a path relative to the portal's sharing/rest URL
   */
  protected PortalRequest(RemoteResource resource, String url) {
    mResource = resource;
    mUrl = url;
  }

  /**
   * Used by absoluteUrl to root relative paths.
   */
  protected static String sharingUrl(Portal portal) {
    return portal.getSharingUrl();
  }

  protected final PortalRequest<T> addParameter(String name, Object value) {
    // Null values are dropped, so callers can pass optional fields unconditionally; other values
    // go through String.valueOf, so 60 becomes "60".
    if (value != null) {
      mParameters.add(new BasicNameValuePair(name, String.valueOf(value)));
    }
    return this;
  }

  protected final PortalRequest<T> addParameters(List<Map.Entry<String, String>> parameters) {
    if (parameters != null) {
      for (Map.Entry<String, String> parameter : parameters) {
        addParameter(parameter.getKey(), parameter.getValue());
      }
    }
    return this;
  }

  protected final PortalRequest<T> addFile(String name, String fileName, byte[] content) {
    // Null content is ignored; otherwise POST is forced, since a GET carries no body for the
    // files.
    if (content != null) {
      mFiles.add(new AbstractMap.SimpleEntry<>(new String[] {name, fileName}, content));
      mPost = true;
    }
    return this;
  }

  protected final PortalRequest<T> setPost(boolean post) {
    // Order matters with addFile: a later setPost(false) turns POST off again, and a GET sends no
    // files.
    mPost = post;
    return this;
  }

  /**
   * False for binary downloads (no f=json, no JSON error check).
   */
  protected final PortalRequest<T> setJson(boolean json) {
    mJson = json;
    return this;
  }

  /**
   * False to send the request without the credential's token.
   */
  protected final PortalRequest<T> setAuthenticated(boolean authenticated) {
    mAuthenticated = authenticated;
    return this;
  }

  /**
   * Sends this token instead of the credential's.
   */
  protected final PortalRequest<T> setToken(String token) {
    mToken = token;
    return this;
  }

  /**
   * Turns the response body into the result.
   */
  protected abstract T parse(byte[] body) throws IOException;

  public T execute() throws IOException {
    // parse receives whatever send returned, which is null when the response has no entity, so
    // toText and toStream pass null through.
    return parse(send());
  }

  protected static String toText(byte[] body) {
    // Decodes as UTF-8 whatever charset the response declared.
    return body != null ? new String(body, StandardCharsets.UTF_8) : null;
  }

  protected static InputStream toStream(byte[] body) {
    return body != null ? new ByteArrayInputStream(body) : null;
  }

  private String absoluteUrl() {
    // Absolute http(s) URLs, and any URL on a resource that is not a Portal, are used unchanged;
    // otherwise the path is joined to the sharing URL, adding a slash only when missing, so
    // "search" becomes {sharing}/search.
    if (mUrl.startsWith("http://") || mUrl.startsWith("https://") || !(mResource instanceof Portal)) {
      return mUrl;
    }
    return sharingUrl((Portal) mResource) + (mUrl.startsWith("/") ? "" : "/") + mUrl;
  }

  private byte[] send() throws IOException {
    // A copy, so the f and token entries added below never stay in mParameters and repeated
    // executions do not stack them.
    List<NameValuePair> parameters = new ArrayList<>(mParameters);
    String url = absoluteUrl();
    // f=json is added once: not when the URL already contains it or any f parameter was set.
    if (mJson && !url.contains("f=json") && !containsName(parameters, "f")) {
      parameters.add(new BasicNameValuePair("f", "json"));
    }
    String token = mToken;
    // The credential is asked on every send, so a token that tokenOf stored on it is reused next
    // time.
    if (token == null && mAuthenticated && mResource != null) {
      token = tokenOf(mResource.getCredential(), mResource);
    }
    if (token != null) {
      parameters.add(new BasicNameValuePair("token", token));
    }
    // The resource's own configuration wins and the global one is the fallback; with neither, no
    // headers are added and POST is not forced.
    RequestConfiguration configuration = mResource != null && mResource.getRequestConfiguration() != null
        ? mResource.getRequestConfiguration() : RequestConfiguration.getGlobalRequestConfiguration();
    // Force-post turns what would be a GET into a form POST carrying the same parameters in the
    // body.
    boolean post = mPost || (configuration != null && configuration.isForcePost());
    HttpUriRequestBase request;
    try {
      if (post) {
        HttpPost httpPost = new HttpPost(url);
        if (mFiles.isEmpty()) {
          httpPost.setEntity(new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8));
        } else {
          MultipartEntityBuilder builder = MultipartEntityBuilder.create();
          // With files, every parameter, f and token included, becomes a UTF-8 text part beside
          // the binary parts.
          for (NameValuePair parameter : parameters) {
            builder.addTextBody(parameter.getName(), parameter.getValue(),
                ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8));
          }
          for (Map.Entry<String[], byte[]> file : mFiles) {
            builder.addBinaryBody(file.getKey()[0], file.getValue(), ContentType.APPLICATION_OCTET_STREAM,
                file.getKey()[1]);
          }
          httpPost.setEntity(builder.build());
        }
        request = httpPost;
      } else {
        // A GET puts all parameters, token included, in the query string; a URL that cannot be
        // parsed becomes an IOException.
        request = new HttpGet(new URIBuilder(url).addParameters(parameters).build());
      }
    } catch (URISyntaxException e) {
      throw new IOException("Invalid URL: " + url, e);
    }
    if (configuration != null) {
      // Headers are set after the body is built and replace any header of the same name.
      for (Map.Entry<String, String> header : configuration.getHeaders().entrySet()) {
        request.setHeader(header.getKey(), header.getValue());
      }
    }
    // try-with-resources closes the response once the whole body has been read into memory.
    try (CloseableHttpResponse response = HttpClientProvider.b().execute(request)) {
      HttpEntity entity = response.getEntity();
      byte[] body = entity != null ? EntityUtils.toByteArray(entity) : null;
      // Status 400 or above throws before any JSON check, carrying the raw body; lower statuses go
      // on.
      if (response.getCode() >= 400) {
        throw new HttpResponseException(response.getCode(), response.getReasonPhrase(), body);
      }
      // Only a body whose first byte is '{' is checked, so arrays and bodies with leading
      // whitespace pass through; a null from fromJson means no error object was found.
      if (mJson && body != null && body.length > 0 && body[0] == '{') {
        JsonEmbeddedException error = JsonEmbeddedException.fromJson(toText(body));
        if (error != null) {
          // The raw bytes travel with the exception so the caller can inspect the full response.
          error.setResponseData(body);
          throw error;
        }
      }
      return body;
    }
  }

  /**
   * Exact, case-sensitive match on the parameter name.
   */
  private static boolean containsName(List<NameValuePair> parameters, String name) {
    for (NameValuePair parameter : parameters) {
      if (parameter.getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The token to send for the credential: an OAuth access token, or a user credential's token (generated
   * from its username and password when it has none or it expired).
   */
  public static String tokenOf(Credential credential, RemoteResource resource) throws IOException {
    // An OAuth credential's access token is returned as it is, with no refresh here.
    if (credential instanceof OAuthTokenCredential) {
      return ((OAuthTokenCredential) credential).getAccessToken();
    }
    if (credential instanceof UserCredential) {
      UserCredential userCredential = (UserCredential) credential;
      TokenImpl token = userCredential.getToken();
      // A token is generated only when the credential has none, holds a password and the resource
      // is a Portal; otherwise a missing token yields null and the request goes out without one.
      if (token == null && userCredential.getPassword() != null && resource instanceof Portal) {
        token = generateToken((Portal) resource, userCredential);
        // Stored on the credential so later sends reuse it instead of generating again.
        userCredential.setToken(token);
      }
      return token != null ? token.getValue() : null;
    }
    // Other credential types, and a null credential, give no token.
    return null;
  }

  private static TokenImpl generateToken(Portal portal, final UserCredential credential) throws IOException {
    // The referer defaults to the portal URI and is sent together with client=referer.
    String referer = credential.getReferer() != null ? credential.getReferer() : portal.getUri();
    // An anonymous PortalRequest, so the token call goes through the same URL resolution,
    // configuration and error handling as any other request.
    PortalRequest<TokenImpl> request = new PortalRequest<TokenImpl>(portal, "generateToken") {
      @Override
      protected TokenImpl parse(byte[] body) {
        JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
        // A missing "expires" is read as Long.MAX_VALUE; a body without "token" fails when its
        // value is read.
        long expires = json.has("expires") ? json.get("expires").getAsLong() : Long.MAX_VALUE;
        boolean ssl = json.has("ssl") && json.get("ssl").getAsBoolean();
        return new TokenImpl(json.get("token").getAsString(), expires, ssl);
      }
    };
    // Unauthenticated so send() skips tokenOf for this request, and POST so the username and
    // password travel in the body rather than the URL.
    request.setAuthenticated(false).setPost(true)
        .addParameter("username", credential.getUsername())
        .addParameter("password", credential.getPassword())
        .addParameter("referer", referer)
        .addParameter("client", "referer")
        .addParameter("expiration", TOKEN_EXPIRATION_MINUTES);
    return request.execute();
  }
}
