package com.esri.arcgisruntime.ogc.kml;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreKMLColorStyle;

/**
 * Holds no state of its own. Every getter and setter goes to the core style, converting the color
 * and mode in both directions.
 */
public abstract class KmlColorStyle {
  private CoreKMLColorStyle mCoreKMLColorStyle;

  protected KmlColorStyle(CoreKMLColorStyle coreKMLColorStyle) {
    mCoreKMLColorStyle = coreKMLColorStyle;
  }

  public int getColor() {
    return CoreConverter.toColor(mCoreKMLColorStyle.getColor());
  }

  public KmlColorMode getColorMode() {
    return CoreConverter.toKmlColorMode(mCoreKMLColorStyle.getColorMode());
  }

  public void setColor(int color) {
    mCoreKMLColorStyle.setColor(CoreConverter.toCoreColor(color));
  }

  /**
   * A null mode is rejected before anything reaches the core. setColor needs no such check because
   * an int cannot be null.
   */
  public void setColorMode(KmlColorMode kmlColorMode) {
    Preconditions.checkNotNull(kmlColorMode, "kmlColorMode");
    mCoreKMLColorStyle.setColorMode(CoreConverter.toCoreKmlColorMode(kmlColorMode));
  }
}
