package com.esri.arcgisruntime.a.f.d.h.q;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;

/**
 * Downloads a user's thumbnail: {sharing}/community/users/{user}/info/{fileName}.
 */
public final class q0 extends PortalRequest<byte[]> {

  public q0(Portal portal, String username, String thumbnailFileName) {
    super(portal, "community/users/" + username + "/info/" + thumbnailFileName);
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
