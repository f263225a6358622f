/*
 * Immutable result shared by the create- and delete-folder requests: a() gives the parsed folder,
 * always null for a delete, and b() the success flag.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.portal.PortalFolder;

/**
 * The answer to a folder request: the folder (for a create) and whether it succeeded.
 */
public final class FolderResponse {

  private final PortalFolder mFolder;
  private final boolean mSuccess;

  FolderResponse(PortalFolder folder, boolean success) {
    mFolder = folder;
    mSuccess = success;
  }

  public PortalFolder a() {
    return mFolder;
  }

  public boolean b() {
    return mSuccess;
  }
}
