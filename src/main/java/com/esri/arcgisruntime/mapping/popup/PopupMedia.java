package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CorePopupMedia;

/**
 * Represents information displayed in the popup related to media.
 */
public final class PopupMedia {

  private final CorePopupMedia mCorePopupMedia;
  /**
   * Lazily cached value wrapper. It stays null until getValue finds a core value or setValue
   * supplies one.
   */
  private PopupMediaValue mPopupMediaValue;

  /**
   * Constructs a default PopupMedia instance.
   */
  public PopupMedia() {
    this(new CorePopupMedia());
  }

  /**
   * Internal constructor to initialize the model object from internal core object.
   *
   * @param corePopupMedia the core popup media object
   */
  private PopupMedia(CorePopupMedia corePopupMedia) {
    mCorePopupMedia = corePopupMedia;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupMedia the core popup media object
   * @return PopupMedia instance
   */
  public static PopupMedia createFromInternal(CorePopupMedia corePopupMedia) {
    // There is no null check, unlike PopupMediaValue.createFromInternal. A null core gives a
    // wrapper whose accessors all throw NullPointerException.
    return new PopupMedia(corePopupMedia);
  }

  /**
   * Gets a caption for the media.
   *
   * @return the caption for the media
   */
  public String getCaption() {
    return mCorePopupMedia.getCaption();
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core popup media object
   */
  public CorePopupMedia getInternal() {
    return mCorePopupMedia;
  }

  /**
   * Gets a title for the media.
   *
   * @return the title for the media
   */
  public String getTitle() {
    return mCorePopupMedia.getTitle();
  }

  /**
   * Gets the type of media represented by this object.
   *
   * @return the MediaType
   */
  public Type getType() {
    return CoreConverter.convert(mCorePopupMedia.getType());
  }

  /**
   * Gets the values used to display the media.
   *
   * @return the values used to display the media
   */
  public PopupMediaValue getValue() {
    if (mPopupMediaValue == null) {
      // A null core value yields null here, so the cache stays empty and the core is queried again
      // on the next call.
      mPopupMediaValue = PopupMediaValue.createFromInternal(mCorePopupMedia.getValue());
    }
    return mPopupMediaValue;
  }

  /**
   * Sets a caption for the media.
   *
   * @param caption the caption for the media
   */
  public void setCaption(String caption) {
    mCorePopupMedia.setCaption(caption);
  }

  /**
   * Sets a title for the media.
   *
   * @param title the title for the media
   */
  public void setTitle(String title) {
    mCorePopupMedia.setTitle(title);
  }

  /**
   * Sets the type of media represented by this object.
   *
   * @param type the MediaType
   */
  public void setType(Type type) {
    Preconditions.checkNotNull(type, "type");
    mCorePopupMedia.setType(CoreConverter.convert(type));
  }

  /**
   * Sets the values used to display the media.
   *
   * @param popupMediaValue the values used to display the media
   */
  public void setValue(PopupMediaValue popupMediaValue) {
    Preconditions.checkNotNull(popupMediaValue, "popupMediaValue");
    // The core is updated first, then the cache, so getValue afterwards returns this same
    // instance. getInternal() dereferences the argument, so null never reaches the core.
    mCorePopupMedia.setValue(popupMediaValue.getInternal());
    mPopupMediaValue = popupMediaValue;
  }

  /**
   * Defines the type of a media element.
   */
  public enum Type {
    /**
     * An image element.
     */
    IMAGE,

    /**
     * A chart with horizontal bars.
     */
    BAR_CHART,

    /**
     * A chart with vertical columns.
     */
    COLUMN_CHART,

    /**
     * A chart with a line representing the data.
     */
    LINE_CHART,

    /**
     * A chart with a pie representing the data.
     */
    PIE_CHART,

    /**
     * Unknown.
     */
    UNKNOWN,
  }
}
