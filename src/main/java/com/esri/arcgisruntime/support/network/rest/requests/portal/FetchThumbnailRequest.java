/*
 * Downloads one group thumbnail file and hands back the reply bytes unchanged.
 */
package com.esri.arcgisruntime.support.network.rest.requests.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

/**
 * Downloads a group's thumbnail: {sharing}/community/groups/{id}/info/{fileName}.
 */
public final class FetchThumbnailRequest extends PortalRequest<byte[]> {

  public FetchThumbnailRequest(Portal portal, String groupId, String thumbnailFileName) {
    super(portal, "community/groups/" + groupId + "/info/" + thumbnailFileName);
    // The reply is image bytes, not JSON, so the request is marked as non-JSON.
    setJson(false);
  }

  @Override
  protected byte[] parse(byte[] body) {
    // The bytes are returned as received, with no decoding.
    return body;
  }
}
