/*
 * Looks up a drawable by resource id using the context's theme and returns it only when it is a
 * bitmap drawable.
 */
package com.esri.arcgisruntime.impl.android.resources;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads the runtime's own resources.
 */
public final class ResourceLoader {

  private ResourceLoader() {
  }

  /**
   * The bitmap drawable of the resource id; null when the resource is not a bitmap.
   */
  public static BitmapDrawable loadDrawable(Context context, int id) {
    Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
    // Other drawable types give null instead of a ClassCastException.
    return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
  }
}
