/*
 * Declares a getter and setter pair for the API key a resource sends.
 */
package com.esri.arcgisruntime;

/**
 * A resource that sends an API key with its requests.
 */
public interface ApiKeyResource {

  String getApiKey();

  void setApiKey(String apiKey);
}
