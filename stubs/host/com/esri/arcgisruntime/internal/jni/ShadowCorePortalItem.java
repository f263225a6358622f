// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CorePortalItem.
// Keeps the item JSON the Java layer hands it (ShadowCoreItem) and answers the getters from it. A load
// asks the Java layer for the item's description through the item's request-required callback (as
// the engine does) and keeps the JSON the Java layer answers with; nothing else of the engine is done.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePortalItem.class)
public class ShadowCorePortalItem {

  /** The item fields the getters answer; the others are the item's unknown JSON. */
  private static final Set<String> KNOWN = new HashSet<>(Arrays.asList("id", "owner", "title", "description",
      "snippet", "name", "created", "modified", "tags", "typeKeywords", "type", "access", "size", "thumbnail", "url",
      "culture", "guid", "ownerFolder", "numComments", "numRatings", "avgRating", "numViews", "accessInformation",
      "licenseInfo", "spatialReference", "commentsEnabled"));

  private static String string(long handle, String key) {
    return ShadowCoreItem.string(handle, key);
  }

  private static long create(JsonObject json, long portal) {
    return ShadowCoreElement.put(new ShadowCoreItem.Item(json, portal));
  }

  @Implementation
  protected static long nativeCreateWithJsonPortal(String json, long portal) {
    return create(JsonParser.parseString(json).getAsJsonObject(), portal);
  }

  @Implementation
  protected static long nativeCreateWithPortalItemId(long portal, String itemId) {
    JsonObject json = new JsonObject();
    json.addProperty("id", itemId);
    return create(json, portal);
  }

  @Implementation
  protected static long nativeCreateWithPortalType(long portal, int type) {
    JsonObject json = new JsonObject();
    json.addProperty("type", CorePortalItemType.fromValue(type).name());
    return create(json, portal);
  }

  @Implementation
  protected static int nativeGetAccess(long handle) {
    String access = string(handle, "access");
    if ("org".equals(access)) {
      return CoreAccess.ORGANIZATION.getValue();
    }
    try {
      return CoreAccess.valueOf(access.toUpperCase(Locale.ROOT)).getValue();
    } catch (RuntimeException e) {
      return CoreAccess.UNKNOWN.getValue();
    }
  }

  @Implementation
  protected static String nativeGetAccessAndUseConstraintsHtml(long handle) {
    return string(handle, "licenseInfo");
  }

  @Implementation
  protected static float nativeGetAverageRating(long handle) {
    String rating = string(handle, "avgRating");
    return rating != null ? Float.parseFloat(rating) : 0;
  }

  @Implementation
  protected static int nativeGetCommentCount(long handle) {
    return (int) ShadowCoreItem.number(handle, "numComments");
  }

  @Implementation
  protected static String nativeGetCulture(long handle) {
    return string(handle, "culture");
  }

  @Implementation
  protected static String nativeGetFolderId(long handle) {
    return string(handle, "ownerFolder");
  }

  @Implementation
  protected static String nativeGetGuid(long handle) {
    return string(handle, "guid");
  }

  @Implementation
  protected static String nativeGetItemId(long handle) {
    return string(handle, "id");
  }

  @Implementation
  protected static String nativeGetOwner(long handle) {
    return string(handle, "owner");
  }

  @Implementation
  protected static long nativeGetPortal(long handle) {
    return ShadowCoreItem.item(handle).portal;
  }

  @Implementation
  protected static int nativeGetRatingCount(long handle) {
    return (int) ShadowCoreItem.number(handle, "numRatings");
  }

  @Implementation
  protected static String nativeGetServiceUrl(long handle) {
    return string(handle, "url");
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return ShadowCoreItem.number(handle, "size");
  }

  @Implementation
  protected static long nativeGetThumbnail(long handle) {
    return ShadowCoreItem.thumbnail(handle);
  }

  /** The item type named by its JSON type ("Web Map" -> WEBMAP). */
  @Implementation
  protected static int nativeGetType(long handle) {
    String type = string(handle, "type");
    try {
      return CorePortalItemType.valueOf(type.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT)).getValue();
    } catch (RuntimeException e) {
      return CorePortalItemType.UNKNOWN.getValue();
    }
  }

  @Implementation
  protected static String nativeGetTypeName(long handle) {
    return string(handle, "type");
  }

  @Implementation
  protected static long nativeGetUnknownJson(long handle) {
    Map<String, Object> unknown = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> entry : ShadowCoreItem.item(handle).json.entrySet()) {
      if (!KNOWN.contains(entry.getKey())) {
        unknown.put(entry.getKey(), ShadowCoreItem.toJava(entry.getValue()));
      }
    }
    return ShadowCoreElement.put(unknown);
  }

  @Implementation
  protected static int nativeGetViewCount(long handle) {
    return (int) ShadowCoreItem.number(handle, "numViews");
  }

  @Implementation
  protected static boolean nativeIsCommentsEnabled(long handle) {
    return "true".equals(string(handle, "commentsEnabled"));
  }

  @Implementation
  protected static void nativeSetAccess(long handle, CoreAccess access) {
    ShadowCoreItem.set(handle, "access", access == CoreAccess.ORGANIZATION ? "org" : access.name().toLowerCase(Locale.ROOT));
  }

  @Implementation
  protected static void nativeSetAccessAndUseConstraintsHtml(long handle, String text) {
    ShadowCoreItem.set(handle, "licenseInfo", text);
  }

  @Implementation
  protected static void nativeSetDescription(long handle, String text) {
    ShadowCoreItem.set(handle, "description", text);
  }

  @Implementation
  protected static void nativeSetDescriptionInternal(long handle, String text) {
    ShadowCoreItem.set(handle, "description", text);
  }

  @Implementation
  protected static void nativeSetSnippet(long handle, String text) {
    ShadowCoreItem.set(handle, "snippet", text);
  }

  @Implementation
  protected static void nativeSetSnippetInternal(long handle, String text) {
    ShadowCoreItem.set(handle, "snippet", text);
  }

  @Implementation
  protected static void nativeSetTags(long handle, long vector) {
    JsonArray tags = new JsonArray();
    for (Object tag : ShadowCoreArray.list(vector)) {
      tags.add(String.valueOf(tag));
    }
    ShadowCoreItem.item(handle).json.add("tags", tags);
  }

  @Implementation
  protected static void nativeSetTitle(long handle, String text) {
    ShadowCoreItem.set(handle, "title", text);
  }

  @Implementation
  protected static void nativeSetOwner(long handle, String owner) {
    ShadowCoreItem.set(handle, "owner", owner);
  }

  @Implementation
  protected static void nativeSetFolderId(long handle, String folderId) {
    ShadowCoreItem.set(handle, "ownerFolder", folderId);
  }

  @Implementation
  protected static String nativeToJson(long handle) {
    return ShadowCoreItem.item(handle).json.toString();
  }

  // ---- callbacks and load

  private static long callback(long handle, Object callback) {
    ShadowCoreItem.item(handle).owner = callback;
    return 1;
  }

  @Implementation
  protected static long nativeSetDoneLoadingCallback(long handle, Object callback) {
    return callback(handle, callback);
  }

  @Implementation
  protected static long nativeSetLoadStatusChangedCallback(long handle, Object callback) {
    return callback(handle, callback);
  }

  @Implementation
  protected static long nativeSetRequestRequiredCallback(long handle, Object callback) {
    return callback(handle, callback);
  }

  @Implementation
  protected static int nativeGetLoadStatus(long handle) {
    return ShadowCoreItem.item(handle).status;
  }

  @Implementation
  protected static void nativeLoad(long handle) {
    load(handle, false);
  }

  @Implementation
  protected static void nativeRetryLoad(long handle) {
    load(handle, true);
  }

  /** Asks the Java layer for {portal}/sharing/rest/content/items/{id}; its answer ends the load. */
  private static void load(long handle, boolean retry) {
    ShadowCoreItem.Item item = ShadowCoreItem.item(handle);
    synchronized (item) {
      int status = item.status;
      if (status == LoadStatus2.LOADING.getValue() || status == LoadStatus2.LOADED.getValue()
          || (status == LoadStatus2.FAILEDTOLOAD.getValue() && !retry)) {
        return;
      }
      item.status = LoadStatus2.LOADING.getValue();
    }
    call(item, "onLoadStatusChanged", int.class, LoadStatus2.LOADING.getValue());
    String uri = ShadowCorePortal.nativeGetURL(item.portal) + "/sharing/rest/content/items/" + string(handle, "id");
    long request = ShadowCoreRequest.create(uri, (body, error) -> {
      boolean loaded = error == null && body != null;
      if (loaded) {
        JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
          item.json.add(entry.getKey(), entry.getValue());
        }
      }
      item.status = (loaded ? LoadStatus2.LOADED : LoadStatus2.FAILEDTOLOAD).getValue();
      call(item, "onLoadStatusChanged", int.class, item.status);
      call(item, "onDoneLoading", long.class, 0L);
    });
    call(item, "onRequestRequired", long.class, request);
  }

  private static void call(ShadowCoreItem.Item item, String name, Class<?> type, Object argument) {
    if (item.owner == null) {
      return;
    }
    try {
      Method method = CorePortalItem.class.getDeclaredMethod(name, type);
      method.setAccessible(true);
      method.invoke(item.owner, argument);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
