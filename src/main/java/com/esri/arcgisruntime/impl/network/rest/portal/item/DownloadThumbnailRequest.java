/*
 * Downloads one thumbnail file of an item and returns the bytes unchanged.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

/**
 * Downloads an item's thumbnail: {sharing}/content/items/{id}/info/{fileName}.
 */
public final class DownloadThumbnailRequest extends PortalRequest<byte[]> {

  public DownloadThumbnailRequest(Portal portal, String itemId, String thumbnailFileName) {
    super(portal, "content/items/" + itemId + "/info/" + thumbnailFileName);
    // Image bytes are not JSON, so setJson(false) is set before any execution.
    setJson(false);
  }

  @Override
  protected byte[] parse(byte[] body) {
    return body;
  }
}
