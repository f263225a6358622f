package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.FeatureSubtype;
import com.esri.arcgisruntime.internal.jni.CoreSubtypeSublayer;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;

/** A sublayer that represents a single feature subtype.
 * <p>
 * Labels, scale range, opacity and renderer can be set on the sublayer itself.
 */
public final class SubtypeSublayer extends ArcGISSublayer {

  /**
   * The cache creates wrappers through this callback with register set to false, so the
   * constructor does not call register for them.
   */
  private static final WrapperCache.WrapperCallback<CoreSubtypeSublayer, SubtypeSublayer> WRAPPER_CALLBACK = sublayer -> new SubtypeSublayer(sublayer, false);
  private static final WrapperCache<CoreSubtypeSublayer, SubtypeSublayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreSubtypeSublayer mCoreSubtypeSublayer;

  private List<LabelDefinition> mLabelDefinitions;
  private FeatureSubtype mSubtype;

  /**
   * Creates a SubtypeSublayer wrapper for a given core sublayer.
   *
   * @param coreSubtypeSublayer The core SubtypeSublayer object.
   * @param register             Whether the wrapper is to be registered in {@link #WRAPPER_CACHE}.
   */
  private SubtypeSublayer(CoreSubtypeSublayer coreSubtypeSublayer, boolean register) {
    // Both the superclass and this class keep the same core object. getInternal returns it with
    // the narrower CoreSubtypeSublayer type.
    super(coreSubtypeSublayer);
    mCoreSubtypeSublayer = coreSubtypeSublayer;
    // This constructor is only reached through WRAPPER_CALLBACK, which always passes false, so
    // this branch does not run in the code here.
    if (register) {
      WRAPPER_CACHE.put(coreSubtypeSublayer, this);
    }
  }

  /**
   * Gets a SubtypeSublayer wrapper for a given core object.
   *
   * @param coreSubtypeSublayer The Core object that is the core SubtypeSublayer.
   * @return The cached SubtypeSublayer wrapper for the given core object, or null if the core object is null.
   */
  public static SubtypeSublayer createFromInternal(CoreSubtypeSublayer coreSubtypeSublayer) {
    return coreSubtypeSublayer != null ? WRAPPER_CACHE.get(coreSubtypeSublayer) : null;
  }

  @Override
  public ArcGISSublayer copy() {
    // Clone the core object first. Wrapping the new core through the cache gives the copy its own
    // wrapper, and copyTo then carries over the state held by the base class.
    CoreSubtypeSublayer coreCopySubtypeSublayer = (CoreSubtypeSublayer) mCoreSubtypeSublayer.clone();
    SubtypeSublayer subtypeSublayerCopy = SubtypeSublayer.createFromInternal(coreCopySubtypeSublayer);
    super.copyTo(subtypeSublayerCopy);
    return subtypeSublayerCopy;
  }

  /**
   * Gets the label definitions defined on this object.
   *
   * @return list of label definitions
   */
  public List<LabelDefinition> getLabelDefinitions() {
    // Built on the first call only. Every later call returns the same list object.
    if (mLabelDefinitions == null) {
      mLabelDefinitions = new ListWrapper<>(mCoreSubtypeSublayer.getLabelDefinitions());
    }
    return mLabelDefinitions;
  }

  /**
   * Gets the subtype associated with this object.
   *
   * @return subtype sublayer grouping
   */
  public FeatureSubtype getSubtype() {
    // Cached after the first call. If createFromInternal gives null, the core is asked again on
    // the next call.
    if (mSubtype == null) {
      mSubtype = FeatureSubtype.createFromInternal(mCoreSubtypeSublayer.getSubtype());
    }
    return mSubtype;
  }

  /**
   * Sets whether labels are displayed.
   *
   * @param enabled whether the labels should be displayed
   */
  public void setLabelsEnabled(boolean enabled) {
    mCoreSubtypeSublayer.setLabelsEnabled(enabled);
  }

  /**
   * Sets the maximum scale at which this sublayer is visible.
   *
   * @param scale maximum scale
   */
  public void setMaxScale(double scale) {
    mCoreSubtypeSublayer.setMaxScale(scale);
  }

  /**
   * Sets the minimum scale at which this sublayer is visible.
   *
   * @param scale minimum scale
   */
  public void setMinScale(double scale) {
    mCoreSubtypeSublayer.setMinScale(scale);
  }

  /**
   * Sets the opacity of features and symbols in the sublayer.
   *
   * Opacity varies between {@code 0} and {@code 1}, where {@code 0} means the sublayer is transparent and {@code 1}
   * means opaque.
   *
   * @param opacity the opacity, between 0 (transparent) and 1 (opaque) of features and symbols of the sublayer
   */
  public void setOpacity(float opacity) {
    // Rejects values outside 0 to 1 before the core sees them. For example, 1.5 fails the check.
    Preconditions.checkRange(opacity, "opacity", 0.0, 1.0);
    mCoreSubtypeSublayer.setOpacity(opacity);
  }

  /**
   * Sets the renderer used to draw the features of this sublayer.
   *
   * @param sublayerRenderer the renderer
   */
  @Override
  public void setRenderer(Renderer sublayerRenderer) {
    // The base class records the renderer first, so its getter matches what the core is given. A
    // null renderer is passed to the core as null.
    super.setRenderer(sublayerRenderer);
    mCoreSubtypeSublayer.setRenderer(sublayerRenderer != null ? sublayerRenderer.getInternal() : null);
  }

  /**
   * Gets core object associated with this object.
   *
   * @return core object
   */
  @Override
  public CoreSubtypeSublayer getInternal() {
    return mCoreSubtypeSublayer;
  }
}
