package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.support.util.GeoElementConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePopup;
import com.esri.arcgisruntime.internal.jni.ArrayBuilderType;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A popup provides methods for reading content from the underlying GeoElement to be displayed to users in a popup
 * dialog.
 */
public final class Popup {

    private final CorePopup mCorePopup;
    private final GeoElement mGeoElement;
    /**
     * Copy-on-write lets readers iterate this list while the core array listeners below add or
     * remove entries.
     */
    private final List<Loadable> mRequestLoadable = new CopyOnWriteArrayList<>();
    private CoreArrayObservable mRequestables;
    private PopupDefinition mPopupDefinition;

    private Popup(CorePopup corePopup) {
        mCorePopup = corePopup;
        // When wrapping an existing core popup, the GeoElement comes from the core. The public
        // constructors keep the one the caller passed.
        mGeoElement = (GeoElement) GeoElementConverter.fromCore(mCorePopup.getGeoElement());
        setUpRequestables();
    }

    /**
     * This reads mCorePopup, so every constructor calls it only after that field is set.
     */
    private void setUpRequestables() {
        // keep loadable wrappers in step with the requestables of the core popup
        mRequestables = mCorePopup.getRequestables();
        // Positions in mRequestLoadable follow the indices reported by the core array, so each
        // addition lands at the reported position. Null elements are skipped.
        mRequestables.setElementAddedListener((index, value) -> {
            if (value != null) {
                ArrayBuilderType objectType = value.getObjectType();
                if (objectType.equals(ArrayBuilderType.SERVICEFEATURETABLE)) {
                    Loadable loadable = ServiceFeatureTable.createFromInternal(value.getServiceFeatureTable());
                    mRequestLoadable.add((int) index, loadable);
                } else if (objectType.equals(ArrayBuilderType.PORTALITEM)) {
                    Loadable loadable = PortalItem.createFromInternal(value.getPortalItem());
                    mRequestLoadable.add((int) index, loadable);
                } else if (objectType.equals(ArrayBuilderType.PORTAL)) {
                    Loadable loadable = Portal.createFromInternal(value.getPortal());
                    mRequestLoadable.add((int) index, loadable);
                } else {
                    // Unsupported loadable type
                    throw new UnsupportedOperationException(objectType + " not supported yet");
                }
            }
        });
        // Removal goes by index alone; the removed value is not inspected.
        mRequestables.setElementRemovedListener((index, value) -> mRequestLoadable.remove((int) index));
    }

    public static Popup createFromInternal(CorePopup corePopup) {
        // Popups are not cached, so every call wraps the core popup in a new Popup.
        return corePopup == null ? null : new Popup(corePopup);
    }

    /**
     * Evaluates all of the Arcade expressions of the {@link PopupDefinition}, and returns a List of
     * {@link PopupExpressionEvaluation}. Each member of the list represents one expression, and includes both the
     * expression and the evaluation of that expression.
     *
     * @return a future of the list of expression evaluations
     */
    public ListenableFuture<List<PopupExpressionEvaluation>> evaluateExpressionsAsync() {
        return new CoreTaskFuture<List<PopupExpressionEvaluation>>(mCorePopup.evaluateExpressions()) {
            @Override
            protected List<PopupExpressionEvaluation> convertResult(CoreElement result) {
                // The result element carries an array, and that array becomes the returned list of
                // evaluations.
                return IdListParser.toList(result.getArray());
            }
        };
    }

    /**
     * Return the HTML string by substituting field and media placeholders with the corresponding values of the feature.
     *
     * @return the description of this popup
     */
    public String getDescription() {
        // Substitution runs on the definition's description on every call. The definition itself
        // is fetched only once.
        return mCorePopup.substitute(getPopupDefinition().getDescription());
    }

    /**
     * Creates the formatted value for a field.
     *
     * @param field {@link PopupField} to the corresponding values of the feature
     * @return string as formatted value
     */
    public String getFormattedValue(PopupField field) {
        // A null field is passed to the core as null rather than rejected here.
        return mCorePopup.getFormattedValue(field != null ? field.getInternal() : null);
    }

    /**
     * Gets the geo element associated with this popup.
     *
     * @return geo Element.
     */
    public GeoElement getGeoElement() {
        return mGeoElement;
    }

    /**
     * Returns the Internal instance wrapped by this Popup object.
     *
     * @return internal popup instance
     */
    public CorePopup getInternal() {
        return mCorePopup;
    }

    /**
     * Returns the {@link PopupDefinition} used by this popup to define how its source GeoElement should be displayed.
     *
     * @return the {@code PopupDefinition} of this popup
     */
    public PopupDefinition getPopupDefinition() {
        if (mPopupDefinition == null) {
            mPopupDefinition = PopupDefinition.createFromInternal(mCorePopup.getPopupDefinition());
        }
        return mPopupDefinition;
    }

    /**
     * Gets the default symbol for this popup.
     *
     * @return the symbol of this popup
     */
    public Symbol getSymbol() {
        // A new symbol is converted on every call, unlike the popup definition, which is kept.
        return CoreConverter.createSymbol(mCorePopup.getSymbol());
    }

    /**
     * Gets the title for this popup.
     *
     * @return title of the popup.
     */
    public String getTitle() {
        return mCorePopup.getTitle();
    }

    /**
     * Constructs a popup for the given geo element.
     *
     * @param geoElement GeoElement to display
     */
    public Popup(GeoElement geoElement) {
        Preconditions.checkNotNull(geoElement, "geoElement");
        mGeoElement = geoElement;
        mCorePopup = createCorePopup(geoElement);
        setUpRequestables();
    }

    private static CorePopup createCorePopup(GeoElement geoElement) {
        Preconditions.checkNotNull(geoElement, "geoElement");
        CorePopup corePopup = CorePopup.fromGeoElement(GeoElementConverter.toCore(geoElement));
        return corePopup;
    }

    private static CorePopup createCorePopupWithDefinition(GeoElement geoElement,
            PopupDefinition popupDefinition) {
        Preconditions.checkNotNull(geoElement, "geoElement");
        // A null definition is handed to the core as null.
        return new CorePopup(GeoElementConverter.toCore(geoElement),
                popupDefinition != null ? popupDefinition.getInternal() : null);
    }

    // substitutes placeholders in the text unless there is nothing to substitute
    String formatText(String content) {
        // Null or empty content is returned unchanged without calling the core.
        if (StringUtils.isEmpty(content)) {
            return content;
        }

        return mCorePopup.substitute(content);
    }

    /**
     * Constructs a popup given a {@link GeoElement} and {@link PopupDefinition}.
     *
     * @param geoElement      {@link GeoElement} to display
     * @param popupDefinition object defines the popups
     */
    public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {
        Preconditions.checkNotNull(geoElement, "geoElement");
        mGeoElement = geoElement;
        mCorePopup = createCorePopupWithDefinition(geoElement, popupDefinition);
        setUpRequestables();
    }

}
