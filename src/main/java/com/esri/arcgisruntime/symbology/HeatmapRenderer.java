package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.mapping.view.Graphic;

/**
 * A heatmap renderer which represents the density or intensity of points on a graphics overlay or layer.
 * <p>
 * HeatmapRenderer does not apply symbology to individual features or graphics, so {@code getSymbol} always returns
 * null.
 */
public final class HeatmapRenderer extends Renderer {

  /**
   * Creates a HeatmapRenderer from the internal core HeatmapRenderer.
   *
   * @param coreHeatmapRenderer the internal core {@link CoreRenderer}
   * @return a {@link HeatmapRenderer}
   */
  public static HeatmapRenderer createFromInternal(CoreRenderer coreHeatmapRenderer) {
    // Returns null for a null core renderer instead of wrapping it.
    return coreHeatmapRenderer != null ? new HeatmapRenderer(coreHeatmapRenderer) : null;
  }

  @Override
  public Symbol getSymbol(Feature feature) {
    // Always null: this renderer shows point density rather than a symbol per feature.
    return null;
  }

  @Override
  public Symbol getSymbol(Graphic graphic) {
    // Always null for graphics as well, for the same reason.
    return null;
  }

  /**
   * Private, so instances come only from createFromInternal.
   */
  private HeatmapRenderer(CoreRenderer coreHeatmapRenderer) {
    super(coreHeatmapRenderer);
  }
}
