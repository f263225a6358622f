/*
 * Posts an item update built from the PortalItem's current title, description, snippet, tags, type
 * keywords and access text. It also sends the given data text and, when present, the thumbnail
 * bytes as a file part. parse() reports the success flag, and getUploadedThumbnailFileName() tells
 * whether the constructor attached a thumbnail.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Updates an item's properties, and its data when a value is given:
 * POST {sharing}/content/users/{owner}/items/{id}/update. A thumbnail set on the item is uploaded with it.
 */
public final class UpdateItemDataRequest extends PortalRequest<UpdateItemDataRequest.Response> {

  /**
   * Every uploaded thumbnail is sent under this fixed name, whatever name it had before.
   */
  private static final String THUMBNAIL_FILE_NAME = "thumbnail.png";

  private String mUploadedThumbnailFileName;

  public UpdateItemDataRequest(Portal portal, PortalItem portalItem, String dataValue) {
    super(portal, ItemRequests.userItemPath(portalItem, "update"));
    setPost(true);
    addParameter("title", portalItem.getTitle());
    addParameter("description", portalItem.getDescription());
    addParameter("snippet", portalItem.getSnippet());
    // Tags and type keywords are sent comma-joined. For example, tags [a, b] become "a,b".
    addParameter("tags", ItemRequests.join(portalItem.getTags()));
    addParameter("typeKeywords", ItemRequests.join(portalItem.getTypeKeywords()));
    addParameter("accessInformation", portalItem.getAccessAndUseConstraintsHtml());
    addParameter("text", dataValue);
    byte[] thumbnail = portalItem.getThumbnailData();
    // Without thumbnail data no file part is added, and the uploaded name stays null.
    if (thumbnail != null) {
      addFile("thumbnail", THUMBNAIL_FILE_NAME, thumbnail);
      mUploadedThumbnailFileName = THUMBNAIL_FILE_NAME;
    }
  }

  /**
   * The file name the thumbnail was uploaded under, or null when none was sent.
   */
  public String getUploadedThumbnailFileName() {
    return mUploadedThumbnailFileName;
  }

  @Override
  protected Response parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // A missing success key counts as failure. A value that is present is read as a boolean.
    return new Response(json.has("success") && json.get("success").getAsBoolean());
  }

  public static final class Response {

    private final boolean mSuccess;

    Response(boolean success) {
      mSuccess = success;
    }

    public boolean isSuccess() {
      return mSuccess;
    }
  }
}
