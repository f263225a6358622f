/*
 * Implemented by network resources such as RouteTaskImpl and ServiceImageTiledLayer, each storing
 * the credential and request configuration in its own fields.
 */
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

/**
 * A resource reached through a URI, with the credential and request configuration used for it.
 */
public interface RemoteResource {

  Credential getCredential();

  RequestConfiguration getRequestConfiguration();

  String getUri();

  void setCredential(Credential credential);

  void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
