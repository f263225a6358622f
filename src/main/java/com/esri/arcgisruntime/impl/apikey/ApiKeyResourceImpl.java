/*
 * Passes API key reads and writes straight through to the core object it holds, keeping no copy.
 */
package com.esri.arcgisruntime.impl.apikey;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.internal.jni.LocatorTaskApi;

/**
 * The API key of an API object, kept on its core object.
 */
public final class ApiKeyResourceImpl implements ApiKeyResource {

  private final LocatorTaskApi mCoreApiKeyResource;

  public ApiKeyResourceImpl(LocatorTaskApi coreApiKeyResource) {
    mCoreApiKeyResource = coreApiKeyResource;
  }

  @Override
  public String getApiKey() {
    return mCoreApiKeyResource.getApiKey();
  }

  @Override
  public void setApiKey(String apiKey) {
    // Whatever is set here is read back by getApiKey from that same object.
    mCoreApiKeyResource.setApiKey(apiKey);
  }
}
