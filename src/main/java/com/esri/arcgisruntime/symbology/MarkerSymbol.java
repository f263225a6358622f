package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;

/**
 * The base class to be inherited by concrete symbols that represent points.
 * <p>
 * A MarkerSymbol includes the properties, {@link #getAngle() angle},
 * {@link #getAngleAlignment() angleAlignment}, {@link #getLeaderOffsetX() leaderOffsetX},
 * {@link #getLeaderOffsetY() leaderOffsetY}, {@link #getOffsetX() offsetX}, {@link #getOffsetY() offsetY}, and
 * {@link #getRotationType() rotationType}.
 * </p>
 */
public abstract class MarkerSymbol extends Symbol {
  /**
   * Typed reference to the same core object that is passed to Symbol.
   */
  private final CoreMarkerSymbol mCoreMarkerSymbol;

  /**
   * Defines how the {@link MarkerSymbol} angle is aligned.
   */
  public enum AngleAlignment {
    /**
     * Aligns the angle of the symbol with the map
     */
    MAP,

    /**
     * Aligns the angle of the symbol with the screen
     */
    SCREEN
  }

  /**
   * Creates a marker symbol based on the given core marker symbol.
   *
   * @param coreMarkerSymbol an instance of the core marker symbol
   */
  protected MarkerSymbol(CoreMarkerSymbol coreMarkerSymbol) {
    super(coreMarkerSymbol);
    mCoreMarkerSymbol = coreMarkerSymbol;
  }

  /**
   * Gets the angle, in degrees, to rotate the marker.
   *
   * @return the angle
   */
  public float getAngle() {
    // Degrees as held by the core. No normalisation is done here.
    return mCoreMarkerSymbol.getAngle();
  }

  /**
   * Gets the alignment of the symbol.
   *
   * @return whether angle alignment is {@link AngleAlignment#MAP MAP} or {@link AngleAlignment#SCREEN SCREEN}.
   */
  public AngleAlignment getAngleAlignment() {
    // Converts the core alignment value to the Java enum.
    return CoreConverter.convert(mCoreMarkerSymbol.getAngleAlignment());
  }

  /**
   * Gets the x-axis leader offset of the symbol.
   *
   * @return x-axis leader offset
   */
  public float getLeaderOffsetX() {
    return mCoreMarkerSymbol.getLeaderOffsetX();
  }

  /**
   * Gets the y-axis leader offset of the symbol.
   *
   * @return y-axis leader offset
   */
  public float getLeaderOffsetY() {
    return mCoreMarkerSymbol.getLeaderOffsetY();
  }

  /**
   * Gets the x-axis offset used to displace the symbol from the actual map location.
   *
   * @return x-axis offset
   */
  public float getOffsetX() {
    return mCoreMarkerSymbol.getOffsetX();
  }

  /**
   * Gets the y-axis offset used to displace the symbol from the actual map location.
   *
   * @return y-axis offset
   */
  public float getOffsetY() {
    return mCoreMarkerSymbol.getOffsetY();
  }

  /**
   * Gets the rotation type of the marker symbol.
   *
   * @return the rotation type
   * @deprecated
   */
  @Deprecated
  public RotationType getRotationType() {
    // Converts the core rotation type to the Java enum.
    return CoreConverter.convert(mCoreMarkerSymbol.getRotationType());
  }

  /**
   * Sets the angle in degrees to rotate the symbol.
   *
   * @param angle the angle
   */
  public void setAngle(float angle) {
    // The angle is not normalised here, so 370 is passed on as 370 rather than 10.
    mCoreMarkerSymbol.setAngle(angle);
  }

  /**
   * Sets the alignment of the symbol.
   *
   * @param angleAlignment whether angle alignment is {@link AngleAlignment#MAP} or {@link AngleAlignment#SCREEN}.
   */
  public void setAngleAlignment(AngleAlignment angleAlignment) {
    // The alignment goes straight to CoreConverter with no local check.
    mCoreMarkerSymbol.setAngleAlignment(CoreConverter.convert(angleAlignment));
  }

  /**
   * Sets the x-axis leader offset of the symbol.
   *
   * @param leaderOffsetX x-axis leader offset
   */
  public void setLeaderOffsetX(float leaderOffsetX) {
    // Passed to the core as given. The leader offsets are independent of offsetX and offsetY.
    mCoreMarkerSymbol.setLeaderOffsetX(leaderOffsetX);
  }

  /**
   * Sets the y-axis leader offset of the symbol.
   *
   * @param leaderOffsetY y-axis leader offset
   */
  public void setLeaderOffsetY(float leaderOffsetY) {
    mCoreMarkerSymbol.setLeaderOffsetY(leaderOffsetY);
  }

  /**
   * Sets the x-axis offset used to displace the symbol from the actual map location.
   *
   * @param offsetX x-axis offset
   */
  public void setOffsetX(float offsetX) {
    // Passed to the core as given, with no range check.
    mCoreMarkerSymbol.setOffsetX(offsetX);
  }

  /**
   * Sets the y-axis offset used to displace the symbol from the actual map location.
   *
   * @param offsetY y-axis offset
   */
  public void setOffsetY(float offsetY) {
    mCoreMarkerSymbol.setOffsetY(offsetY);
  }

  /**
   * Sets the rotation type of the marker symbol.
   *
   * @param rotationType the rotation type
   * @throws IllegalArgumentException if {@code rotationType} is null
   * @deprecated
   */
  @Deprecated
  public void setRotationType(RotationType rotationType) {
    // A null rotation type is rejected before conversion. The core setter is then never called.
    if (rotationType == null) {
      // The message reads "Parameter rotationType must not be null".
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "rotationType"));
    }
    mCoreMarkerSymbol.setRotationType(CoreConverter.convert(rotationType));
  }
}
