/*
 * Sends a POST deleting one folder of a user and reports only the success flag, as a
 * FolderResponse whose folder is always null; d() runs send, then parse.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Deletes a folder: POST {sharing}/content/users/{user}/{folderId}/delete.
 */
public final class DeleteFolderRequest extends PortalRequest<FolderResponse> {

  public DeleteFolderRequest(Portal portal, String username, String folderId) {
    super(portal, "content/users/" + username + "/" + folderId + "/delete");
    setPost(true);
  }

  public FolderResponse d() throws IOException {
    return execute();
  }

  @Override
  protected FolderResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // A missing "success" counts as false; an error object in the JSON is thrown earlier by
    // send().
    return new FolderResponse(null, json.has("success") && json.get("success").getAsBoolean());
  }
}
