/*
 * Static helpers of the map view for loading a bitmap resource, reading display metrics and
 * converting between pixels and density-independent pixels.
 */
package com.esri.arcgisruntime.impl.mapping.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.esri.arcgisruntime.impl.android.resources.ResourceLoader;

/**
 * Display helpers of the map view: resources, display metrics and density-independent pixels.
 */
public final class DisplayUtils {

  private DisplayUtils() {
  }

  /**
   * The bitmap drawable of the resource id.
   */
  public static BitmapDrawable a(Context context, int id) {
    return ResourceLoader.loadDrawable(context, id);
  }

  /**
   * Density-independent pixels as pixels, rounded.
   */
  public static int a(float density, double dips) {
    // For example, density 2.5 and 3 dips give 7.5, which rounds to 8.
    return (int) Math.round(dips * density);
  }

  /**
   * Pixels as density-independent pixels, rounded.
   */
  public static int b(float density, int pixels) {
    // Float division, then Math.round(float); for example, 7 pixels at density 2.0 give 3.5, which
    // rounds to 4.
    return Math.round(pixels / density);
  }

  public static DisplayMetrics b(Context context) {
    return context.getResources().getDisplayMetrics();
  }
}
