/*
 * Retrieves an item's data file and hands the downloaded body back as an InputStream through
 * toStream. setJson(false) is used because the data need not be JSON.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.InputStream;

/**
 * Fetches an item's data: {sharing}/content/items/{id}/data.
 */
public final class FetchDataRequest extends PortalRequest<InputStream> {

  public FetchDataRequest(Portal portal, String itemId) {
    super(portal, "content/items/" + itemId + "/data");
    setJson(false);
  }

  @Override
  protected InputStream parse(byte[] body) {
    return toStream(body);
  }
}
