package com.esri.arcgisruntime.symbology;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreMarkerSceneSymbol;

/**
 * The base class for symbols that represent points in 3D, with properties such as
 * {@link #getAnchorPosition() anchor}, {@link #getDepth() depth}, {@link #getHeading() heading},
 * {@link #getHeight() height}, {@link #getPitch() pitch}, {@link #getRoll() roll} and {@link #getWidth() width}.
 */
public abstract class MarkerSceneSymbol extends SceneSymbol {
  /**
   * Typed reference to the same core object that is passed to SceneSymbol.
   */
  private final CoreMarkerSceneSymbol mCoreMarkerSceneSymbol;

  /**
   * A shared default for subclasses. This class never applies it itself.
   */
  protected final static AnchorPosition DEFAULT_ANCHOR_POSITION = AnchorPosition.BOTTOM;

  /**
   * Constructor for a {@link MarkerSceneSymbol} instance from the provided core symbol.
   *
   * @param coreMarkerSceneSymbol the core marker scene symbol this object is based on
   **/
  protected MarkerSceneSymbol(CoreMarkerSceneSymbol coreMarkerSceneSymbol) {
    super(coreMarkerSceneSymbol);
    mCoreMarkerSceneSymbol = coreMarkerSceneSymbol;
  }

  /**
   * Gets the anchor position of the marker symbol; the relative position that the marker aligns to when rendered in 3D.
   *
   * @return The anchor position of the marker symbol; the position that the symbol's geometry aligns with.
   */
  public AnchorPosition getAnchorPosition() { return CoreConverter.convert(mCoreMarkerSceneSymbol.getAnchorPosition());
  }

  /**
   * Gets the fill color of the {@code MarkerSceneSymbol}.
   *
   * @return the color
   */
  public int getColor() {
    return CoreConverter.convert(mCoreMarkerSceneSymbol.getColor());
  }

  /**
   * Gets the depth of the {@code MarkerSceneSymbol}. Depth is measured in the x-direction.
   *
   * @return the marker's depth on the x-axis
   */
  public double getDepth() {
    return mCoreMarkerSceneSymbol.getDepth();
  }

  /**
   * Gets the heading of the {@code MarkerSceneSymbol}. Heading is rotation around the z-axis.
   *
   * @return the heading
   */
  public double getHeading() {
    return mCoreMarkerSceneSymbol.getHeading();
  }

  /**
   * Gets the height of the {@code MarkerSceneSymbol}. Height is measured in the z-direction.
   *
   * @return the marker's height on the z-axis
   */
  public double getHeight() {
    return mCoreMarkerSceneSymbol.getHeight();
  }

  /**
   * Gets the pitch of the {@code MarkerSceneSymbol}. Pitch is a rotation around the x-axis.
   *
   * @return the marker's pitch along the x-axis in degrees
   */
  public double getPitch() {
    return mCoreMarkerSceneSymbol.getPitch();
  }

  /**
   * Gets the roll of the {@code MarkerSceneSymbol}. Roll is a rotation around the y-axis.
   *
   * @return the marker's roll around the y-axis in degrees
   */
  public double getRoll() {
    return mCoreMarkerSceneSymbol.getRoll();
  }

  /**
   * Gets the width of the {@code MarkerSceneSymbol}. Width is measured in the y-direction.
   *
   * @return the marker's width on the y-axis
   */
  public double getWidth() {
    return mCoreMarkerSceneSymbol.getWidth();
  }

  /**
   * Sets the anchor position of the marker symbol; the relative position that the marker aligns to when rendered in 3D.
   *
   * @param anchorPosition The anchor position of the marker symbol; the position that the symbol's geometry aligns with.
   */
  public void setAnchorPosition(AnchorPosition anchorPosition) {
    // The anchor is checked before conversion, so the core never receives an unchecked value.
    Preconditions.checkValid(anchorPosition, "anchorPosition");
    mCoreMarkerSceneSymbol.setAnchorPosition(CoreConverter.convert(anchorPosition));
  }

  /**
   * Sets the fill color of the {@code MarkerSceneSymbol}.
   *
   * @param color the fill color
   */
  public void setColor(int color) {
    mCoreMarkerSceneSymbol.setColor(CoreConverter.convert(color));
  }

  /**
   * Sets the depth of the {@code MarkerSceneSymbol}. Depth is measured in the x-direction.
   *
   * @param depth the marker's depth on the x-axis
   */
  public void setDepth(double depth) {
    // A negative depth is rejected before the value reaches the core.
    Preconditions.checkNotNegative(depth, "depth");
    // The double is narrowed to float. For example, 0.1 is stored as the float nearest to it,
    // which widens back to 0.10000000149011612, so the getter may not return exactly the value
    // set.
    mCoreMarkerSceneSymbol.setDepth((float) depth);
  }

  /**
   * Sets the heading of the {@code MarkerSceneSymbol}. Heading is rotation around the z-axis.
   *
   * @param heading the marker's heading
   */
  public void setHeading(double heading) {
    // Heading has no range check. Any value, such as 400, is narrowed to float and passed on.
    mCoreMarkerSceneSymbol.setHeading((float) heading);
  }

  /**
   * Sets the height of the {@code MarkerSceneSymbol}. Height is measured in the z-direction.
   *
   * @param height the marker's height on the z-axis
   */
  public void setHeight(double height) {
    // A negative height is rejected. The value is then narrowed to float like depth.
    Preconditions.checkNotNegative(height, "height");
    mCoreMarkerSceneSymbol.setHeight((float) height);
  }

  /**
   * Sets the pitch of the {@code MarkerSceneSymbol}. Pitch is a rotation around the x-axis.
   *
   * @param pitch the marker's pitch along the x-axis in degrees
   */
  public void setPitch(double pitch) {
    // Pitch has no range check. It is only narrowed to float.
    mCoreMarkerSceneSymbol.setPitch((float) pitch);
  }

  /**
   * Sets the roll of the {@code MarkerSceneSymbol}. Roll rotates the symbol around the y-axis.
   *
   * @param roll the marker's roll around the y-axis in degrees
   */
  public void setRoll(double roll) {
    // Roll has no range check. It is only narrowed to float.
    mCoreMarkerSceneSymbol.setRoll((float) roll);
  }

  /**
   * Sets the width of the {@code MarkerSceneSymbol}. Width is measured in the y-direction.
   *
   * @param width the marker's width on the y-axis
   */
  public void setWidth(double width) {
    // A negative width is rejected. The value is then narrowed to float like depth.
    Preconditions.checkNotNegative(width, "width");
    mCoreMarkerSceneSymbol.setWidth((float) width);
  }
}
