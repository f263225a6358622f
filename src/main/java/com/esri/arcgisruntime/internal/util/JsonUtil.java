/*
 * Converts objects to and from JSON through one shared Gson instance whose naming strategy turns
 * field names into snake_case keys. Because fromJson and toJson use the same instance, text
 * written by toJson reads back through fromJson with the same keys.
 */
package com.esri.arcgisruntime.internal.util;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Reads and writes objects as JSON with snake_case names taken from their mXxx fields (mRefreshToken ->
 * "refresh_token"), as credentials and OAuth token responses are written.
 */
public final class JsonUtil {

  private static final FieldNamingStrategy SNAKE_CASE_FIELD_NAMING = new FieldNamingStrategy() {
    @Override
    public String translateName(Field field) {
      // The m prefix is dropped only before an uppercase letter, so mRefreshToken becomes
      // RefreshToken while a field named mode keeps its m.
      String name = field.getName();
      if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
        name = name.substring(1);
      }
      StringBuilder result = new StringBuilder();
      for (int i = 0; i < name.length(); i++) {
        char c = name.charAt(i);
        if (Character.isUpperCase(c)) {
          // No underscore before the first character, so RefreshToken becomes refresh_token rather
          // than _refresh_token.
          if (i > 0) {
            result.append('_');
          }
          result.append(Character.toLowerCase(c));
        } else {
          result.append(c);
        }
      }
      return result.toString();
    }
  };

  /**
   * Built once and shared by both methods, since a Gson instance can be used from several threads.
   */
  private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(SNAKE_CASE_FIELD_NAMING).create();

  private JsonUtil() {
  }

  public static <T> T fromJson(String json, Class<T> type) {
    return GSON.fromJson(json, type);
  }

  public static String toJson(Object value) {
    return GSON.toJson(value);
  }
}
