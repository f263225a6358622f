/*
 * Requests an item's comments and converts the JSON reply into a CommentsResponse. Each element of
 * the comments array is bound to PortalItemComment by a Gson built from LocaleUtils.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItemComment;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches an item's comments: {sharing}/content/items/{id}/comments.
 */
public final class FetchCommentsRequest extends PortalRequest<CommentsResponse> {

  public FetchCommentsRequest(Portal portal, String itemId) {
    super(portal, "content/items/" + itemId + "/comments");
  }

  @Override
  protected CommentsResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // One Gson instance is built for each parse and reused for every comment in the array.
    Gson gson = LocaleUtils.getGsonBuilder().create();
    List<PortalItemComment> comments = new ArrayList<>();
    // A missing comments key gives an empty list, never null.
    if (json.has("comments")) {
      for (JsonElement comment : json.getAsJsonArray("comments")) {
        comments.add(gson.fromJson(comment, PortalItemComment.class));
      }
    }
    return new CommentsResponse(comments);
  }
}
