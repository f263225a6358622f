package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreSelectionProperties;

/**
 * An object that conveys properties for the selection of spatial data or features, such as the color
 * used to draw the results of a selection.
 */
public final class SelectionProperties {

  private final CoreSelectionProperties mCoreSelectionProperties;

  private SelectionProperties(CoreSelectionProperties coreSelectionProperties) {
    mCoreSelectionProperties = coreSelectionProperties;
  }

  public static SelectionProperties createFromInternal(CoreSelectionProperties internal) {
    return (internal != null) ? new SelectionProperties(internal) : null;
  }

  /**
   * Gets the color to apply to the selected spatial data or features.
   *
   * @return the color to apply to the selected spatial data or features
   */
  public int getColor() {
    // The color is converted by j.a both when read and when written. Nothing is cached, so a
    // setColor is seen by the next getColor.
    return CoreConverter.convert(mCoreSelectionProperties.b());
  }

  /**
   * Returns the wrapped core object itself.
   */
  public CoreSelectionProperties getInternal() {
	return mCoreSelectionProperties;
  }

  /**
   * Sets the color to apply to the selected spatial data or features.
   *
   * @param color the color to apply to the spatial data or features.
   */
  public void setColor(int color) {
    // Writes straight through to the core object. This class holds no color field to update.
    mCoreSelectionProperties.a(CoreConverter.convert(color));
  }
}
