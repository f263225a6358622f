package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGrid;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Base class for a reference grid drawn on a map or scene view. {@code Grid} is abstract and is not instantiated
 * directly.
 */

public abstract class Grid {

  /**
   * Supplied by the subclass and never replaced. Every accessor reads or writes it directly, with
   * no caching on this side.
   */
  private final CoreGrid mCoreGrid;

  /**
   * Creates a grid.
   *
   * @param coreGrid internal grid
   */
  protected Grid(CoreGrid coreGrid) {
    mCoreGrid = coreGrid;
  }

  public int getLevelCount() {
    // The core level count is narrowed to int by this cast.
    return (int) mCoreGrid.getLevelCount();
  }

  public CoreGrid getInternal() {
    return mCoreGrid;
  }

  /**
   * Returns the offset in screen points from the place where grid lines intersect to where labels are drawn.
   *
   * @return offset distance in screen points
   */
  public double getLabelOffset() {
    return mCoreGrid.getLabelOffset();
  }

  /**
   * Returns the position of the labels.
   *
   * @return position of labels
   */
  public LabelPosition getLabelPosition() {
    return CoreConverter.toLabelPosition(mCoreGrid.getLabelPosition());
  }

  /**
   * Gets the symbol used to draw the label at an index.
   *
   * @param index index to get the symbol for
   * @return symbol
   */
  public Symbol getTextSymbol(int index) {
    // Converted on each call. No symbol wrapper is cached here, unlike the lazily cached fields in
    // Graphic.
    return CoreConverter.toSymbol(mCoreGrid.getTextSymbol(index));
  }

  /**
   * Gets the symbol used to draw grid lines at an index.
   *
   * @param index index to get the symbol for
   * @return symbol
   */
  public Symbol getLineSymbol(int index) {
    // Same as getTextSymbol: converted on every call, with the index passed straight to the core
    // grid.
    return CoreConverter.toSymbol(mCoreGrid.getLineSymbol(index));
  }

  /**
   * Returns a boolean indicating whether the labels are visible.
   *
   * @return true if labels are visible, false if not
   */
  public boolean isLabelVisible() {
    return mCoreGrid.isLabelVisible();
  }

  /**
   * Returns a boolean indicating whether the grid lines are visible.
   *
   * @return true if the grid lines are visible, false if not
   */
  public boolean isVisible() {
    return mCoreGrid.isVisible();
  }

  /**
   * Sets the offset in screen points from the place where grid lines intersect to where labels are drawn.
   *
   * @param offset the offset distance in screen points
   */
  public void setLabelOffset(double offset) {
    mCoreGrid.setLabelOffset(offset);
  }

  /**
   * Sets the position of the labels.
   *
   * @param labelPosition describes the position of labels
   */
  public void setLabelPosition(LabelPosition labelPosition) {
    // A null position throws before the core grid is touched.
    Preconditions.checkNotNull(labelPosition, "labelPosition");
    mCoreGrid.setLabelPosition(CoreConverter.toCoreLabelPosition(labelPosition));
  }

  /**
   * Sets whether the labels are visible.
   *
   * @param visible true to show labels, false to hide them
   */
  public void setLabelVisible(boolean visible) {
    mCoreGrid.setLabelVisible(visible);
  }

  /**
   * Sets the symbol used to draw labels at an index.
   *
   * @param index  index at which the symbol should be set
   * @param symbol symbol to set at the index
   */
  public void setTextSymbol(int index, Symbol symbol) {
    // The symbol must be non-null. The index is passed to the core grid without being checked
    // here.
    Preconditions.checkNotNull(symbol, "symbol");
    mCoreGrid.setTextSymbol(index, symbol.getInternal());
  }

  /**
   * Sets the symbol used to draw grid lines at an index.
   *
   * @param index  index at which the symbol should be set
   * @param symbol symbol to set at the index
   */
  public void setLineSymbol(int index, Symbol symbol) {
    // Same rule as setTextSymbol: a null symbol throws, and the index is not checked here.
    Preconditions.checkNotNull(symbol, "symbol");
    mCoreGrid.setLineSymbol(index, symbol.getInternal());
  }

  /**
   * Sets whether the grid lines are visible.
   *
   * @param visible true to show grid lines, false to hide them
   */
  public void setVisible(boolean visible) {
    mCoreGrid.setVisible(visible);
  }

  /**
   * Identifies the position of the grid labels. Can be GEOGRAPHIC, BOTTOM_LEFT, TOP_LEFT, BOTTOM_RIGHT, TOP_RIGHT,
   * CENTER, or ALL_SIDES.
   */
  public enum LabelPosition {

    /**
     * Labels are placed geographically.
     */
    GEOGRAPHIC,

    /**
     * Place the labels on the left side and the bottom of the map.
     */
    BOTTOM_LEFT,

    /**
     * Place the labels on the left side and the top of the map.
     */
    TOP_LEFT,

    /**
     * Place the labels on the right side and the bottom of the map.
     */
    BOTTOM_RIGHT,

    /**
     * Place the labels on the right side and the top of the map.
     */
    TOP_RIGHT,

    /**
     * Place the labels on the center of the map.
     */
    CENTER,

    /**
     * Place the labels on all sides of the map.
     */
    ALL_SIDES
  }
}
