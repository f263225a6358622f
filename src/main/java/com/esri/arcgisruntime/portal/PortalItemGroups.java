/*
 * Sorts the portal groups an item is shared with into three read-only lists, fixed at
 * construction.
 */
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * The groups an item is shared with, by the signed-in user's part in them: groups the user administers,
 * groups the user is a member of, and other groups.
 */
public final class PortalItemGroups {

  private final List<PortalGroup> mAdmins;
  private final List<PortalGroup> mMembers;
  private final List<PortalGroup> mOthers;

  /**
   * Each list is wrapped, not copied, so later changes to the caller's lists show through the
   * getters. A null list makes Collections.unmodifiableList throw NullPointerException.
   */
  public PortalItemGroups(List<PortalGroup> admins, List<PortalGroup> members, List<PortalGroup> others) {
    mAdmins = Collections.unmodifiableList(admins);
    mMembers = Collections.unmodifiableList(members);
    mOthers = Collections.unmodifiableList(others);
  }

  public List<PortalGroup> getAdmins() {
    return mAdmins;
  }

  public List<PortalGroup> getMembers() {
    return mMembers;
  }

  public List<PortalGroup> getOthers() {
    return mOthers;
  }
}
