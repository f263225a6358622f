/*
 * Builds an unauthenticated POST to the portal's revokeToken endpoint from the client id, token,
 * token type and code verifier, and reads a boolean from the JSON reply.
 */
package com.esri.arcgisruntime.internal.io.request.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Revokes an OAuth token: POST {portal}/sharing/rest/oauth2/revokeToken; the result tells whether it was.
 */
public final class RevokeTokenRequest extends PortalRequest<Boolean> {

  /** Which kind of token is revoked. */
  public enum TokenType {
    ACCESS_TOKEN("access_token"),
    REFRESH_TOKEN("refresh_token");

    private final String mValue;

    TokenType(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }

  public RevokeTokenRequest(RemoteResource resource, String clientId, String token, TokenType tokenType,
      String codeVerifier) {
    // The endpoint is appended directly to the resource URI, so that URI must be the portal root
    // without the sharing/rest part.
    super(resource, resource.getUri() + "/sharing/rest/oauth2/revokeToken");
    setPost(true);
    setAuthenticated(false);
    addParameter("client_id", clientId);
    addParameter("auth_token", token);
    addParameter("token_type_hint", tokenType);
    addParameter("code_verifier", codeVerifier);
  }

  @Override
  protected Boolean parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // A missing success field counts as false; {"success":true} gives true. A body that is not a
    // JSON object makes getAsJsonObject throw IllegalStateException.
    return json.has("success") && json.get("success").getAsBoolean();
  }
}
