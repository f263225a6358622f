package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CorePopupField;

/**
 * Represents the display behavior, as well as the information shown in the popup for each feature field.
 */
public final class PopupField {

  private final CorePopupField mCorePopupField;
  /**
   * Lazily cached wrapper for the core format. It stays null until getFormat finds a core format
   * or setPopupFieldFormat supplies one.
   */
  private PopupFieldFormat mPopupFieldFormat;

  /**
   * Constructs a default PopupField instance.
   */
  public PopupField() {
    this(new CorePopupField());
  }

  /**
   * Internal constructor to initialize the model object with internal core object.
   *
   * @param corePopupField core popup field object
   */
  private PopupField(CorePopupField corePopupField) {
    // The core is stored without a null check. A null here makes every accessor throw
    // NullPointerException.
    mCorePopupField = corePopupField;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupField core popup field object
   * @return instance of this model object.
   */
  public static PopupField createFromInternal(CorePopupField corePopupField) {
    return new PopupField(corePopupField);
  }

  /**
   * Gets the name of the feature's corresponding field.
   *
   * @return the name of the corresponding field
   */
  public String getFieldName() {
    return mCorePopupField.getFieldName();
  }

  /**
   * Returns the PopupFieldFormat, or null if it is not defined.
   *
   * @return the PopupFieldFormat or null
   */
  public PopupFieldFormat getFormat() {
    // the wrapper is created once from the core format and then cached
    if (mPopupFieldFormat == null) {
      // createFromInternal returns null for a null core format, so the cache stays empty and the
      // core is asked again on the next call.
      mPopupFieldFormat = PopupFieldFormat.createFromInternal(mCorePopupField.getFormat());
    }
    // Once cached, the same wrapper is returned every time. Replacing the core format directly
    // through getInternal() does not refresh it.
    return mPopupFieldFormat;
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core popup field object
   */
  public CorePopupField getInternal() {
    return mCorePopupField;
  }

  /**
   * Gets the field label.
   *
   * @return the field label describing the field.
   */
  public String getLabel() {
    return mCorePopupField.getLabel();
  }

  /**
   * Gets the type of control used to allow a field value to be viewed and updated.
   *
   * @return the string field type
   */
  public StringFieldOption getStringFieldOption() {
    return CoreConverter.convert(mCorePopupField.getStringFieldOption());
  }

  /**
   * Gets the tooltip describing the content of the field.
   *
   * @return the tooltip describing the content of the field
   */
  public String getTooltip() {
    return mCorePopupField.getTooltip();
  }

  /**
   * Indicates whether the current field value can be edited in the popup.
   *
   * @return true if value can be edited, false otherwise
   */
  public boolean isEditable() {
    return mCorePopupField.isEditable();
  }

  /**
   * Indicates whether the field is visible in the popup.
   *
   * @return True is the field is visible, otherwise false.
   */
  public boolean isVisible() {
    return mCorePopupField.isVisible();
  }

  /**
   * Sets whether the current field value can be edited in the popup.
   *
   * @param editable true is the field can be edited, otherwise false
   */
  public void setEditable(boolean editable) {
    mCorePopupField.setEditable(editable);
  }

  /**
   * Sets the fields corresponding fieldName.
   *
   * @param fieldName the name of the corresponding field
   */
  public void setFieldName(String fieldName) {
    // The string setters make no f.b call, so a null name, label or tooltip passes straight to the
    // core.
    mCorePopupField.setFieldName(fieldName);
  }

  /**
   * Sets the field label.
   *
   * @param label the field label describing the field
   */
  public void setLabel(String label) {
    mCorePopupField.setLabel(label);
  }

  /**
   * Sets the formatting of the field values.
   *
   * @param popupFieldFormat the formatting of the field values
   */
  public void setPopupFieldFormat(PopupFieldFormat popupFieldFormat) {
    Preconditions.checkNotNull(popupFieldFormat, "popupFieldFormat");
    // The core is updated before the cache, so both end up referring to the same format.
    // getInternal() dereferences the argument, so a null never reaches the core.
    mCorePopupField.setPopupFieldFormat(popupFieldFormat.getInternal());
    mPopupFieldFormat = popupFieldFormat;
  }

  /**
   * Sets the control used to allow a field value to be viewed and updated. Sets the StringFieldOption and determines
   * how a field can be edited or viewed.
   *
   * @param stringFieldOption the string field option associated with a field
   */
  public void setStringFieldOption(StringFieldOption stringFieldOption) {
    Preconditions.checkNotNull(stringFieldOption, "stringFieldOption");
    mCorePopupField.setStringFieldOption(CoreConverter.convert(stringFieldOption));
  }

  /**
   * Sets the tooltip describing the content of the field.
   *
   * @param tooltip the tooltip describing the content of the field
   */
  public void setTooltip(String tooltip) {
    mCorePopupField.setTooltip(tooltip);
  }

  /**
   * Sets whether the field is visible.
   *
   * @param visible True if the field is visible, otherwise false.
   */
  public void setVisible(boolean visible) {
    mCorePopupField.setVisible(visible);
  }

  /**
   * Defines the type of control used to allow a field value to be viewed and updated.
   */
  public enum StringFieldOption {

    /**
     * The text input allows a single line of characters to be entered.
     */
    SINGLE_LINE,

    /**
     * The text input allows multiple lines of characters to be entered.
     */
    MULTI_LINE,

    /**
     * The edit input allows multiple lines of characters to be entered with rich formatting and embedded images.
     */
    RICH_TEXT,

    /**
     * The default value for stringFieldOption.
     */
    UNKNOWN,
  }
}
