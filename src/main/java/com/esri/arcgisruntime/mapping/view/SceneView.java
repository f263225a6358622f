/*
 * An abstract 3D GeoView that adds a manual-rendering flag on top of GeoView's construction from a
 * context and attributes. Subclasses supply the rest. The flag starts false, as Java defaults
 * every boolean field.
 */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link GeoView} that shows a scene in 3D. Its rendering thread draws only on request while manual rendering is
 * enabled (see GeoView's rendering thread).
 */
public abstract class SceneView extends GeoView {

  private boolean mManualRenderingEnabled;

  protected SceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Whether the view draws only on request instead of continuously.
   *
   * @return true if manual rendering is enabled
   */
  public boolean isManualRenderingEnabled() {
    return mManualRenderingEnabled;
  }
}
