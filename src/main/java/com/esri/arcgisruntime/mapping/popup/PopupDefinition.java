/*
 * Exposes a core popup definition through a Java API. An instance is built from a GeoElement, a
 * PopupSource, nothing, or an existing core object, and every scalar getter and setter passes
 * straight through to that core object. The list getters and the related-features getter create
 * their wrappers on first call and cache them, so repeated calls return the same object.
 * getInternal and createFromInternal let other classes move between this wrapper and the core
 * object.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.support.util.GeoElementConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.List;

/**
 * A Popup definition describes how a {@link Popup} displays information.
 *
 * @see Popup
 */
public final class PopupDefinition {
	/**
	 * Cached wrappers; each is null until its getter first runs.
	 */
	private List<PopupExpression> mPopupExpressions;
	private List<PopupField> mPopupFields;
	private List<PopupMedia> mPopupMedia;
	private PopupRelatedFeaturesDefinition mPopupRelatedFeaturesDefinition;
	/**
	 * Holds every scalar property; set once in the constructor and never replaced.
	 */
	private final CorePopupDefinition mCorePopupDefinition;

	/**
	 * Static so the null check can run inside the this(...) call, before the private constructor
	 * takes over.
	 */
	private static CorePopupDefinition toCoreFromElement(GeoElement geoElement) {
		Preconditions.checkNotNull(geoElement, "geoElement");
		return CorePopupDefinition.fromGeoElement(GeoElementConverter.toCore(geoElement));
	}

	private static CorePopupDefinition toCoreFromSource(PopupSource popupSource) {
		Preconditions.checkNotNull(popupSource, "popupSource");
		return CorePopupDefinition.fromPopupSource(ArrayConverter.toCoreElement(popupSource));
	}

	/**
	 * Creates a Popup definition for the specified {@link GeoElement}.
	 *
	 * @param geoElement The {@link GeoElement} for which to create a Popup definition.
	 */
	public PopupDefinition(GeoElement geoElement) {
		// A null geoElement fails the null check before any core object is created.
		this(toCoreFromElement(geoElement));
	}

	/**
	 * Creates a Popup definition for the specified {@link PopupSource}.
	 *
	 * @param popupSource The {@link PopupSource} for which to create a Popup definition.
	 */
	public PopupDefinition(PopupSource popupSource) {
		this(toCoreFromSource(popupSource));
	}

	/**
	 * Creates an empty Popup definition.
	 */
	public PopupDefinition() {
		this(new CorePopupDefinition());
	}

	private PopupDefinition(CorePopupDefinition corePopupDefinition) {
		mCorePopupDefinition = corePopupDefinition;
	}

	/**
	 * Get the Popup definition descriptive text string.
	 */
	public String getDescription() {
		return mCorePopupDefinition.getDescription();
	}

	/**
	 * Specify a description in your Popup definition.
	 */
	public void setDescription(String description) {
		mCorePopupDefinition.setDescription(description);
	}

	/**
	 * The list of {@link PopupExpression PopupExpressions}.
	 */
	public List<PopupExpression> getExpressions() {
		if (mPopupExpressions == null) {
			// Built once over the core object's expression list and returned on every later call.
			mPopupExpressions = new ListWrapper<>(mCorePopupDefinition.getExpressions());
		}
		return mPopupExpressions;
	}

	/**
	 * The list of {@link PopupField PopupFields}.
	 */
	public List<PopupField> getFields() {
		if (mPopupFields == null) {
			mPopupFields = new ListWrapper<>(mCorePopupDefinition.getFields());
		}
		return mPopupFields;
	}

	/**
	 * Get whether the attachments are displayed in the Popup definition.
	 */
	public boolean isShowAttachments() {
		return mCorePopupDefinition.isShowAttachments();
	}

	public void setShowAttachments(boolean showAttachments) {
		mCorePopupDefinition.setShowAttachments(showAttachments);
	}

	/**
	 * Specify if a summary of who edited the record and when is shown in a Popup.
	 */
	public boolean isShowEditSummary() {
		return mCorePopupDefinition.isShowEditSummary();
	}

	/**
	 * Specify whether to show a summary of who edited the record and when.
	 */
	public void setShowEditSummary(boolean showEditSummary) {
		mCorePopupDefinition.setShowEditSummary(showEditSummary);
	}

	/**
	 * Get whether the Popup definition indicates Popups should show related records.
	 *
	 * @see PopupRelatedFeaturesDefinition
	 */
	@Deprecated
	public boolean isShowRelatedRecords() {
		return mCorePopupDefinition.isShowRelatedRecords();
	}

	/**
	 * Set whether the Popup definition indicates Popups should show related records.
	 *
	 * @see PopupRelatedFeaturesDefinition
	 */
	@Deprecated
	public void setShowRelatedRecords(boolean showRelatedRecords){
		mCorePopupDefinition.setShowRelatedRecords(showRelatedRecords);
	}

	/**
	 * Specify the text for the title that is displayed at the top.
	 */
	public void setTitle(String title) {
		mCorePopupDefinition.setTitle(title);
	}

	/**
	 * Get the text for the title that is displayed at the top.
	 */
	public String getTitle() {
		return mCorePopupDefinition.getTitle();
	}

	/**
	 * The list of {@link PopupMedia PopupMedia}.
	 */
	public List<PopupMedia> getMedia() {
		if (mPopupMedia == null) {
			mPopupMedia = new ListWrapper<>(mCorePopupDefinition.getMedia());
		}
		return mPopupMedia;
	}

	/**
	 * Specify if records can be deleted in a Popup.
	 */
	public boolean isAllowDelete() {
		return mCorePopupDefinition.isAllowDelete();
	}

	/**
	 * Specify whether to allow records to be deleted in a Popup.
	 */
	public void setAllowDelete(boolean allowDelete) {
		mCorePopupDefinition.setAllowDelete(allowDelete);
	}

	/**
	 * Specify if records can be edited in a Popup.
	 */
	public boolean isAllowEdit() {
		return mCorePopupDefinition.isAllowEdit();
	}

	/**
	 * Specify whether to allow records to be edited in a Popup.
	 */
	public void setAllowEdit(boolean allowEdit) {
		mCorePopupDefinition.setAllowEdit(allowEdit);
	}

	/**
	 * Specify if the shape geometry can be changed in a Popup.
	 */
	public boolean isAllowEditGeometry() {
		return mCorePopupDefinition.isAllowEditGeometry();
	}

	/**
	 * Specify whether to allow the shape geometry to be changed in a Popup.
	 */
	public void setAllowEditGeometry(boolean allowEditGeometry) {
		mCorePopupDefinition.setAllowEditGeometry(allowEditGeometry);
	}

	/**
	 * Get the {@link PopupRelatedFeaturesDefinition} for this {@link PopupDefinition}.
	 *
	 * @return the related features definition
	 */
	public PopupRelatedFeaturesDefinition getRelatedFeaturesDefinition() {
		if (mPopupRelatedFeaturesDefinition == null) {
			// Built once from the core object's related-features definition. Only a null field
			// triggers the build, so a null result is rebuilt on the next call.
			mPopupRelatedFeaturesDefinition = PopupRelatedFeaturesDefinition.createFromInternal(mCorePopupDefinition.getRelatedFeaturesDefinition());
		}
		return mPopupRelatedFeaturesDefinition;
	}

	/**
	 * Set the {@link PopupRelatedFeaturesDefinition} for this {@link PopupDefinition}.
	 *
	 * @param relatedFeaturesDefinition the related features definition
	 */
	public void setRelatedFeaturesDefinition(PopupRelatedFeaturesDefinition relatedFeaturesDefinition) {
		// Updates the cached wrapper and the core object together, so the getter returns exactly
		// the object set here; null clears both.
		mPopupRelatedFeaturesDefinition = relatedFeaturesDefinition;
		mCorePopupDefinition.setRelatedFeaturesDefinition(relatedFeaturesDefinition != null ? relatedFeaturesDefinition.getInternal() : null);
	}

	public static PopupDefinition createFromInternal(CorePopupDefinition corePopupDefinition) {
		// A null core object gives null, not an empty definition.
		if (corePopupDefinition == null) {
			return null;
		}
		return new PopupDefinition(corePopupDefinition);
	}

	/**
	 * Returns the live core object itself, so changes made to it show through this wrapper.
	 */
	public CorePopupDefinition getInternal() {
		return mCorePopupDefinition;
	}
}
