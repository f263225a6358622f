/*
 * Lists the folders and items a user owns, at the root or inside one folder, and turns the JSON
 * response into a PortalUserContent. parse() reads the two arrays separately. Folders go through a
 * Gson built by LocaleUtils, and items go through PortalItem.fromJson bound to the portal kept by
 * the constructor.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUserContent;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a user's content: {sharing}/content/users/{user}[/{folderId}] (folders and items).
 */
public final class UserContentRequest extends PortalRequest<PortalUserContent> {

  private final Portal mPortal;

  public UserContentRequest(Portal portal, String username, String folderId) {
    // A null folderId leaves the path at the user's root content. For example, folderId "abc"
    // gives content/users/{user}/abc.
    super(portal, "content/users/" + username + (folderId != null ? "/" + folderId : ""));
    mPortal = portal;
  }

  public PortalUserContent d() throws IOException {
    return execute();
  }

  @Override
  protected PortalUserContent parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    Gson gson = LocaleUtils.getGsonBuilder().create();
    List<PortalFolder> folders = new ArrayList<>();
    // A missing folders or items key yields an empty list rather than null, so callers can iterate
    // either list without a check.
    if (json.has("folders")) {
      for (JsonElement folder : json.getAsJsonArray("folders")) {
        folders.add(gson.fromJson(folder, PortalFolder.class));
      }
    }
    List<PortalItem> items = new ArrayList<>();
    if (json.has("items")) {
      for (JsonElement item : json.getAsJsonArray("items")) {
        items.add(PortalItem.fromJson(item.toString(), mPortal));
      }
    }
    return new PortalUserContent(folders, items);
  }
}
