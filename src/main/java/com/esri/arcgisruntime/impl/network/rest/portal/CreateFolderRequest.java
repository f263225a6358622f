/*
 * Sends a POST that creates a titled folder in a user's content and turns the JSON answer into a
 * FolderResponse. The constructor sets the path and title, and d() sends and parses through
 * PortalRequest.execute.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Creates a folder: POST {sharing}/content/users/{user}/createFolder.
 */
public final class CreateFolderRequest extends PortalRequest<FolderResponse> {

  public CreateFolderRequest(Portal portal, String username, String title) {
    super(portal, "content/users/" + username + "/createFolder");
    setPost(true);
    addParameter("title", title);
  }

  public FolderResponse d() throws IOException {
    return execute();
  }

  @Override
  protected FolderResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // The folder object is read with the Gson built by LocaleUtils; a response without "folder"
    // leaves it null while success is still read.
    PortalFolder folder = json.has("folder")
        ? LocaleUtils.getGsonBuilder().create().fromJson(json.get("folder"), PortalFolder.class) : null;
    return new FolderResponse(folder, json.has("success") && json.get("success").getAsBoolean());
  }
}
