/*
 * Fetches an item's record from its content path and returns the raw response bytes untouched.
 * Unlike the thumbnail downloads, it does not call setJson(false).
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

/**
 * Downloads an item's description (JSON): {sharing}/content/items/{id}.
 */
public final class DownloadDataRequest extends PortalRequest<byte[]> {

  public DownloadDataRequest(Portal portal, String itemId) {
    super(portal, "content/items/" + itemId);
  }

  @Override
  protected byte[] parse(byte[] body) {
    return body;
  }
}
