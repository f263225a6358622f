/*
 * Fetches the portal description and parses it with PortalInfo.fromJson bound to the same portal.
 * The caller chooses whether the credential's token is sent, and an explicit OAuth token given
 * here is used by send() ahead of the credential.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.io.IOException;

/**
 * Fetches the portal info: {sharing}/portals/self?f=json[&culture=..]. Unauthenticated unless asked; an
 * OAuth token given here is sent instead of the credential's.
 */
public final class PortalInfoRequest extends PortalRequest<PortalInfo> {

  private final Portal mPortal;

  public PortalInfoRequest(Portal portal, String culture, boolean authenticated, String oauthToken) {
    super(portal, "portals/self");
    mPortal = portal;
    // A null culture is skipped by addParameter, so the parameter is optional.
    addParameter("culture", culture);
    setAuthenticated(authenticated);
    if (oauthToken != null) {
      setToken(oauthToken);
    }
  }

  public PortalInfo d() throws IOException {
    return execute();
  }

  @Override
  protected PortalInfo parse(byte[] body) {
    return PortalInfo.fromJson(toText(body), mPortal);
  }
}
