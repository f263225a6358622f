package com.esri.arcgisruntime.a.f.d.h.q;

import java.util.List;

/**
 * The per-item results of a move of several items (null when the response had none).
 */
public final class v {

  private final List<w> mResults;

  v(List<w> results) {
    mResults = results;
  }

  public List<w> a() {
    return mResults;
  }
}
