package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.jni.CorePopupMediaValue;

import java.util.List;

/**
 * Represents all the input values used to configure some type of media element in the popup, e.g. an image, a line
 * chart, etc.
 */
public final class PopupMediaValue {

  private final CorePopupMediaValue mCorePopupMediaValue;
  /**
   * Built on the first getFieldNames call and reused afterwards. It is never reset, since this
   * class has no setter for field names.
   */
  private List<String> mFields;

  /**
   * Constructs a default PopupMediaValue instance.
   */
  public PopupMediaValue() {
    this(new CorePopupMediaValue());
  }

  /**
   * Internal constructor to initialize the model object from internal core object.
   *
   * @param corePopupMediaValue core popup media value object
   */
  private PopupMediaValue(CorePopupMediaValue corePopupMediaValue) {
    mCorePopupMediaValue = corePopupMediaValue;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupMediaValue core popup media value object
   * @return PopupMediaValue instance, or null if the core object is null
   */
  public static PopupMediaValue createFromInternal(CorePopupMediaValue corePopupMediaValue) {
    // A null core maps to null. PopupMedia.getValue relies on this to leave its cache empty.
    return corePopupMediaValue != null ? new PopupMediaValue(corePopupMediaValue) : null;
  }

  /**
   * Gets the field names contained in the {@code fields} property.
   *
   * @return the field names contained in the {@code fields} property
   */
  public List<String> getFieldNames() {
    if (mFields == null) {
      // Built once from the core. Every later call returns this same list instance, so all callers
      // share one list.
      mFields = new ListWrapper<>(mCorePopupMediaValue.b());
    }
    return mFields;
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core popup media value object
   */
  public CorePopupMediaValue getInternal() {
    return mCorePopupMediaValue;
  }

  /**
   * Gets the {@code linkURL} field.
   *
   * @return the {@code linkURL} field
   */
  public String getLinkUrl() {
    return mCorePopupMediaValue.d();
  }

  /**
   * Gets the field to normalize the field with.
   *
   * @return the field to normalize the field with.
   */
  public String getNormalizeFieldName() {
    return mCorePopupMediaValue.e();
  }

  /**
   * Gets the {@code sourceURL} field.
   *
   * @return the {@code sourceURL} field
   */
  public String getSourceUrl() {
    return mCorePopupMediaValue.f();
  }

  /**
   * Gets the optional field name used for tooltip descriptions.
   *
   * @return the optional field name used for tooltip descriptions
   */
  public String getTooltipFieldName() {
    return mCorePopupMediaValue.g();
  }

  /**
   * Sets the {@code linkURL} field.
   *
   * @param linkUrl the new {@code linkURL} field
   */
  public void setLinkUrl(String linkUrl) {
    // The string setters pass values through unchecked, so null reaches the core unchanged.
    mCorePopupMediaValue.a(linkUrl);
  }

  /**
   * Sets the field to normalize the field with.
   *
   * @param normalizeFieldName the field to normalize the field with
   */
  public void setNormalizeFieldName(String normalizeFieldName) {
    mCorePopupMediaValue.b(normalizeFieldName);
  }

  /**
   * Sets the {@code sourceURL} field.
   *
   * @param sourceUrl the new {@code sourceURL} field
   */
  public void setSourceUrl(String sourceUrl) {
    mCorePopupMediaValue.c(sourceUrl);
  }

  /**
   * Sets the optional field name used for tooltip descriptions.
   *
   * @param tooltipFieldName the new optional field name used for tooltip descriptions
   */
  public void setTooltipFieldName(String tooltipFieldName) {
    mCorePopupMediaValue.d(tooltipFieldName);
  }
}
