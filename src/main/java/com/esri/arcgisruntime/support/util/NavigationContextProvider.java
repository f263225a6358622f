/*
 * Creates one engine resource provider per process, rooted at the app's files directory, and
 * shares it through a lazily created singleton. The first context passed decides the directory;
 * later calls ignore their context argument.
 */
package com.esri.arcgisruntime.support.util;

import android.content.Context;

import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;

/**
 * Gives the navigation tasks the provider of their localized texts (directions, voice guidance), made once
 * for the application.
 */
public final class NavigationContextProvider {

  private static NavigationContextProvider sInstance;

  private final CoreResourceProvider mResourceProvider;

  private NavigationContextProvider(Context context) {
    // The provider is given the absolute path of the app's private files directory.
    mResourceProvider = CoreResourceProvider.create(context.getFilesDir().getAbsolutePath());
  }

  public static synchronized NavigationContextProvider getInstance(Context context) {
    // Synchronized creation ensures only one provider is ever made; the application context is
    // preferred so the singleton does not hold on to the caller's context.
    if (sInstance == null) {
      sInstance = new NavigationContextProvider(context.getApplicationContext() != null
          ? context.getApplicationContext() : context);
    }
    return sInstance;
  }

  public CoreResourceProvider getResourceProvider() {
    return mResourceProvider;
  }
}
