package com.esri.arcgisruntime.a.f.d.h.q;

import com.esri.arcgisruntime.portal.PortalFolder;

/**
 * The answer to a folder request: the folder (for a create) and whether it succeeded.
 */
public final class f {

  private final PortalFolder mFolder;
  private final boolean mSuccess;

  f(PortalFolder folder, boolean success) {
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
