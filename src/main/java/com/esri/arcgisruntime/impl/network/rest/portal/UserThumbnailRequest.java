/*
 * Downloads a user's thumbnail file and returns its bytes exactly as received, because parse()
 * does no conversion.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * Downloads a user's thumbnail: {sharing}/community/users/{user}/info/{fileName}.
 */
public final class UserThumbnailRequest extends PortalRequest<byte[]> {

  public UserThumbnailRequest(Portal portal, String username, String thumbnailFileName) {
    super(portal, "community/users/" + username + "/info/" + thumbnailFileName);
    // The body is image data, not JSON, so setJson(false) is called here.
    setJson(false);
  }

  public byte[] d() throws IOException {
    return execute();
  }

  @Override
  protected byte[] parse(byte[] body) {
    return body;
  }
}
