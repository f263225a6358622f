package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.jni.CorePopupRelatedFeaturesSortOrder;

/**
 * Represents the sort order for the list of related features.
 */
public final class PopupRelatedFeaturesSortOrder {

  private final CorePopupRelatedFeaturesSortOrder mCorePopupRelatedFeaturesSortOrder;
  /**
   * Cached OrderBy wrapper. It stays null until getOrderByField or setOrderByField fills it.
   */
  private QueryParameters.OrderBy mOrderBy;

  /**
   * Initialize a PopupRelatedFeaturesSortOrder object.
   */
  public PopupRelatedFeaturesSortOrder() {
    mCorePopupRelatedFeaturesSortOrder = new CorePopupRelatedFeaturesSortOrder();
  }

  /**
   * Internal constructor to initialize the model object from internal core object.
   *
   * @param corePopupRelatedFeaturesSortOrder Internal core PopupRelatedFeaturesSortOrder object to wrap.
   */
  private PopupRelatedFeaturesSortOrder(CorePopupRelatedFeaturesSortOrder corePopupRelatedFeaturesSortOrder) {
    mCorePopupRelatedFeaturesSortOrder = corePopupRelatedFeaturesSortOrder;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupRelatedFeaturesSortOrder core popup related features sort order object
   * @return A new PopupRelatedFeaturesSortOrder instance wrapping the core internal PopupRelatedFeaturesSortOrder
   * object, or null if the core object is null
   */
  public static PopupRelatedFeaturesSortOrder createFromInternal(
      CorePopupRelatedFeaturesSortOrder corePopupRelatedFeaturesSortOrder) {
    return corePopupRelatedFeaturesSortOrder != null
        ? new PopupRelatedFeaturesSortOrder(corePopupRelatedFeaturesSortOrder) : null;
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core PopupRelatedFeaturesSortOrder object
   */
  public CorePopupRelatedFeaturesSortOrder getInternal() {
    return mCorePopupRelatedFeaturesSortOrder;
  }

  /**
   * Field to sort by.
   *
   * @return OrderByField containing the field to sort on
   */
  public QueryParameters.OrderBy getOrderByField() {
    if (mOrderBy == null) {
      // Cached after the first call. If the core OrderBy is replaced directly through
      // getInternal(), this wrapper is not refreshed.
      mOrderBy = QueryParameters.OrderBy.createFromInternal(mCorePopupRelatedFeaturesSortOrder.c());
    }
    return mOrderBy;
  }

  /**
   * Gets Unique ID of the relationship.
   *
   * @return the Unique ID of the relationship.
   */
  public long getRelationshipId() {
    return mCorePopupRelatedFeaturesSortOrder.d();
  }

  /**
   * Sets field to sort by. The OrderBy must not be null.
   *
   * @param orderByField The field to sort by
   */
  public void setOrderByField(QueryParameters.OrderBy orderByField) {
    Preconditions.checkNotNull(orderByField, "orderBy");
    // Here the cache is assigned before the core is updated, the reverse of the setters in
    // PopupField and PopupMedia. getInternal() dereferences the argument, so null never reaches
    // the core.
    mOrderBy = orderByField;
    mCorePopupRelatedFeaturesSortOrder.a(orderByField.getInternal());
  }

  /**
   * Sets Unique ID of the relationship to sort on.
   *
   * @param relationshipId The unique ID for the relationship.
   */
  public void setRelationshipId(long relationshipId) {
    // precondition check to make sure a valid relationship id is set
    Preconditions.checkNotEmpty(relationshipId, "relationshipId");
    // The id is kept only in the core, with no Java-side copy, so getRelationshipId reads it back
    // from the core.
    mCorePopupRelatedFeaturesSortOrder.b(relationshipId);
  }
}
