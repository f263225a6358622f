/*
 * Sends a GET or POST to a URL the caller chooses on the portal and returns the response body as
 * text. d() runs the shared execute() path, and parse() only turns the bytes into a string.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

/**
 * A REST request on a portal given by the caller (absolute URL or a path under sharing/rest); its result
 * is the response text.
 */
public final class PortalRestRequest extends PortalRequest<String> {

  public PortalRestRequest(Portal portal, String url, boolean post) {
    super(portal, url);
    setPost(post);
  }

  public String d() throws java.io.IOException {
    return execute();
  }

  @Override
  protected String parse(byte[] body) {
    return toText(body);
  }
}
