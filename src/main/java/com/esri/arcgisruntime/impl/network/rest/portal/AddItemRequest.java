/*
 * Builds the POST that adds one item to a user's content, filling form fields from a PortalItem
 * and optional content parameters, then parses the JSON answer into an AddItemResponse. The
 * constructor does all the setup, and d() then runs PortalRequest.execute, which sends and parses;
 * A() tells whether a thumbnail was attached.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Adds an item to a user's content: POST {sharing}/content/users/{user}[/{folderId}]/addItem with the item's
 * properties, its content and its thumbnail.
 */
public final class AddItemRequest extends PortalRequest<AddItemResponse> {

  private static final String THUMBNAIL_FILE_NAME = "thumbnail.png";

  private String mUploadedThumbnailFileName;

  public AddItemRequest(Portal portal, String username, String folderId, PortalItem portalItem,
      PortalItemContentParameters contentParameters) {
    // A null folderId drops the folder segment: user "u" and no folder give
    // content/users/u/addItem.
    super(portal, "content/users/" + username + (folderId != null ? "/" + folderId : "") + "/addItem");
    setPost(true);
    addParameter("title", portalItem.getTitle());
    addParameter("type", portalItem.getType());
    addParameter("description", portalItem.getDescription());
    addParameter("snippet", portalItem.getSnippet());
    // String.join needs non-null tag and keyword lists; an empty list is sent as an empty string,
    // not skipped.
    addParameter("tags", String.join(",", portalItem.getTags()));
    addParameter("typeKeywords", String.join(",", portalItem.getTypeKeywords()));
    if (contentParameters != null) {
      addParameter("text", contentParameters.getText());
    }
    byte[] thumbnail = portalItem.getThumbnailData();
    if (thumbnail != null) {
      // addFile also forces POST and makes send() build a multipart body instead of a URL-encoded
      // form.
      addFile("thumbnail", THUMBNAIL_FILE_NAME, thumbnail);
      mUploadedThumbnailFileName = THUMBNAIL_FILE_NAME;
    }
  }

  public AddItemResponse d() throws IOException {
    return execute();
  }

  /**
   * The file name the thumbnail was uploaded under, or null when the item had none.
   */
  public String A() {
    return mUploadedThumbnailFileName;
  }

  @Override
  protected AddItemResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // A missing "id" gives null and a missing "success" gives false, so such a body reads as
    // failure instead of throwing.
    return new AddItemResponse(json.has("id") ? json.get("id").getAsString() : null,
        json.has("success") && json.get("success").getAsBoolean());
  }
}
