// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreItem.
// An item is the portal JSON the Java layer hands the engine (from a search, or the item's own
// description it downloads on load); the getters answer from that JSON, the setters write into it.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreItem.class)
public class ShadowCoreItem {

  /** What the engine keeps of one item. */
  static final class Item {
    final JsonObject json;
    final long portal;
    volatile int status = LoadStatus2.NOTLOADED.getValue();
    volatile Object owner;

    Item(JsonObject json, long portal) {
      this.json = json;
      this.portal = portal;
    }
  }

  static Item item(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof Item ? (Item) value : new Item(new JsonObject(), 0);
  }

  static String string(long handle, String key) {
    JsonElement value = item(handle).json.get(key);
    return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
  }

  static long number(long handle, String key) {
    JsonElement value = item(handle).json.get(key);
    return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsLong() : 0;
  }

  static void set(long handle, String key, String value) {
    item(handle).json.add(key, value != null ? new JsonPrimitive(value) : null);
  }

  /** A JSON value as the plain Java values the container shadows hold. */
  static Object toJava(JsonElement element) {
    if (element == null || element.isJsonNull()) {
      return null;
    }
    if (element.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
        map.put(entry.getKey(), toJava(entry.getValue()));
      }
      return map;
    }
    if (element.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      for (JsonElement e : element.getAsJsonArray()) {
        list.add(toJava(e));
      }
      return list;
    }
    JsonPrimitive primitive = element.getAsJsonPrimitive();
    if (primitive.isBoolean()) {
      return primitive.getAsBoolean();
    }
    if (primitive.isNumber()) {
      double d = primitive.getAsDouble();
      return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) primitive.getAsLong() : (Object) d;
    }
    return primitive.getAsString();
  }

  private static long strings(long handle, String key) {
    JsonElement value = item(handle).json.get(key);
    return ShadowCoreElement.put(value instanceof JsonArray ? toJava(value) : new ArrayList<>());
  }

  private static long dateTime(long handle, String key) {
    return item(handle).json.has(key) ? ShadowCoreElement.put(number(handle, key)) : 0;
  }

  /** The thumbnail as the engine names it: {portal}/sharing/rest/content/items/{id}/info/{thumbnail}. */
  static long thumbnail(long handle) {
    String thumbnail = string(handle, "thumbnail");
    if (thumbnail == null || thumbnail.isEmpty()) {
      return 0;
    }
    return ShadowCoreElement.put(ShadowCorePortal.nativeGetURL(item(handle).portal) + "/sharing/rest/content/items/"
        + string(handle, "id") + "/info/" + thumbnail);
  }

  @Implementation
  protected static String nativeGetAccessInformation(long handle) {
    return string(handle, "accessInformation");
  }

  @Implementation
  protected static long nativeGetCreated(long handle) {
    return dateTime(handle, "created");
  }

  @Implementation
  protected static String nativeGetDescription(long handle) {
    return string(handle, "description");
  }

  @Implementation
  protected static String nativeGetItemId(long handle) {
    return string(handle, "id");
  }

  @Implementation
  protected static long nativeGetModified(long handle) {
    return dateTime(handle, "modified");
  }

  @Implementation
  protected static String nativeGetName(long handle) {
    return string(handle, "name");
  }

  @Implementation
  protected static String nativeGetSnippet(long handle) {
    return string(handle, "snippet");
  }

  @Implementation
  protected static String nativeGetSpatialReferenceName(long handle) {
    return string(handle, "spatialReference");
  }

  @Implementation
  protected static long nativeGetTags(long handle) {
    return strings(handle, "tags");
  }

  @Implementation
  protected static String nativeGetTermsOfUse(long handle) {
    return string(handle, "licenseInfo");
  }

  @Implementation
  protected static String nativeGetTitle(long handle) {
    return string(handle, "title");
  }

  @Implementation
  protected static long nativeGetTypeKeywords(long handle) {
    return strings(handle, "typeKeywords");
  }

  @Implementation
  protected static long nativeGetThumbnail(long handle) {
    return thumbnail(handle);
  }

  @Implementation
  protected static void nativeSetAccessInformation(long handle, String text) {
    set(handle, "accessInformation", text);
  }

  @Implementation
  protected static void nativeSetDescription(long handle, String text) {
    set(handle, "description", text);
  }

  @Implementation
  protected static void nativeSetItemId(long handle, String text) {
    set(handle, "id", text);
  }

  @Implementation
  protected static void nativeSetSnippet(long handle, String text) {
    set(handle, "snippet", text);
  }

  @Implementation
  protected static void nativeSetTermsOfUse(long handle, String text) {
    set(handle, "licenseInfo", text);
  }

  @Implementation
  protected static void nativeSetTitle(long handle, String text) {
    set(handle, "title", text);
  }
}
