/*
 * Java view of a core anchor made of an x value, a y value and a placement mode, with no setters.
 * The public constructor checks and converts the mode in a static helper before the this(...)
 * call. The getters read each value back from the core anchor, converting the mode enum on every
 * call.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreSymbolAnchor;

/**
 * A position used to anchor a symbol.
 */
public final class SymbolAnchor {

  private final CoreSymbolAnchor mCoreSymbolAnchor;

  public SymbolAnchor(double x, double y, PlacementMode placementMode) {
    this(createCoreAnchor(x, y, placementMode));
  }

  private SymbolAnchor(CoreSymbolAnchor coreSymbolAnchor) {
    mCoreSymbolAnchor = coreSymbolAnchor;
  }

  /**
   * A null core anchor maps to null.
   */
  public static SymbolAnchor createFromInternal(CoreSymbolAnchor coreSymbolAnchor) {
    return coreSymbolAnchor != null ? new SymbolAnchor(coreSymbolAnchor) : null;
  }

  private static CoreSymbolAnchor createCoreAnchor(double x, double y, PlacementMode placementMode) {
    // A null placement mode is rejected; x and y are passed on unchecked.
    Preconditions.checkNotNull(placementMode, "placementMode");
    return new CoreSymbolAnchor(x, y, CoreConverter.toCorePlacementMode(placementMode));
  }

  /**
   * The placement mode used by a symbol.
   */
  public enum PlacementMode {
    RELATIVE,
    ABSOLUTE
  }

  public CoreSymbolAnchor getInternal() {
    return mCoreSymbolAnchor;
  }

  /** The placement mode of this anchor. */
  public PlacementMode getPlacementMode() {
    return CoreConverter.toPlacementMode(mCoreSymbolAnchor.getPlacementMode());
  }

  /** The x-component of this anchor. */
  public double getX() {
    return mCoreSymbolAnchor.getX();
  }

  /** The y-component of this anchor. */
  public double getY() {
    return mCoreSymbolAnchor.getY();
  }
}
