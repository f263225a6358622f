package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import android.content.Context;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain;
import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.support.math.MathUtils;
import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.FeatureSubtype;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.InheritedDomain;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Provides utilities for managing a {@link Popup Popup}. These utilities help display a Popup and determine
 * the validity of user-entered values, among other things.
 * <p>
 * To edit a Popup, first call {@link #startEditing()} to indicate the user is about to begin editing the Popup data.
 * This captures the current attribute values so that {@link #cancelEditing()} can restore them.
 * <p>
 * As the user edits field values within the Popup, update the corresponding field value. If the feature table
 * supports attachments, manage them through {@link #getAttachmentManager()}.
 * </p><p>
 * When ready to save the changes, call {@link #finishEditingAsync()}, which sends all the edits to the feature table
 * and clears the editing state.
 * </p>
 */
public final class PopupManager {

  private static final int SYMBOL_SIZE = 192;
  private static final int DPI_DIVISOR = 2;
  private static final String PREFIX_FOR_EXPRESSION_FIELDS = "expression/";

  private final Map<String, Object> mOriginalAttributes = new HashMap<>();
  private final Map<String, Field> mFieldMap = new HashMap<>();
  private final Map<String, PopupField> mPopupFieldMap = new HashMap<>();
  private final Popup mPopup;
  private final ArcGISFeature mArcGISFeature;
  private final ArcGISFeatureTable mArcGISFeatureTable;

  private Context mContext;
  private PopupAttachmentManager mAttachmentManager;
  private GeoElementValidityChangedListener mValidityChangedListener;
  private FeatureTypeChangedListener mFeatureTypeChangedListener;

  private boolean mIsEditing;
  private FeatureType mFeatureType;

  private Map<PopupField, ArcGISRuntimeException> mFieldValidationErrors;
  private List<PopupField> mEditableFields = null;
  private List<PopupField> mDisplayFields = null;

  private enum ErrorCode {
    INVALID_GEO_ELEMENT(11000),
    NULL_NOT_ALLOWED(11001),
    VALUE_OUT_OF_RANGE(11002),
    EXCEEDS_MAX_LENGTH(11003),
    ILLEGAL_DOMAIN_CODE(11007);

    private ErrorCode(int value) {
      this.mValue = value;
    }

    private final int mValue;

    public int getValue() {
      return mValue;
    }
  }

  /**
   * Indicates how properties of a {@link com.esri.arcgisruntime.data.Feature Feature} will
   * be reset to their prototype's default values when its
   * {@link com.esri.arcgisruntime.data.FeatureType FeatureType} is changed. For more
   * information, see {@link #updateValue(FeatureTemplate, FeatureTypeChangeMode)}.
   */
  public enum FeatureTypeChangeMode {
    /**
     * Reset all attributes of the feature with different values in its prototype
     */
    RESET_TO_DEFAULTS,

    /**
     * Keep the current attribute values of the feature
     */
    KEEP_VALUES
  }

  /**
   * Creates a new popup manager for a specific popup.
   *
   * @param context The context which PopupManager is operating in
   * @param popup   The popup object containing the content to be displayed
   */
  public PopupManager(Context context, Popup popup) {
    Preconditions.checkNotNull(context, "context");
    Preconditions.checkNotNull(popup, "popup");

    // The application context is kept so the manager does not hold on to a shorter-lived context
    // such as an Activity.
    this.mContext = context.getApplicationContext();
    this.mPopup = popup;

    GeoElement popupGeoElement = this.mPopup.getGeoElement();
    if (popupGeoElement instanceof ArcGISFeature) {
      this.mArcGISFeature = (ArcGISFeature) popupGeoElement;
      this.mArcGISFeatureTable = mArcGISFeature.getFeatureTable();
    } else {
      this.mArcGISFeature = null;
      this.mArcGISFeatureTable = null;
    }

    // Without attachments the manager stays null, and the cancel and finish steps skip attachment
    // handling.
    if (mArcGISFeature != null && this.mArcGISFeatureTable.hasAttachments()) {
      this.mAttachmentManager = new PopupAttachmentManager(mArcGISFeature);
    }

    if (mArcGISFeatureTable != null) {

      // Build the Map of Fields
      FeatureSubtype subType = ((ArcGISFeature) mPopup.getGeoElement()).getFeatureSubtype();
      // A subtype with field overrides replaces the table's field list entirely; the two lists are
      // not merged.
      if (subType != null && !subType.getFieldOverrides().isEmpty()) {
        for (Field field : subType.getFieldOverrides()) {
          this.mFieldMap.put(field.getName(), field);
        }
      } else {
        for (Field field : mArcGISFeatureTable.getFields()) {
          this.mFieldMap.put(field.getName(), field);
        }
      }

      // Find the FeatureType
      if (StringUtils.isNotEmpty(mArcGISFeatureTable.getTypeIdField())) {
        // Ids are matched with equals, so the attribute and the id must be the same boxed type.
        // For example, Short 1 and Integer 1 do not match, and no feature type is set.
        Object attribute = popupGeoElement.getAttributes().get(mArcGISFeatureTable.getTypeIdField());
        for (FeatureType featureType : mArcGISFeatureTable.getFeatureTypes()) {
          Object id = featureType.getId();
          if (id != null && id.equals(attribute)) {
            this.mFeatureType = featureType;
            break;
          }
        }
      }
    }

    // Build the Map of PopupFields
    if (this.mPopup.getPopupDefinition() != null) {
      // Keyed by field name; a repeated name keeps the last PopupField. The map stays empty when
      // there is no definition. Both maps and mFeatureType must be ready before the validation
      // pass below.
      for (PopupField popupField : this.mPopup.getPopupDefinition().getFields()) {
        this.mPopupFieldMap.put(popupField.getFieldName(), popupField);
      }
    }

    // Validate fields on load
    this.validateAllFields();
  }

  /**
   * Cancels the current edit state. No edits will be updated in the feature table and the pre-edit values of the
   * editable fields are restored.
   */
  public void cancelEditing() {
    if (this.mIsEditing) {
      // Only fields that are currently editable are restored. Attributes added to the element
      // after startEditing are left in place, because only the snapshot's keys are visited.
      for (Map.Entry<String, Object> originalEntry : this.mOriginalAttributes.entrySet()) {
        if (this.isEditableField(originalEntry.getKey())) {
          this.mPopup.getGeoElement().getAttributes().put(originalEntry.getKey(), originalEntry.getValue());
        }
      }

      // Cancel changes to attachments (restores original attachments)
      if (this.mAttachmentManager != null) {
        this.mAttachmentManager.revertChanges();
      }

      // Clear the state of the edit
      this.clearEditState();
    }
  }

  /**
   * Returns whether or not a change from a current feature type to new one represented by a
   * {@link FeatureTemplate FeatureTemplate} will cause any values to be reset to their defaults, thereby notifying
   * the user of this
   * potentially unknown outcome.
   *
   * @param featureTemplate the feature template to check
   * @return true if values will be changed, false otherwise
   */
  public boolean doesChangeRequireNotification(FeatureTemplate featureTemplate) {
    return this.applyTemplate(featureTemplate, FeatureTypeChangeMode.RESET_TO_DEFAULTS, false);
  }

  /**
   * Starts an asynchronous task to finish the current edit state. The edits are applied to the feature table and the
   * element's values become the final values specified during the edit.
   *
   * @return a future holding the validation error if the element is invalid, or null otherwise
   */
  public ListenableFuture<ArcGISRuntimeException> finishEditingAsync() {

    // The save runs off the calling thread and blocks inside the task on each future in turn.
    CallableFuture<ArcGISRuntimeException> task = new CallableFuture<>(new Callable<ArcGISRuntimeException>() {
      @Override
      public ArcGISRuntimeException call() throws Exception {

        // When not editing, nothing is saved and the result is null.
        if (PopupManager.this.mIsEditing) {

          // Validate values first
          if (!PopupManager.this.isGeoElementValid()) {
            // A failed validation is returned as the future's result, not thrown, and editing
            // stays active so the user can correct the values.
            return new ArcGISRuntimeException(ErrorCode.INVALID_GEO_ELEMENT.getValue(), ErrorDomain.ARCGIS_RUNTIME, PopupManager.this.mContext.getString(R.string.arcgisruntime_error_invalid_geoelement), null, null);
          }

          // Try to apply all the edits
          if (PopupManager.this.mArcGISFeatureTable != null) {
            ListenableFuture<Void> future;
            // When getInternal().isFeatureInTable() is true the feature is updated in the table; otherwise it is
            // added.
            if (PopupManager.this.mArcGISFeature.getInternal().isFeatureInTable()) {
              future = PopupManager.this.mArcGISFeatureTable.updateFeatureAsync(PopupManager.this.mArcGISFeature);
            } else {
              future = PopupManager.this.mArcGISFeatureTable.addFeatureAsync(PopupManager.this.mArcGISFeature);
            }

            try {
              // Attachment changes are applied only after the feature add or update completes. The
              // edit state is cleared only after both succeed. If either fails, mIsEditing stays
              // true and cancelEditing can still restore the snapshot.
              if (future.get() == null) {
                // Apply changes to attachments
                if (PopupManager.this.mAttachmentManager != null) {
                  PopupManager.this.mAttachmentManager.applyChangesAsync().get();
                }

                // The edits were applied. Clear the edit state
                PopupManager.this.clearEditState();
              }
            } catch (ExecutionException e) {
              // The ExecutionException is unwrapped so that the returned future fails with the
              // table's or attachment manager's own error.
              throw new Exception(e.getCause());
            }
          } else {
            // The edits were applied. Clear the edit state
            PopupManager.this.clearEditState();
          }
        }

        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(task);

    return task;
  }

  /**
   * Get the {@link PopupAttachmentManager PopupAttachmentManager} instance used to manage {@link
   * PopupAttachment
   * PopupAttachments}.
   *
   * @return the {@link PopupAttachmentManager PopupAttachmentManager} for this Popup, or null if the feature table
   * has no attachments
   */
  public PopupAttachmentManager getAttachmentManager() {
    return this.mAttachmentManager;
  }

  /**
   * Returns the substituted HTML text contained in the description, or null if the description is empty.
   *
   * @return formatted HTML text to use as a description of the Popup, or null if not defined
   */
  public String getCustomHtmlDescription() {
    String description = this.mPopup.getDescription();
    return StringUtils.isEmpty(description) ? null : description;
  }

  /**
   * The visible fields of the PopupDefinition.
   *
   * @return a read-only list of {@link PopupField PopupFields} that are displayable
   */
  public List<PopupField> getDisplayedFields() {
    // Built once and cached; later changes to the definition are not reflected. Requires a
    // non-null popup definition.
    if (this.mDisplayFields == null) {
      List<PopupField> displayFields = new ArrayList<>();
      for (PopupField popupField : this.mPopup.getPopupDefinition().getFields()) {
        if (popupField.isVisible()) {
          displayFields.add(popupField);
        }
      }
      this.mDisplayFields = Collections.unmodifiableList(displayFields);
    }
    return this.mDisplayFields;
  }

  /**
   * Gets the domain for the PopupField or null if not defined.
   *
   * @param popupField the PopupField for which the domain is requested
   * @return the {@link com.esri.arcgisruntime.data.Domain Domain}
   */
  public Domain getDomain(PopupField popupField) {
    return this.findDomain(popupField, this.mFeatureType);
  }

  /**
   * Gets the {@link com.esri.arcgisruntime.arcgisservices.EditFieldsInfo EditFieldsInfo} of the feature table, or
   * null if there is no feature table.
   *
   * @return the {@link com.esri.arcgisruntime.arcgisservices.EditFieldsInfo EditFieldsInfo} for the
   * popup
   */
  public EditFieldsInfo getEditInfo() {
    EditFieldsInfo fieldsInfo = null;
    if (this.mArcGISFeatureTable != null) {
      fieldsInfo = this.mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
    }
    return fieldsInfo;
  }

  /**
   * Returns the edit summary, or null if one is not available.
   *
   * @return the summary of the last edit which can be used to surface information about the last edit
   */
  public String getEditSummary() {

    String editSummary = null;

    // Returns null when the summary is not shown or the layer has no edit-field info.
    if (this.isShowEditSummary()) {

      boolean isEdit = false;
      String user = null;
      long dateInMillis = 0;
      long currentDateInMillis = System.currentTimeMillis();

      EditFieldsInfo editInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      if (editInfo == null) {
        return null;
      }

      // Get the name of the actual fields for Creator and Editor
      List<Field> fields = mArcGISFeatureTable.getFields();
      // The edit-info names are matched case-insensitively to the table's own field names before
      // attribute lookup. Names that match no field are used unchanged.
      String editorFieldName = this.resolveFieldName(editInfo.getEditorField(), fields);
      String creatorFieldName = this.resolveFieldName(editInfo.getCreatorField(), fields);

      // Determine if this is an edit or creation summary
      Object editor = this.getAttributeValue(editorFieldName);
      if (editor instanceof String) {
        user = (String) editor;
      }

      dateInMillis = this.getDateValueMillis(editInfo.getEditDateField());
      // The summary reports an edit when the editor value passes f0.a or the edit date is nonzero.
      // Only otherwise are the creator name and creation date read.
      if (StringUtils.isNotEmpty(user) || dateInMillis != 0) {
        isEdit = true;
      } else {
        Object creator = this.getAttributeValue(creatorFieldName);
        user = creator instanceof String ? (String) creator : null;

        dateInMillis = this.getDateValueMillis(editInfo.getCreationDateField());
      }

      editSummary = this.formatEditSummary(isEdit, user, currentDateInMillis, dateInMillis);
    }

    return editSummary;
  }

  /**
   * The editable fields of the PopupDefinition. Fields of non-editable types and the object ID field are
   * <em>not</em> returned into this list.
   *
   * @return a read-only list of {@link PopupField PopupFields} that can be modified
   */
  public List<PopupField> getEditableFields() {
    // Cached on first call. Changes to the feature type or the definition afterwards do not
    // rebuild the list.
    if (this.mEditableFields == null) {
      List<PopupField> editableFields = new ArrayList<>();
      for (PopupField popupField : this.mPopup.getPopupDefinition().getFields()) {
        if (popupField.isEditable()) {
          Field field = getField(popupField);
          // PopupFields with no backing Field are kept, unless they name the object ID field.
          if (field != null) {
            if (!field.isEditable()) {
              continue;
            } else {
              Field.Type type = field.getFieldType();
              if (type == Field.Type.RASTER || type == Field.Type.GUID || type == Field.Type.BLOB ||
                      type == Field.Type.GLOBALID || type == Field.Type.GEOMETRY || type == Field.Type.XML ||
                      type == Field.Type.OID) {
                continue;
              }
            }
          }

          // The object ID name is compared case-insensitively, unlike the exact-name lookups in
          // the field maps.
          if (this.mArcGISFeatureTable != null) {
            String oidFieldName = this.mArcGISFeatureTable.getObjectIdField();
            if (popupField.getFieldName().equalsIgnoreCase(oidFieldName)) {
              continue;
            }
          }

          editableFields.add(popupField);
        }
      }
      this.mEditableFields = Collections.unmodifiableList(editableFields);
    }
    return this.mEditableFields;
  }

  /**
   * Gets all the feature types defined in the {@link com.esri.arcgisruntime.data.FeatureTable FeatureTable},
   * if applicable, or null if not.
   *
   * @return a list of {@link com.esri.arcgisruntime.data.FeatureType FeatureTypes} for the feature table
   */
  public List<FeatureType> getFeatureTypes() {
    List<FeatureType> ecode = null;
    if (this.mArcGISFeatureTable != null) {
      ecode = this.mArcGISFeatureTable.getFeatureTypes();
    }
    return ecode;
  }

  /**
   * Returns the underlying {@link Field Field} instance for a given {@link PopupField PopupField} instance.
   *
   * @param popupField a PopupField instance
   * @return the {@link Field Field} object representing the underlying esri field corresponding to the PopupField
   */
  public Field getField(PopupField popupField) {
    return popupField == null ? null : this.mFieldMap.get(popupField.getFieldName());
  }

  /**
   * Label of this field, or the title of its expression if no label is set.
   *
   * @param popupField The PopupField representing the field of interest
   * @return a field label
   */
  public String getFieldLabel(PopupField popupField) {
    String label = null;
    if (popupField != null) {
      label = StringUtils.isNotEmpty(popupField.getLabel())
              ? popupField.getLabel()
              : this.getExpressionTitle(popupField);
    }
    return label;
  }

  /**
   * Field type of this field or {@link Field.Type#UNKNOWN} if not defined.
   *
   * @param popupField The PopupField representing the field of interest
   * @return a field type
   */
  public Field.Type getFieldType(PopupField popupField) {
    Field.Type fieldType = Field.Type.UNKNOWN;
    Field popupEsriField = this.getField(popupField);
    if (popupEsriField != null) {
      fieldType = popupEsriField.getFieldType();
    }
    return fieldType;
  }

  /**
   * Returns the value of the field defined by the PopupField. The value could be null if not defined or could be a
   * primitive type. Note that if the value is a string, it will <b>not</b> contain any redactions as defined in
   * the
   * field's format, if present. Apply the format explicitly by calling
   * {@link PopupManager#getFormattedValue(PopupField)}
   * instead.
   *
   * @param popupField the desired PopupField
   * @return the actual field value (<b>not</b> the field string representation,) or null
   */
  public Object getFieldValue(PopupField popupField) {
    Object value = null;

    if (popupField != null) {
      value = this.getAttributeValue(popupField.getFieldName());
      // The expression is evaluated only when the attribute key is absent; a key that is present
      // with a null value returns null.
      if (value == null && !hasAttributeValue(popupField) && isExpressionField(popupField)) {
        // try to evaluate expression
        value = mPopup.getFormattedValue(popupField);
      }
    }
    return value;
  }

  /**
   * Returns the formatted string representation of the value of the field defined by the PopupField. The string value
   * will contain any redactions as defined in the field's format. If the value is intended solely for display
   * purposes, it is recommended that the caller fetch formatted value.
   *
   * @param popupField The PopupField representing the field of interest
   * @return a string representation of the field
   */
  public String getFormattedValue(PopupField popupField) {
    return mPopup.getFormattedValue(popupField);
  }

  /**
   * Field length defined for this field or -1 if not defined/applicable.
   *
   * @param popupField the desired PopupField
   * @return a field length
   */
  public int getMaxLength(PopupField popupField) {
    Field field = this.getField(popupField);
    return field != null ? field.getLength() : -1;
  }

  /**
   * Gets the Popup represented by this PopupManager
   *
   * @return the originating {@link Popup Popup} object
   */
  public Popup getPopup() {
    return this.mPopup;
  }

  /**
   * Returns a text description for the range domain information for this PopupField, or an empty string if the
   * field has no range domain.
   *
   * @param popupField the PopupField object for which the range description text is requested. The type of PopupField
   *                   must be numeric or date
   * @return the string description
   */
  public String getRangeDomainValidationText(PopupField popupField) {
    return this.formatRangeDomainText(popupField, this.mContext.getString(R.string.arcgisruntime_range_domain_string));
  }

  /**
   * The related records associated with this Popup
   *
   * @return the related records
   * @deprecated Not implemented.
   */
  @Deprecated
  public String getRelatedRecords() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * The symbol for this Popup.
   *
   * @return the Popup symbol
   */
  public Symbol getSymbol() {
    return this.mPopup.getSymbol();
  }

  /**
   * Returns the title, with all field substitutions and field names replaced with their values and labels when the
   * title is defined for the popup definition.
   *
   * @return the substituted title text
   */
  public String getTitle() {
    // parse the expression for substitution
    return this.substitute(this.mPopup.getPopupDefinition().getTitle());
  }

  /**
   * Returns the current validation error for a given field.
   *
   * @param popupField A PopupField object to check
   * @return the current validation error
   */
  public ArcGISRuntimeException getValidationError(PopupField popupField) {
    ArcGISRuntimeException currentError = null;

    // mFieldValidationErrors is created by validateAllFields, so that must run before this method.
    // The constructor guarantees this by calling it last.
    boolean oldIsValid = this.mFieldValidationErrors.isEmpty();

    Field field = this.getField(popupField);
    if (field != null) {
      Domain domain = this.getDomain(popupField);
      Object value = this.getAttributeValue(field);

      // If the value is a string and empty, then change to be null.
      if (value instanceof String && StringUtils.isEmpty((String) value)) {
        value = null;
      }

      if (value == null) {
        // Check for nullability
        if (!field.isNullable()) {
          String error = String.format(this.mContext.getString(R.string.arcgisruntime_error_null_value_not_allowed), field.getName());
          currentError =  new ArcGISRuntimeException(ErrorCode.NULL_NOT_ALLOWED.getValue(), ErrorDomain.ARCGIS_RUNTIME, error, null, null);
        }
      } else {

        if (domain instanceof RangeDomain) {
          RangeDomain rangeDomain = (RangeDomain) domain;

          String errorMsg = this.formatRangeDomainText(popupField, this.mContext.getString(R.string.arcgisruntime_error_out_of_range));

          // Numeric values and both bounds are compared as doubles. Calendar values are compared
          // with compareTo. Any other value type under a range domain is always reported as out of
          // range.
          if (MathUtils.isNumeric(value)) {
            double doubleValue = MathUtils.toDouble(value);
            if (doubleValue < MathUtils.toDouble(rangeDomain.getMinValue()) || doubleValue > MathUtils.toDouble(rangeDomain.getMaxValue())) {
              currentError = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(), ErrorDomain.ARCGIS_RUNTIME, errorMsg, null, null);
            }
          } else if (value instanceof Calendar) {
            Calendar dateValue = (Calendar) value;
            Calendar minValue = (Calendar) rangeDomain.getMinValue();
            Calendar maxValue = (Calendar) rangeDomain.getMaxValue();
            if (dateValue.compareTo(minValue) < 0 || dateValue.compareTo(maxValue) > 0) {
              currentError = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(), ErrorDomain.ARCGIS_RUNTIME, errorMsg, null, null);
            }

          } else {
            currentError = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(), ErrorDomain.ARCGIS_RUNTIME, errorMsg, null, null);
          }
        }

        Field.Type fieldType = field.getFieldType();

        // Check for max length
        if (fieldType == Field.Type.TEXT && value instanceof String) {
          String stringValue = (String) value;
          if (field.getLength() > 0 && stringValue.length() > field.getLength()) {
            String error = String.format(this.mContext.getString(R.string.arcgisruntime_error_max_field_length), field.getLength());
            currentError = new ArcGISRuntimeException(ErrorCode.EXCEEDS_MAX_LENGTH.getValue(), ErrorDomain.ARCGIS_RUNTIME, error, null, null);
          }
        }

        // Type-range checks run only when no earlier error was found, so at most one error is kept
        // per field.
        if (currentError == null) {
          currentError = this.validateRange(fieldType, value);
        }
      }
    }

    // Process the error
    if (currentError == null) {
      this.mFieldValidationErrors.remove(popupField);

    } else {
      this.mFieldValidationErrors.put(popupField, currentError);
    }

    // If the valid flag changed, notify of change
    if (oldIsValid != this.mFieldValidationErrors.isEmpty() && this.mValidityChangedListener != null) {
      this.mValidityChangedListener.geoElementValidityChanged(new GeoElementValidityChangedEvent(this));
    }

    return currentError;
  }

  /**
   * Returns the current validation warning for a given field.
   *
   * @param popupField A PopupField object to check
   * @return the current validation warning
   */
  public ArcGISRuntimeException getValidationWarning(PopupField popupField) {
    ArcGISRuntimeException currentWarning = null;
    Domain domain = this.getDomain(popupField);

    if (domain instanceof CodedValueDomain) {
      CodedValueDomain codedValueDomain = (CodedValueDomain) domain;
      // Warnings are computed on demand, not stored, and never affect isGeoElementValid.
      Object value = this.getAttributeValue(popupField.getFieldName());
      if (value != null) {
        String codedValueName = this.findCodedValueName(value, codedValueDomain);
        if (codedValueName == null) {
          currentWarning = new ArcGISRuntimeException(ErrorCode.ILLEGAL_DOMAIN_CODE.getValue(), ErrorDomain.ARCGIS_RUNTIME, this.mContext.getString(R.string.arcgisruntime_error_coded_value_domain_value_not_found), null, null);
        }
      }
    }
    return currentWarning;
  }

  /**
   * Whether the Popup is allowed to be deleted.
   *
   * @return whether deleting the Popup is allowed
   */
  public boolean isAllowDelete() {
    boolean featureTableCanDelete = true;
    if (mArcGISFeatureTable != null) {
      featureTableCanDelete = mArcGISFeatureTable.canDelete(mArcGISFeature);
    }
    return (this.mPopup.getPopupDefinition().isAllowDelete() && featureTableCanDelete);
  }

  /**
   * Whether the Popup is allowed to be edited.
   *
   * @return whether editing the Popup is allowed
   */
  public boolean isAllowEdit() {
    boolean featureTableCanAddOrUpdate = true;

    if (mArcGISFeatureTable != null) {
      // When getInternal().isFeatureInTable() is false, canAdd alone decides; the definition's allowEdit setting
      // is not consulted.
      if (!this.mArcGISFeature.getInternal().isFeatureInTable()) {
        return this.mArcGISFeatureTable.canAdd();
      }
      featureTableCanAddOrUpdate = this.mArcGISFeatureTable.canUpdate(mArcGISFeature);
    }

    return (this.mPopup.getPopupDefinition().isAllowEdit() && featureTableCanAddOrUpdate);
  }

  /**
   * Whether the Popup geometry is allowed to be edited or added.
   *
   * @return whether the Popup geometry is allowed to be edited or added
   */
  public boolean isAllowEditGeometry() {
    boolean geometryEditable = true;
    boolean geometryAddable = true;

    if (mArcGISFeatureTable != null) {
      geometryEditable = isAllowEdit() && mArcGISFeatureTable.canEditGeometry();
      geometryAddable = mArcGISFeatureTable.canAdd() && mPopup.getGeoElement().getGeometry() == null;
    }

    // A table without geometry always yields false. Without a table, both flags stay true and the
    // result is true. geometryAddable does not depend on the definition's allowEditGeometry.
    return !hasNoGeometry() && ((mPopup.getPopupDefinition().isAllowEditGeometry() && geometryEditable) ||
            (geometryAddable));
  }

  /**
   * Indicates whether or not the Popup is in edit mode.
   *
   * @return whether the Popup is in edit mode, true if editing; otherwise false
   */
  public boolean isEditing() {
    return this.mIsEditing;
  }

  /**
   * Checks if the given PopupField is the type ID field of the underlying {@link
   * com.esri.arcgisruntime.data.Feature Feature}'s table.
   *
   * @param popupField the PopupField to check against
   * @return true if the field is the type ID field, false otherwise
   */
  public boolean isFeatureType(PopupField popupField) {
    // A non-null mArcGISFeature implies a non-null table. popupField must not be null.
    return (this.mArcGISFeature != null && popupField.getFieldName().equalsIgnoreCase(this.mArcGISFeatureTable.getTypeIdField()));
  }

  /**
   * Verifies the validity of the {@link com.esri.arcgisruntime.geometry.Geometry Geometry} of the underlying
   * {@link com.esri.arcgisruntime.mapping.GeoElement GeoElement} and that no field has a validation error.
   *
   * @return true if the underlying element is valid, false otherwise
   */
  public boolean isGeoElementValid() {
    boolean geomValid = true;
    Geometry geometry = this.mPopup.getGeoElement().getGeometry();
    // A null geometry counts as valid only for a table without geometry. Without a table,
    // hasNoGeometry is false, so a null geometry is invalid.
    if (geometry != null) {
      geomValid = GeometryBuilder.create(geometry).isSketchValid();
    } else {
      geomValid = this.hasNoGeometry();
    }

    return geomValid && this.mFieldValidationErrors.isEmpty();
  }

  /**
   * Whether this PopupField is nullable. The assigned Field must have the nullable flag set to the correct value.
   *
   * @param popupField the PopupField representing the field of interest
   * @return whether the PopupField is nullable
   */
  public boolean isNullable(PopupField popupField) {
    Field field = getField(popupField);
    return field != null && field.isNullable();
  }

  /**
   * Whether or not the attachments are shown for this Popup. Returns false if the feature table has no attachments.
   *
   * @return whether or not attachments are shown for this Popup.
   */
  public boolean isShowAttachments() {
    if (this.mArcGISFeatureTable == null || !this.mArcGISFeatureTable.hasAttachments()) {
      return false;
    }
    return this.mPopup.getPopupDefinition().isShowAttachments();
  }

  /**
   * Whether to show customized text description in the popup; an empty custom description returns false.
   *
   * @return true if there is a custom HTML definition, false otherwise
   */
  public boolean isShowCustomHtmlDescription() {
    return StringUtils.isNotEmpty(this.mPopup.getPopupDefinition().getDescription());
  }

  /**
   * Indicates whether or not automatic display of the edit summary is allowed.
   *
   * @return true if allowed, false otherwise
   */
  public boolean isShowEditSummary() {
    boolean showEditSummary = false;
    if (this.mPopup.getPopupDefinition().isShowEditSummary() && mArcGISFeatureTable != null) {
      EditFieldsInfo editInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      if (editInfo != null && StringUtils.isNotEmpty(editInfo.getEditorField())) {
        showEditSummary = true;
      }
    }
    return showEditSummary;
  }

  /**
   * Indicates whether or not there is media to show: any media that is not an image, or an image with a source URL.
   *
   * @return true if any media is available
   */
  public boolean isShowMedia() {

    boolean showMedia = false;

    for (PopupMedia media : this.mPopup.getPopupDefinition().getMedia()) {
      if (media.getType() == PopupMedia.Type.IMAGE) {
        if (StringUtils.isNotEmpty(media.getValue().getSourceUrl())) {
          showMedia = true;
          break;
        }
      } else {
        showMedia = true;
        break;
      }
    }

    return showMedia;
  }

  /**
   * Indicates whether to show the related records to its associated Popup.
   *
   * @param layer the ArcGISMap for the related table
   * @return true if related records should be shown, false otherwise
   * @deprecated Not implemented.
   */
  @Deprecated
  public boolean isShowRelatedRecords(ArcGISMap layer) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Sets the listener notified when the feature type is changed via
   * {@link #updateValue(FeatureTemplate, FeatureTypeChangeMode)}.
   *
   * @param listener the listener
   */
  public void setFeatureTypeChangedListener(FeatureTypeChangedListener listener) {
    this.mFeatureTypeChangedListener = listener;
  }

  /**
   * Sets the listener notified when the validity of the GeoElement changes.
   *
   * @param listener the GeoElementValidityChangedListener listener
   */
  public void setGeoElementValidityChangedListener(GeoElementValidityChangedListener listener) {
    this.mValidityChangedListener = listener;
  }

  /**
   * Starts editing the current popup. This method must be called before the edits can be made.
   *
   * @return true if editing was started, false if already editing or editing is not allowed
   */
  public boolean startEditing() {
    if (!this.mIsEditing && this.isAllowEdit()) {
      // Any snapshot from an earlier session is discarded before the new one is taken.
      this.mOriginalAttributes.clear();
      // The snapshot copies the map entries, not the values, so mutable values such as Calendar
      // objects are shared with the element.
      this.mOriginalAttributes.putAll(mPopup.getGeoElement().getAttributes());
      this.mIsEditing = true;
      return true;
    }
    return false;
  }

  /**
   * Returns the substituted text from the given string, with field substitutions replaced with their values.
   *
   * @param text the text on which to perform field substitution
   * @return the substituted text
   */
  public String substitute(String text) {
    return this.mPopup.getInternal().substitute(text);
  }

  /**
   * Applies the given template to the underlying {@link Popup Popup}'s feature.
   *
   * @param template the template to apply
   * @param mode     indicates how values from the previous state of the feature will be handled
   * @return the validation error of the type ID field, or null if there is none
   */
  public ArcGISRuntimeException updateValue(FeatureTemplate template,
                                            FeatureTypeChangeMode mode) {
    ArcGISRuntimeException error = null;

    if (this.mArcGISFeatureTable != null) {
      this.applyTemplate(template, mode, true);
      // The type ID field's validation error is the one returned; the other reset fields are not
      // revalidated here.
      PopupField popupField = this.mPopupFieldMap.get(this.mArcGISFeatureTable.getTypeIdField());
      error = this.getValidationError(popupField);
    }
    return error;
  }

  /**
   * With doApply false this is a dry run: no attribute, feature type or listener changes, and only
   * the "would values change" result is computed. KEEP_VALUES never changes values, so it always
   * returns false.
   */
  private boolean applyTemplate(FeatureTemplate template, FeatureTypeChangeMode mode, boolean doApply) {
    boolean featureTypeChanged = false;
    boolean valuesChanged = false;
    FeatureType featureType = null;

    if (this.mArcGISFeatureTable != null) {

      // Get the attributes from the template
      Map<String, Object> prototypeAttributes = template.getPrototypeAttributes();

      // Get the FeatureType value
      PopupField typeIdPopupField = this.mPopupFieldMap.get(this.mArcGISFeatureTable.getTypeIdField());
      // The type ID field must appear in the popup definition, because its PopupField is
      // dereferenced here. If the prototype lacks the type value, null is written later.
      Object featureTypeValue = prototypeAttributes.get(typeIdPopupField.getFieldName());

      // If changing, find the new FeatureType from the template
      List<FeatureType> featureTypes = this.mArcGISFeatureTable.getFeatureTypes();
      for (FeatureType type : featureTypes) {
        // The new feature type is the one whose template list contains this template. If none
        // matches, mFeatureType stays unchanged, but the type value is still written.
        if (type.getTemplates().contains(template)) {
          featureType = type;
          if (doApply) {
            featureTypeChanged = true;
            this.mFeatureType = featureType;
          }
          break;
        }
      }

      // For each field, reset based on the template and the change mode.
      for (Field field : this.mArcGISFeatureTable.getFields()) {
        String fieldName = field.getName();
        Object prototypeAttribute = prototypeAttributes.get(fieldName);
        Object currentAttribute = this.getAttributeValue(fieldName);
        // Fields absent from the popup definition are never reset. The type ID field is skipped
        // here and written separately afterwards.
        if (mPopupFieldMap.get(fieldName) == null || fieldName.equalsIgnoreCase(this.mArcGISFeatureTable.getTypeIdField())) {
          continue;
        }

        switch (mode) {
          case RESET_TO_DEFAULTS:
            // A null prototype value means the template has no default, so the current value is
            // kept. Equal values do not count as a change.
            if (prototypeAttribute == null || prototypeAttribute.equals(currentAttribute)) {
              continue;
            }
            if (doApply) {
              this.mPopup.getGeoElement().getAttributes().put(fieldName, prototypeAttribute);
            }
            valuesChanged = true;
            break;
          case KEEP_VALUES:
            break;
        }
      }

      // Set the type value last
      if (doApply) {
        // The type value is written after the other fields and then validated, so the error map
        // reflects the new type.
        this.mPopup.getGeoElement().getAttributes().put(typeIdPopupField.getFieldName(), featureTypeValue);
        this.getValidationError(typeIdPopupField);
      }
    }

    // The listener is notified only after all attributes have been written, and only when a real
    // apply found a matching feature type.
    if (featureTypeChanged && this.mFeatureTypeChangedListener != null) {
      this.mFeatureTypeChangedListener.featureTypeChanged(new FeatureTypeChangedEvent(this));
    }
    return valuesChanged;
  }

  private void clearEditState() {
    // Does nothing unless editing, so a second call is harmless.
    if (this.mIsEditing) {
      this.mOriginalAttributes.clear();
      this.mIsEditing = false;
    }
  }

  private boolean isEditableField(String fieldName) {
    boolean isEditable = false;
    if (!StringUtils.isEmpty(fieldName)) {
      for (PopupField popupField : this.getEditableFields()) {
        if (fieldName.equals(popupField.getFieldName())) {
          isEditable = true;
          break;
        }
      }
    }
    return isEditable;
  }

  /**
   * Returns the {@link Field} specified by the field name if defined in the {@link ArcGISFeature ArcGISFeature}.
   * The lookup is case sensitive.
   *
   * @param fieldName the name of the field
   * @return the underlying field represented by the given field name
   */
  public Field getField(String fieldName) {
    return this.mFieldMap.get(fieldName);
  }

  /**
   * Updates the underlying {@link com.esri.arcgisruntime.data.Field Field} associated with a given
   * {@link com.esri.arcgisruntime.mapping.popup.PopupField PopupField} with a new value.
   *
   * @param object the {@link Object Object} value to assign the Field
   * @param field  the PopupField corresponding to this Field
   * @return the error, if any
   */
  public ArcGISRuntimeException updateValue(Object object, PopupField field) {
    // Empty strings are stored as null, so nullability checks treat them the same.
    if (object instanceof String && StringUtils.isEmpty((String) object)) {
      object = null;
    }

    // The value is written even when not editing; startEditing only controls what cancelEditing
    // can restore.
    mPopup.getGeoElement().getAttributes().put(field.getFieldName(), object);
    return this.getValidationError(field);
  }

  private boolean hasAttributeValue(PopupField popupField) {
    return this.mPopup.getGeoElement().getAttributes().containsKey(popupField.getFieldName());
  }

  private Object getAttributeValue(String attributeName) {
    return this.mPopup.getGeoElement().getAttributes().get(attributeName);
  }

  private void validateAllFields() {
    // Any earlier errors are discarded, because a fresh map is created on each call.
    this.mFieldValidationErrors = new HashMap<>();
    for (PopupField popupField : this.mPopup.getPopupDefinition().getFields()) {
      Field field = this.getField(popupField);
      // mFieldMap is filled only when there is a feature table. Without one, getField returns null
      // and no field is validated here.
      if (field != null) {
        Field.Type type = field.getFieldType();
        if (type == Field.Type.OID || type == Field.Type.BLOB || type == Field.Type.GLOBALID ||
                type == Field.Type.RASTER || type == Field.Type.GUID) {
          continue;
        }

        // Get the OID field and skip that one.
        if (this.mArcGISFeatureTable != null) {
          String oidFieldName = this.mArcGISFeatureTable.getObjectIdField();
          if (field.getName().equalsIgnoreCase(oidFieldName)) {
            continue;
          }
        }

        // Does actual validation
        this.getValidationError(popupField);
      }
    }
  }

  private boolean isExpressionField(PopupField popupField) {
    // "expression/foo" counts only if the definition has an expression named exactly "foo".
    boolean isExpression = popupField.getFieldName().startsWith(PREFIX_FOR_EXPRESSION_FIELDS);
    if (isExpression) {
      String expressionName = popupField.getFieldName().substring(PREFIX_FOR_EXPRESSION_FIELDS.length());
      isExpression = false;
      for (PopupExpression popupExpression : this.mPopup.getPopupDefinition().getExpressions()) {
        if (popupExpression.getName().equals(expressionName)) {
          isExpression = true;
          break;
        }
      }
    }
    return isExpression;
  }

  private ArcGISRuntimeException validateRange(Field.Type fieldType, Object value) {

    ArcGISRuntimeException error = null;

    double minValue = 0;
    double maxValue = 0;

    boolean isNumeric = true;
    // Only SHORT, INTEGER, FLOAT and DOUBLE get a range check; every other type returns null. For
    // example, 40000 in a SHORT field exceeds 32767 and is rejected.
    switch (fieldType) {
      case SHORT:
        minValue = Short.MIN_VALUE;
        maxValue = Short.MAX_VALUE;
        break;
      case INTEGER:
        minValue = Integer.MIN_VALUE;
        maxValue = Integer.MAX_VALUE;
        break;
      case FLOAT:
        // Float.MIN_VALUE is the smallest positive float, so the lower bound is -Float.MAX_VALUE.
        // The same applies to doubles.
        minValue = -Float.MAX_VALUE;
        maxValue = Float.MAX_VALUE;
        break;
      case DOUBLE:
        minValue = -Double.MAX_VALUE;
        maxValue = Double.MAX_VALUE;
        break;
      default:
        isNumeric = false;
        break;
    }

    if (isNumeric) {
      // A value in a numeric field that MathUtils.isNumeric rejects gets the "must be numeric" error instead of a
      // range error.
      if (!MathUtils.isNumeric(value)) {
        error = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(), ErrorDomain.ARCGIS_RUNTIME, this.mContext.getString(R.string.arcgisruntime_error_field_must_be_numeric), null, null);
      } else {
        double doubleValue = MathUtils.toDouble(value);
        if (doubleValue < minValue || doubleValue > maxValue) {
          String errorMsg = String.format(this.mContext.getString(R.string.arcgisruntime_error_out_of_range), Double.toString(minValue), Double.toString(maxValue));
          error = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(), ErrorDomain.ARCGIS_RUNTIME, errorMsg, null, null);
        }
      }
    }
    return error;
  }

  private String formatRangeDomainText(PopupField popupField, String formatString) {
    Field field = this.getField(popupField);
    Domain domain = this.getDomain(popupField);

    String text = "";

    if (domain instanceof RangeDomain) {
      RangeDomain rangeDomain = (RangeDomain) domain;

      // Get the min/max values from the domain
      Object min = rangeDomain.getMinValue();
      Object max = rangeDomain.getMaxValue();

      // Returns an empty string unless there is a range domain with both bounds and a backing
      // Field.
      if (min != null && max != null && field != null) {
        if (field.getFieldType() == Field.Type.DATE) {

          Calendar minCal = (Calendar) min;
          Calendar maxCal = (Calendar) max;

          SimpleDateFormat simpleDateFormat;
          // The chosen formatter is cast to SimpleDateFormat, so a popup date format must supply
          // one; SHORT_DATE is used when none is set.
          if (popupField.getFormat() != null && popupField.getFormat().getDateFormat() != null) {
            simpleDateFormat = (SimpleDateFormat) popupField.getFormat().getDateFormat().getFormatter();
          } else {
            simpleDateFormat = (SimpleDateFormat) PopupFieldFormat.DateFormat.SHORT_DATE.getFormatter();
          }

          Date minDate = minCal.getTime();
          Date maxDate = maxCal.getTime();
          String minDateString = simpleDateFormat.format(minDate);
          String maxDateString = simpleDateFormat.format(maxDate);

          text = String.format(formatString, minDateString, maxDateString);

        } else {
          String minString = this.formatValue(min, field);
          String maxString = this.formatValue(max, field);

          text = String.format(formatString, minString, maxString);
        }
      }
    }

    return text;
  }

  private long getDateValueMillis(String fieldName) {
    List<Field> fields = mArcGISFeatureTable.getFields();
    fieldName = this.resolveFieldName(fieldName, fields);
    Object value = this.getAttributeValue(fieldName);
    // Null maps to 0, which callers treat as "no date".
    if (value == null) {
      return 0;
    } else if (value instanceof Date) {
      return ((Date) value).getTime();
    } else if (value instanceof Calendar) {
      return ((Calendar) value).getTimeInMillis();
    } else {
      // Any other type must be a Long; for example, an Integer value throws ClassCastException on
      // this cast.
      return (long) value;
    }
  }

  private String formatEditSummary(boolean isEdit, String editorName, long currentDateInMillis, long dateInMillis) {
    String editSummary = null;

    // Elapsed time is in whole seconds and selects the wording bucket. For example, 90 s gives the
    // one-minute text, 150 s gives minutes with count 2, 3 h 100 s gives hours with count 3, 3
    // days gives weekday and time, and 8 days gives short date and time. A date in the future
    // makes the value negative, so it falls into the under-a-minute bucket.
    long edited = (currentDateInMillis - dateInMillis) / 1000;
    // A date of 0 means no date was found, so only the plain "edited by" or "created by" text is
    // produced. A timestamp of exactly the epoch also lands here.
    if (dateInMillis == 0) {
      // Date is missing
      int resourceId = isEdit ? R.string.arcgisruntime_edited_by : R.string.arcgisruntime_created_by;
      editSummary = String.format(this.mContext.getString(resourceId), editorName);
    } else if (edited < 60) {
      // Less than a minute
      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_seconds : R.string.arcgisruntime_created_by_seconds;
        editSummary = String.format(this.mContext.getString(resourceId), editorName);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_seconds : R.string.arcgisruntime_created_seconds;
        editSummary = this.mContext.getString(resourceId);
      }
    } else if (edited < 120) {
      // One minute
      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_minute : R.string.arcgisruntime_created_by_minute;
        editSummary = String.format(this.mContext.getString(resourceId), editorName);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_minute : R.string.arcgisruntime_created_minute;
        editSummary = this.mContext.getString(resourceId);
      }
    } else if (edited < 60 * 60) {
      // More than a minute but less than an hour
      int count = (int) (edited / 60);

      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_minutes : R.string.arcgisruntime_created_by_minutes;
        editSummary = String.format(this.mContext.getString(resourceId), editorName, count);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_minutes : R.string.arcgisruntime_created_minutes;
        editSummary = String.format(this.mContext.getString(resourceId), count);
      }
    } else if (edited < 60 * 60 * 2) {
      // One hour
      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_hour : R.string.arcgisruntime_created_by_hour;
        editSummary = String.format(this.mContext.getString(resourceId), editorName);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_hour : R.string.arcgisruntime_created_hour;
        editSummary = this.mContext.getString(resourceId);
      }
    } else if (edited < 60 * 60 * 24) {
      // More than an hour but less than a day
      int count = (int) (edited / (60 * 60));

      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_hours : R.string.arcgisruntime_created_by_hours;
        editSummary = String.format(this.mContext.getString(resourceId), editorName, count);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_hours : R.string.arcgisruntime_created_hours;
        editSummary = String.format(this.mContext.getString(resourceId), count);
      }
    } else if (edited < 60 * 60 * 24 * 7) {
      // More than a day but less than a week
      Date date = new Date(dateInMillis);
      String day = (new SimpleDateFormat("EEEE")).format(date);
      String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);

      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_day : R.string.arcgisruntime_created_by_day;
        editSummary = String.format(this.mContext.getString(resourceId), editorName, day, time);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_day : R.string.arcgisruntime_created_day;
        editSummary = String.format(this.mContext.getString(resourceId), day, time);
      }
    } else {
      // More than a week
      Date date = new Date(dateInMillis);
      String dateText = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
      String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
      if (StringUtils.isNotEmpty(editorName)) {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_by_full : R.string.arcgisruntime_created_by_full;
        editSummary = String.format(this.mContext.getString(resourceId), editorName, dateText, time);
      } else {
        int resourceId = isEdit ? R.string.arcgisruntime_edited_full : R.string.arcgisruntime_created_full;
        editSummary = String.format(this.mContext.getString(resourceId), dateText, time);
      }
    }

    return editSummary;
  }

  private String resolveFieldName(String fieldName, List<Field> fields) {
    // The first case-insensitive match supplies the field's exact spelling.
    for (Field field : fields) {
      if (field.getName().equalsIgnoreCase(fieldName)) {
        fieldName = field.getName();
        break;
      }
    }
    return fieldName;
  }

  private boolean hasNoGeometry() {
    // False when there is no feature table, so non-feature elements are treated as having
    // geometry.
    return mArcGISFeatureTable != null && !mArcGISFeatureTable.hasGeometry();
  }

  private String getExpressionTitle(PopupField popupField) {
    boolean isExpression = popupField.getFieldName().startsWith(PREFIX_FOR_EXPRESSION_FIELDS);
    String title = null;
    if (isExpression) {
      for (PopupExpression popupExpression : this.mPopup.getPopupDefinition().getExpressions()) {
        if (popupField.getFieldName().endsWith(popupExpression.getName())) {
          title = popupExpression.getTitle();
        }
      }
    }
    return title;
  }

  private Object getAttributeValue(Field field) {
    Object value = null;
    if (field != null) {
      value = this.getAttributeValue(field.getName());
    }
    return value;
  }

  private String findCodedValueName(Object object, CodedValueDomain domain) {
    String name = null;
    List<CodedValue> codedValues = domain.getCodedValues();
    for (CodedValue codedValue : codedValues) {
      Object value = codedValue.getCode();
      // Codes are matched with equals, so a value of a different boxed type than the code, such as
      // Integer 1 against Short 1, produces the warning.
      if (object.equals(value)) {
        name = codedValue.getName();
        break;
      }
    }
    return name;
  }

  private String formatValue(Object value, Field field) {

    String text = "";

    Field.Type type = field.getFieldType();
    // The field must have a PopupField with the same name, because its format is read without a
    // null check.
    PopupField sourcePopupField = this.mPopupFieldMap.get(field.getName());
    PopupFieldFormat format = sourcePopupField.getFormat();
    switch (type) {
      case SHORT:
      case INTEGER:
        NumberFormat integerFormat = NumberFormat.getIntegerInstance();
        if (format != null) {
          integerFormat.setGroupingUsed(format.isUseThousandsSeparator());
        }
        text = integerFormat.format(value);

        break;
      case FLOAT:
      case DOUBLE:
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        if (format != null) {
          numberFormat.setGroupingUsed(format.isUseThousandsSeparator());

          // Minimum and maximum fraction digits are set equal, so 2 decimal places shows 3.14159
          // as 3.14 and 3 as 3.00.
          int fractionDigits = (int) format.getDecimalPlaces();
          numberFormat.setMinimumFractionDigits(fractionDigits);
          numberFormat.setMaximumFractionDigits(fractionDigits);
        }
        text = numberFormat.format(value);
        break;
      case DATE:
        // Convert the calendar value into a string
        Calendar cal = (Calendar) value;
        text = String.valueOf(cal.getTimeInMillis());
        break;
      default:
        break;
    }

    return text;
  }

  private Domain findDomain(PopupField popupField, FeatureType featureType) {
    Domain domain = null;

    // A feature type's domain takes precedence. An InheritedDomain there defers to the field's own
    // domain.
    if (featureType != null) {
      domain = featureType.getDomains().get(popupField.getFieldName());
      if (domain instanceof InheritedDomain) {
        domain = null;
      }
    }

    if (domain == null) {
      // If not found, Check the field instead
      Field field = this.getField(popupField);
      if (field != null) {
        domain = field.getDomain();
      }
    }

    return domain;
  }
}
