package com.esri.arcgisruntime.impl.apikey;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.internal.jni.a;

/**
 * The API key of an API object, kept on its core object.
 */
public final class ApiKeyResourceImpl implements ApiKeyResource {

  private final a mCoreApiKeyResource;

  public ApiKeyResourceImpl(a coreApiKeyResource) {
    mCoreApiKeyResource = coreApiKeyResource;
  }

  @Override
  public String getApiKey() {
    return mCoreApiKeyResource.a();
  }

  @Override
  public void setApiKey(String apiKey) {
    mCoreApiKeyResource.a(apiKey);
  }
}
