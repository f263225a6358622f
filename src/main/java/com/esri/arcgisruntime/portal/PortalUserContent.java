/*
 * Holds a user's folders and items as two read-only lists.
 */
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * The folders and items of a user's content (or of one folder).
 */
public final class PortalUserContent {

  private final List<PortalFolder> mFolders;
  private final List<PortalItem> mItems;

  /**
   * The lists are wrapped without copying, so later changes to the caller's lists show through. A
   * null list throws NullPointerException.
   */
  public PortalUserContent(List<PortalFolder> folders, List<PortalItem> items) {
    mFolders = Collections.unmodifiableList(folders);
    mItems = Collections.unmodifiableList(items);
  }

  public List<PortalFolder> getFolders() {
    return mFolders;
  }

  public List<PortalItem> getItems() {
    return mItems;
  }
}
