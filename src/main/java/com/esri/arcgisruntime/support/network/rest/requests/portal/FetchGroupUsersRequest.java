/*
 * Requests the member list of one portal group and turns the JSON reply into a PortalGroupUsers
 * object; the base PortalRequest builds the URL from the portal and the relative path.
 */
package com.esri.arcgisruntime.support.network.rest.requests.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroupUsers;
import com.esri.arcgisruntime.support.portal.LocaleUtils;

/**
 * Fetches a group's members: {sharing}/community/groups/{id}/users (owner, admins, users).
 */
public final class FetchGroupUsersRequest extends PortalRequest<PortalGroupUsers> {

  public FetchGroupUsersRequest(Portal portal, String groupId) {
    super(portal, "community/groups/" + groupId + "/users");
  }

  @Override
  protected PortalGroupUsers parse(byte[] body) {
    // The body is decoded to text, and Gson maps the lower-camel-case JSON keys onto the mXxx
    // fields using the naming strategy from LocaleUtils.
    return LocaleUtils.getGsonBuilder().create().fromJson(toText(body), PortalGroupUsers.class);
  }
}
