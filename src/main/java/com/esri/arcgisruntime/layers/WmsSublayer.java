package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.support.layers.LayerContentHelper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreWMSSublayer;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * A sublayer of a WMS layer.
 *
 * @see WmsLayer
 */
public final class WmsSublayer implements LayerContent {

    private final CoreWMSSublayer mCoreWmsSublayer;
    private WmsLayerInfo mWmsLayerInfo;
    /**
     * Shared LayerContent behaviour such as visibility, legend, name and sublayer contents is
     * delegated to this helper. The helper is built over the same core object.
     */
    private final LayerContentHelper mLayerContentInner;

    private WmsSublayer(CoreWMSSublayer coreWmsSublayer) {
        mCoreWmsSublayer = coreWmsSublayer;
        // This reads mCoreWmsSublayer, so it must stay after the assignment above, or the helper
        // would receive null.
        mLayerContentInner = new LayerContentHelper(this, mCoreWmsSublayer);
    }

    /**
     * Creates a {@link WmsSublayer} wrapping the given internal {@link CoreWMSSublayer} object.
     *
     * @param coreWmsSublayer the internal object to wrap.
     * @return a new {@link WmsSublayer} object.
     */
    public static WmsSublayer createFromInternal(CoreWMSSublayer coreWmsSublayer) {
        // No wrapper cache is used here. Each call returns a new WmsSublayer, so two calls on the
        // same core object give distinct wrappers, each with its own info cache.
        return new WmsSublayer(coreWmsSublayer);
    }

    /**
     * Tells whether the visibility of this sublayer can be changed.
     *
     * @return {@code true} if the visibility of the sublayer can be changed; {@code false} otherwise.
     */
    @Override
    public boolean canChangeVisibility() {
        return mLayerContentInner.canChangeVisibility();
    }

    /**
     * Tells whether this sublayer can be shown in a legend.
     *
     * @return {@code true} if a sublayer can be shown in a legend; else {@code false}.
     */
    @Override
    public boolean canShowInLegend() {
        return mLayerContentInner.canShowInLegend();
    }

    /**
     * Fetches an asynchronous task with a list of legend information items for this sublayer.
     *
     * @return a ListenableFuture with a list of LegendInfo objects for this sublayer
     */
    @Override
    public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
        return mLayerContentInner.fetchLegendInfosAsync();
    }

    /**
     * Gets the currently applied style of the sublayer.
     *
     * @return the currently applied style of the sublayer.
     * @see #setCurrentStyle(String)
     */
    public String getCurrentStyle() {
        return mCoreWmsSublayer.getCurrentStyle();
    }

    /**
     * Returns the wrapped core object, the same one given to createFromInternal.
     */
    public CoreWMSSublayer getInternal() {
        return mCoreWmsSublayer;
    }

    /**
     * Gets the name of the sublayer.
     *
     * @return the name of the sublayer.
     */
    @Override
    public String getName() {
        return mLayerContentInner.getName();
    }

    @Override
    public ListenableList<LayerContent> getSubLayerContents() {
        return mLayerContentInner.getSubLayerContents();
    }

    /**
     * Gets the information for the sublayer. The information is cached after the first call.
     *
     * @return the information for the sublayer.
     */
    public WmsLayerInfo getSublayerInfo() {
        // The core info is wrapped only once. Later calls return the same WmsLayerInfo instance
        // without asking the core object again.
        if (mWmsLayerInfo == null) {
            mWmsLayerInfo = WmsLayerInfo.createFromInternal(mCoreWmsSublayer.getSublayerInfo());
        }
        return mWmsLayerInfo;
    }

    /**
     * A boolean representing if the layer content is currently visible.
     *
     * @return {@code true} if the layer content is visible; {@code false} otherwise.
     */
    @Override
    public boolean isVisible() {
        return mLayerContentInner.isVisible();
    }

    /**
     * Tells whether this layer content is visible at the given scale.
     *
     * @param scale the scale to check.
     * @return {@code true} if this layer content is visible at the given scale;
     * {@code false} otherwise.
     */
    @Override
    public boolean isVisibleAtScale(double scale) {
        return mLayerContentInner.isVisibleAtScale(scale);
    }

    /**
     * Sets whether this sublayer can be shown in a legend.
     *
     * @param canShowInlegend whether a sublayer can be shown in a legend.
     */
    @Override
    public void setCanShowInLegend(boolean canShowInlegend) {
        mLayerContentInner.setCanShowInLegend(canShowInlegend);
    }

    /**
     * Sets the current style of the sublayer.
     *
     * @param styleName the name of the style
     * @see #getCurrentStyle()
     */
    public void setCurrentStyle(String styleName) {
        // Null is rejected here, before it reaches the core object. An empty name is passed
        // through unchanged.
        Preconditions.checkNotNull(styleName, "styleName");
        mCoreWmsSublayer.setCurrentStyle(styleName);
    }

    /**
     * Set the sublayer's visibility.
     *
     * @param visible whether the sublayer is visible
     */
    @Override
    public void setVisible(boolean visible) {
        mLayerContentInner.setVisible(visible);
    }
}
