/*
 * Read-only group membership with no setters, so the fields are filled only reflectively. The
 * owner may be null. The admin and user getters never return null: they give an empty list when
 * the field is missing, otherwise a read-only view of it.
 */
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * The members of a group by role: its owner, its administrators and its other users.
 */
public final class PortalGroupUsers {

  private String mOwner;
  private List<String> mAdmins;
  private List<String> mUsers;

  private PortalGroupUsers() {
  }

  public String getOwner() {
    return mOwner;
  }

  public List<String> getAdmins() {
    return mAdmins != null ? Collections.unmodifiableList(mAdmins) : Collections.<String>emptyList();
  }

  public List<String> getUsers() {
    return mUsers != null ? Collections.unmodifiableList(mUsers) : Collections.<String>emptyList();
  }
}
