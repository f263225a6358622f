/*
 * Fetches a group's JSON and writes its properties into an existing PortalGroup, rather than
 * building a new one. The group passed to the constructor is the object that parse fills and
 * returns.
 */
package com.esri.arcgisruntime.support.network.rest.requests.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.InstanceCreator;

/**
 * Loads a group's properties into the group: {sharing}/community/groups/{id}.
 */
public final class LoadGroupRequest extends PortalRequest<PortalGroup> {

  /**
   * The object Gson fills in; it is also the return value of parse.
   */
  private final PortalGroup mGroup;

  public LoadGroupRequest(Portal portal, String groupId, PortalGroup group) {
    super(portal, "community/groups/" + groupId);
    mGroup = group;
  }

  @Override
  protected PortalGroup parse(byte[] body) {
    // The InstanceCreator hands Gson this group instead of a new instance, so the fields in the
    // JSON overwrite fields of the caller's object and the result is that same object.
    return LocaleUtils.getGsonBuilder()
        .registerTypeAdapter(PortalGroup.class, (InstanceCreator<PortalGroup>) type -> mGroup)
        .create().fromJson(toText(body), PortalGroup.class);
  }
}
