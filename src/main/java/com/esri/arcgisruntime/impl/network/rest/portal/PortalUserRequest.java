/*
 * Builds a community path from the username, runs the base request through d(), and turns the JSON
 * body into a PortalUser in parse(). The portal and the optional target user are kept only for
 * parsing.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.InstanceCreator;

import java.io.IOException;

/**
 * Fetches a portal user: the signed-in user ({sharing}/community/self) when no username is given, else
 * {sharing}/community/users/{username}. The JSON fills the given user, or a new one.
 */
public final class PortalUserRequest extends PortalRequest<PortalUser> {

  private final Portal mPortal;
  private final PortalUser mUser;

  public PortalUserRequest(Portal portal, String username, PortalUser user) {
    // A null username selects the signed-in user's own record. Any other value is appended to the
    // path as given.
    super(portal, username == null ? "community/self" : "community/users/" + username);
    mPortal = portal;
    mUser = user;
  }

  public PortalUser d() throws IOException {
    return execute();
  }

  @Override
  protected PortalUser parse(byte[] body) {
    if (mUser == null) {
      return PortalUser.fromJson(toText(body), mPortal);
    }
    // Gson is given an InstanceCreator that always returns mUser, so it fills that existing object
    // instead of constructing a new one.
    return LocaleUtils.getGsonBuilder()
        .registerTypeAdapter(PortalUser.class, (InstanceCreator<PortalUser>) type -> mUser)
        .create().fromJson(toText(body), PortalUser.class);
  }
}
