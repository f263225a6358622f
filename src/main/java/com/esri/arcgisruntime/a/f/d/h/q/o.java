package com.esri.arcgisruntime.a.f.d.h.q;

/**
 * The answer to an add-item request: the new item id and whether it succeeded.
 */
public final class o {

  private final String mId;
  private final boolean mSuccess;

  o(String id, boolean success) {
    mId = id;
    mSuccess = success;
  }

  public String a() {
    return mId;
  }

  public boolean b() {
    return mSuccess;
  }
}
