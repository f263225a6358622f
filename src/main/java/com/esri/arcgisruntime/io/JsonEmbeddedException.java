/*
 * Parses a server error JSON of the form {"error": {...}} into an IOException carrying an integer
 * code, a message and detail strings. fromJson hands the text to a Gson instance whose registered
 * ErrorDeserializer walks the error object, and that deserializer is the only caller of the
 * private constructor. Response data is not read from the JSON; it is attached afterwards through
 * setResponseData, the only field that is not final.
 */
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exception built from a JSON error received from the server, holding its
 * code, message and details.
 */
public final class JsonEmbeddedException extends IOException {

  /**
   * Gson from LocaleUtils.getGsonBuilder() with ErrorDeserializer registered, so fromJson below goes through it for this
   * type.
   */
  private static final Gson GSON = LocaleUtils.getGsonBuilder()
      .registerTypeAdapter(JsonEmbeddedException.class, new ErrorDeserializer()).create();

  private final int mCode;

  private final String mMessage;

  private byte[] mResponseData;

  private final String[] mDetails;

  /**
   * Returns null when the deserializer finds no code, so callers must handle a null result as well
   * as exceptions thrown by Gson.
   */
  public static JsonEmbeddedException fromJson(String json) {
    return GSON.fromJson(json, JsonEmbeddedException.class);
  }

  public int getCode() {
    return mCode;
  }

  public String[] getDetails() {
    return mDetails;
  }

  @Override
  public String getMessage() {
    // Overrides Throwable.getMessage with the server message, so the result is whatever the JSON
    // held, possibly null.
    return mMessage;
  }

  public byte[] getResponseData() {
    return mResponseData;
  }

  public void setResponseData(byte[] responseData) {
    mResponseData = responseData;
  }

  private JsonEmbeddedException(int code, String message, String[] details) {
    mCode = code;
    mMessage = message;
    mDetails = details;
  }

  private final static class ErrorDeserializer
      implements JsonDeserializer<JsonEmbeddedException> {

    @Override
    public JsonEmbeddedException deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      // -1 doubles as the no-code marker checked at the end, so a server error whose code really
      // is -1 also yields null.
      int code = -1;
      String message = null;
      String[] details = null;
      JsonObject objError = null;
      JsonObject obj = null;
      if (json != null) {
        // getAsJsonObject throws IllegalStateException if the root is not an object, e.g. a JSON
        // array.
        obj = json.getAsJsonObject();
      }
      JsonElement element = null;
      if (obj != null) {
        element = obj.get("error");
      }
      if (element != null) {
        objError = element.getAsJsonObject();

        Set<Map.Entry<String, JsonElement>> errorElmSet = null;
        if (objError != null) {
          errorElmSet = objError.entrySet();
        }
        if (errorElmSet != null) {
          // Keys are matched exactly and case-sensitively; other keys are ignored, and a repeated
          // key overwrites the earlier value.
          for (Map.Entry<String, JsonElement> errorElm : errorElmSet) {
            if (errorElm.getKey().equals("code")) {
              // A numeric string such as "400" also parses; non-numeric values throw out of
              // deserialize.
              code = errorElm.getValue().getAsInt();
            } else if (errorElm.getKey().equals("message")) {
              message = LocaleUtils.getString(errorElm);
            } else if (errorElm.getKey().equals("details")) {
              try {
                JsonArray elementArray = errorElm.getValue().getAsJsonArray();
                if (elementArray != null) {
                  // An empty array leaves details null rather than a zero-length array.
                  if (elementArray.size() > 0) {
                    List<String> a = new ArrayList<String>();
                    for (int i = 0; i < elementArray.size(); i++) {
                      // getAsString throws for nested objects or arrays, which sends control to
                      // the fallback below and discards any strings already collected.
                      a.add(elementArray.get(i).getAsString());
                    }
                    details = a.toArray(new String[elementArray.size()]);
                  }
                }
              } catch (Exception e) {
                // details is not an array; fall back to a single string
                try {
                  // details is set only when StringUtils.isNotEmpty(temp) holds; a second failure is swallowed and
                  // leaves details unchanged.
                  String temp = LocaleUtils.getString(errorElm);
                  if (StringUtils.isNotEmpty(temp)) {
                    details = new String[1];
                    details[0] = temp;
                  }
                } catch (Exception e2) {
                }
              }
            }
          }
        }
      }
      // Example: {"error":{"code":498,"message":"Invalid token"}} returns an exception with code
      // 498 and null details, while {"error":{"message":"x"}} returns null.
      if (code != -1) {
        return new JsonEmbeddedException(code, message, details);
      }
      return null;
    }
  };
}
