package com.esri.arcgisruntime.mapping.view;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreBackgroundGrid;

/**
 * The grid drawn in the background of a 3D view.
 */
public final class BackgroundGrid {

  /**
   * The grid holds no Java-side copies of its attributes. Every getter reads back from this core
   * object.
   */
  private final CoreBackgroundGrid mCoreBackgroundGrid;

  /**
   * Constructs an instance of {@code BackgroundGrid} with default attributes.
   */
  public BackgroundGrid() {
    this(new CoreBackgroundGrid());
  }

  /**
   * Constructs an instance of {@code BackgroundGrid} with the given attributes.
   *
   * @param color         the color of the grid
   * @param gridLineColor the color of the grid lines
   * @param lineWidth     the line width of the grid
   * @param gridSize      the size of each grid square, must be greater than 1
   */
  public BackgroundGrid(int color, int gridLineColor, float lineWidth, float gridSize) {
    // Validation sits in a static helper because this(...) must be the first statement. Bad
    // arguments therefore throw before any core grid is created.
    this(createCoreGrid(color, gridLineColor, lineWidth, gridSize));
  }

  /**
   * Line width is checked before grid size, so a call with both invalid reports gridLineWidth.
   * Colors are converted to the core form here, and the getters convert them back to ARGB ints.
   */
  private static CoreBackgroundGrid createCoreGrid(int color, int gridLineColor, float lineWidth, float gridSize) {
    Preconditions.checkNotNaN(lineWidth, "gridLineWidth");
    checkGridSize(gridSize);

    return new CoreBackgroundGrid(
        CoreConverter.colorToCore(color),
        CoreConverter.colorToCore(gridLineColor),
        lineWidth,
        gridSize);
  }

  private static void checkGridSize(float gridSize) {
    // The bound is exclusive: 1.0 is rejected while 1.01 is accepted.
    if (gridSize <= 1.f) {
      // The message names the parameter but not the rejected value.
      throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "gridSize"));
    }
  }

  private BackgroundGrid(CoreBackgroundGrid coreBackgroundGrid) {
    mCoreBackgroundGrid = coreBackgroundGrid;
  }

  /**
   * Passes null through instead of wrapping it, so a missing core grid stays visible to the caller
   * as null.
   */
  public static BackgroundGrid createFromInternal(CoreBackgroundGrid coreBackgroundGrid) {
    if (coreBackgroundGrid == null) {
      return null;
    }
    return new BackgroundGrid(coreBackgroundGrid);
  }

  /**
   * Returns the color of the grid.
   * <p>
   * The color is expressed as a color channel value in
   * ARGB-32 format. alpha: [24-31] red: [16-23] green: [8-15] blue: [0-7]
   * </p>
   * @return the color of the grid
   * @see BackgroundGrid#setColor
   */
  public int getColor() {
    return CoreConverter.colorFromCore(mCoreBackgroundGrid.getColor());
  }

  /**
   * Returns the color of the grid lines in the background grid of the view.
   * <p>
   * The color is expressed as a color channel value in
   * ARGB-32 format. alpha: [24-31] red: [16-23] green: [8-15] blue: [0-7]
   * </p>
   *
   * @return the color of the grid lines
   * @see BackgroundGrid#setGridLineColor
   */
  public int getGridLineColor() {
    return CoreConverter.colorFromCore(mCoreBackgroundGrid.getGridLineColor());
  }

  /**
   * Returns the line width, in device-independent pixels (DIPs), of the grid lines in the background grid of the view.
   *
   * @return the line width, in DIPs, of the grid lines
   * @see BackgroundGrid#setGridLineWidth
   */
  public float getGridLineWidth() {
    return mCoreBackgroundGrid.getGridLineWidth();
  }

  /**
   * Returns the size of each grid square in the background grid of the view.
   *
   * @return the size of each square in the grid
   * @see BackgroundGrid#setGridSize
   */
  public float getGridSize() {
    return mCoreBackgroundGrid.getGridSize();
  }

  /**
   * Returns the internal core object.
   *
   * @return the internal core object
   */
  public CoreBackgroundGrid getInternal() {
    return mCoreBackgroundGrid;
  }

  /**
   * Returns true if the background grid is visible, false otherwise.
   *
   * @return whether or not the background grid is visible
   * @see BackgroundGrid#setVisible
   */
  public boolean isVisible() {
    return mCoreBackgroundGrid.isVisible();
  }

  /**
   * Sets the color of the grid. The color is expressed as a color channel value in
   * ARGB-32 format. alpha: [24-31] red: [16-23] green: [8-15] blue: [0-7]
   *
   * @param color the color of the grid
   * @see BackgroundGrid#getColor
   */
  public void setColor(int color) {
    mCoreBackgroundGrid.setColor(CoreConverter.colorToCore(color));
  }

  /**
   * Sets the color of the grid lines in the background grid of the view.
   * <p>
   * The color is expressed as a color channel value in
   * ARGB-32 format. alpha: [24-31] red: [16-23] green: [8-15] blue: [0-7]
   * </p>
   *
   * @param gridLineColor the color of the grid lines
   * @see BackgroundGrid#getGridLineColor
   */
  public void setGridLineColor(int gridLineColor) {
    mCoreBackgroundGrid.setGridLineColor(CoreConverter.colorToCore(gridLineColor));
  }

  /**
   * Sets the line width, in device-independent pixels (DIPs), of the grid lines in the background grid of the view.
   *
   * @param lineWidth the line width, in DIPs, of the grid lines
   * @see BackgroundGrid#getGridLineWidth
   */
  public void setGridLineWidth(float lineWidth) {
    // Uses the same check and parameter name as the constructor, so both paths report a bad width
    // identically.
    Preconditions.checkNotNaN(lineWidth, "gridLineWidth");
    mCoreBackgroundGrid.setGridLineWidth(lineWidth);
  }

  /**
   * Sets the size of each grid square in the background grid of the view.
   *
   * @param gridSize the size of each square in the grid, must be greater than 1
   * @throws IllegalArgumentException if gridSize is 1 or lower
   * @see BackgroundGrid#getGridSize
   */
  public void setGridSize(float gridSize) {
    // The check throws before the core setter runs, so a rejected size leaves the current grid
    // size unchanged.
    checkGridSize(gridSize);
    mCoreBackgroundGrid.setGridSize(gridSize);
  }

  /**
   * Sets whether or not the background grid is visible.
   *
   * @param visible true to show the background grid, false to hide it
   * @see BackgroundGrid#isVisible
   */
  public void setVisible(boolean visible) {
    mCoreBackgroundGrid.setVisible(visible);
  }
}
