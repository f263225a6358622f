/*
 * Getter and setter pair; implementers decide how the key is kept.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * A core object that sends an API key with its requests.
 */
public interface LocatorTaskApi {
  String getApiKey();
  void setApiKey(String value);
}
