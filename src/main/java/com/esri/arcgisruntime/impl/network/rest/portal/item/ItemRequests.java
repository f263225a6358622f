/*
 * Static helpers shared by the share, unshare, sharing-info and update requests. They build the
 * owner-scoped item path, join values with commas, and work out which requested group ids
 * succeeded.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Paths and response reading shared by the item sharing requests.
 */
final class ItemRequests {

  private ItemRequests() {
  }

  /**
   * {sharing}/content/users/{owner}/items/{id}/{operation}
   */
  static String userItemPath(PortalItem portalItem, String operation) {
    return "content/users/" + portalItem.getOwner() + "/items/" + portalItem.getItemId()
        + (operation != null ? "/" + operation : "");
  }

  static String join(Iterable<String> values) {
    StringBuilder joined = new StringBuilder();
    for (String value : values) {
      // For ["a","b","c"] this gives "a,b,c". An empty input gives an empty string.
      joined.append(joined.length() > 0 ? "," : "").append(value);
    }
    return joined.toString();
  }

  /**
   * The requested ids without those the response lists under the name (the ones that failed).
   */
  static List<String> without(Iterable<String> requested, JsonObject json, String failedName) {
    Set<String> failed = new HashSet<>();
    // A missing key, or a value that is not an array, means nothing failed, so every requested id
    // is returned.
    if (json.has(failedName) && json.get(failedName).isJsonArray()) {
      JsonArray array = json.getAsJsonArray(failedName);
      for (JsonElement element : array) {
        failed.add(element.getAsString());
      }
    }
    List<String> result = new ArrayList<>();
    // The order of the requested ids is kept. For example, requested g1, g2, g3 with failed [g2]
    // returns [g1, g3].
    for (String id : requested) {
      if (!failed.contains(id)) {
        result.add(id);
      }
    }
    return result;
  }
}
