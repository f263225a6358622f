package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreKMLScreenOverlay;

/**
 * A KmlScreenOverlay is a type of KmlNode that positions a KmlIcon on the screen.
 */
@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class KmlScreenOverlay extends KmlNode {

  // The cache uses this callback to build a wrapper only when it has none for a core overlay.
  private static final WrapperCache.WrapperCallback<CoreKMLScreenOverlay, KmlScreenOverlay> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLScreenOverlay, KmlScreenOverlay>() {

    @Override
    public KmlScreenOverlay create(CoreKMLScreenOverlay core) {
      return new KmlScreenOverlay(core);
    }
  };

  // The same object passed to super is kept with its screen-overlay type.
  private final CoreKMLScreenOverlay mCoreKMLScreenOverlay;

  private static final WrapperCache<CoreKMLScreenOverlay, KmlScreenOverlay> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  // These wrapper fields are filled lazily by the getters and replaced by the setters. A null
  // value makes the next getter ask the core again.
  private KmlImageCoordinate mRotationCoordinate;
  private KmlImageCoordinate mScreenCoordinate;
  private KmlImageCoordinate mOverlaySize;
  private KmlIcon mKmlIcon;
  private KmlImageCoordinate mOverlayCoordinate;

  /**
   * @param coreScreenOverlay the core screen overlay
   * @return the java screen overlay
   */
  public static KmlScreenOverlay createFromInternal(CoreKMLScreenOverlay coreScreenOverlay) {
    return coreScreenOverlay != null ? WRAPPER_CACHE.get(coreScreenOverlay) : null;
  }

  /**
   * Gets the application specific color.
   *
   * @return the color
   */
  public int getColor() {
    // Converts the core color to an ARGB int, the same format setColor accepts.
    return CoreConverter.toColorInt(mCoreKMLScreenOverlay.getColor());
  }

  /**
   * Gets the order that will be used to resolve conflicts if the overlay placement overlaps another overlay.
   *
   * @return the draw order
   */
  public int getDrawOrder() {
    return mCoreKMLScreenOverlay.getDrawOrder();
  }

  /**
   * Gets the icon used to draw the screen overlay.
   *
   * @return the icon
   */
  public KmlIcon getIcon() {
    // Cached. It is also set by the public constructor and by setIcon.
    if (mKmlIcon == null) {
      mKmlIcon = KmlIcon.createFromInternal(mCoreKMLScreenOverlay.getIcon());
    }
    return mKmlIcon;
  }

  /**
   * Gets the point to be aligned to the screen coordinate.
   *
   * @return the overlay coordinate.
   */
  public KmlImageCoordinate getOverlayCoordinate() {
    if (mOverlayCoordinate == null) {
      mOverlayCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getOverlayCoordinate());
    }
    return mOverlayCoordinate;
  }

  /**
   * Gets the rotation of the screen overlay.
   *
   * @return the rotation angle
   */
  public double getRotation() {
    // Not cached; read from the core on every call.
    return mCoreKMLScreenOverlay.getRotation();
  }

  /**
   * Gets the x,y point to be used as the center of rotation for image under the KmlScreenOverlay.
   *
   * @return the rotation coordinate
   */
  public KmlImageCoordinate getRotationCoordinate() {
    if (mRotationCoordinate == null) {
      mRotationCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getRotationCoordinate());
    }
    return mRotationCoordinate;
  }

  /**
   * Gets the screen coordinate point to be aligned to the overlay coordinate.
   *
   * @return the screen coordinate
   */
  public KmlImageCoordinate getScreenCoordinate() {
    if (mScreenCoordinate == null) {
      mScreenCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getScreenCoordinate());
    }
    return mScreenCoordinate;
  }

  /**
   * Gets the size of the overlay to be drawn.
   *
   * @return the overlay size
   */
  public KmlImageCoordinate getSize() {
    if (mOverlaySize == null) {
      mOverlaySize = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getSize());
    }
    return mOverlaySize;
  }

  /**
   * Sets the application specific color.
   *
   * @param color to be set
   */
  public void setColor(int color) {
    // The ARGB int is converted to a core color before storing.
    mCoreKMLScreenOverlay.setColor(CoreConverter.toCoreColor(color));
  }

  /**
   * Sets the order that will be used to resolve conflicts if the overlay placement overlaps another overlay.
   *
   * @param drawOrder to set
   */
  public void setDrawOrder(int drawOrder) {
    mCoreKMLScreenOverlay.setDrawOrder(drawOrder);
  }

  /**
   * Sets the icon used to draw the screen overlay.
   *
   * @param icon to be set
   */
  public void setIcon(KmlIcon icon) {
    // The core is updated first and the cache second, so if the core call throws, the cached icon
    // is left unchanged. Null clears both.
    mCoreKMLScreenOverlay.setIcon(icon != null ? icon.getInternal() : null);
    mKmlIcon = icon;
  }

  /**
   * Sets the point to be aligned to the screen coordinate.
   *
   * @param coordinate for overlay
   */
  public void setOverlayCoordinate(KmlImageCoordinate coordinate) {
    // Same order as setIcon: core first, then cache. Null clears both.
    mCoreKMLScreenOverlay.setOverlayCoordinate(coordinate != null ? coordinate.getInternal() : null);
    mOverlayCoordinate = coordinate;
  }

  /**
   * Sets the rotation to be applied to the screen overlay.
   *
   * @param rotationDegreesCounterClockwise the rotation in degrees
   */
  public void setRotation(double rotationDegreesCounterClockwise) {
    // Rotation is not cached, so getRotation reads back whatever the core stores.
    mCoreKMLScreenOverlay.setRotation(rotationDegreesCounterClockwise);
  }

  /**
   * Sets the x,y point to be used as the center of rotation for image under the KmlScreenOverlay.
   *
   * @param coordinate to center the object for rotation
   */
  public void setRotationCoordinate(KmlImageCoordinate coordinate) {
    mCoreKMLScreenOverlay.setRotationCoordinate(coordinate != null ? coordinate.getInternal() : null);
    mRotationCoordinate = coordinate;
  }

  /**
   * Sets the screen coordinate point to be aligned to the overlay coordinate.
   *
   * @param coordinate as the screen coordinate for alignment
   */
  public void setScreenCoordinate(KmlImageCoordinate coordinate) {
    mCoreKMLScreenOverlay.setScreenCoordinate(coordinate != null ? coordinate.getInternal() : null);
    mScreenCoordinate = coordinate;
  }

  /**
   * Sets the size of the overlay to be drawn.
   *
   * @param size of the overlay.
   */
  public void setSize(KmlImageCoordinate size) {
    mCoreKMLScreenOverlay.setSize(size != null ? size.getInternal() : null);
    mOverlaySize = size;
  }

  /**
   * Constructor to KmlScreenOverlay
   *
   * @param icon image used in the overlay
   */
  public KmlScreenOverlay(KmlIcon icon) {
    // A null icon is passed to the core as null rather than rejected.
    this(new CoreKMLScreenOverlay(icon != null ? icon.getInternal() : null));
    // Set after this(...) because no statement may run before the delegating call. With a null
    // icon, getIcon falls back to the core.
    mKmlIcon = icon;
  }

  // Private: wrappers for existing core overlays are built only through WRAPPER_CALLBACK.
  private KmlScreenOverlay(CoreKMLScreenOverlay coreKMLScreenOverlay) {
    super(coreKMLScreenOverlay);
    mCoreKMLScreenOverlay = coreKMLScreenOverlay;
  }
}
