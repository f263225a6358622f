package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreUtilityElement;

import java.util.UUID;

/** Represents an element in a utility network.
 */
public final class UtilityElement {

  /**
   * This wrapper has no cache, unlike the asset classes; each createFromInternal call builds a new
   * one.
   */
  private final CoreUtilityElement mCoreUtilityElement;
  private UtilityTerminal mUtilityTerminal;

  private UtilityElement(CoreUtilityElement internal) {
    mCoreUtilityElement = internal;
  }

  /**
   * Creates an instance of UtilityElement.
   * @param internal utility element
   * @return UtilityElement
   */
  public static UtilityElement createFromInternal(CoreUtilityElement internal) {
    // Two calls with the same core element return distinct wrappers, so == between them is false.
    return internal != null ? new UtilityElement(internal) : null;
  }

  /**
   * Gets the asset group for the utility element.
   *
   * @return asset group for the utility element
   */
  public UtilityAssetGroup getAssetGroup() {
    // Not cached. Each call asks the core, and a null core group comes back as null.
    return UtilityAssetGroup.createFromInternal(mCoreUtilityElement.getAssetGroup());
  }

  /**
   * Gets the asset type for the utility element.
   *
   * @return type of the feature modeled by the utility element
   */
  public UtilityAssetType getAssetType() {
    return UtilityAssetType.createFromInternal(mCoreUtilityElement.getAssetType());
  }

  /**
   * Gets the fraction along edge for edge feature.
   *
   * @return fraction along edge as fraction of 1.0
   */
  public double getFractionAlongEdge() {
    return mCoreUtilityElement.getFractionAlongEdge();
  }

  /**
   * Gets the global ID for the utility element.
   *
   * @return GlobalID for the utility element
   */
  public UUID getGlobalId() {
    return CoreConverter.convert(mCoreUtilityElement.getGlobalId());
  }

  /**
   * Gets the underlying CoreUtilityElement SDK object.
   *
   * @return underlying CoreUtilityElement SDK object
   */
  public CoreUtilityElement getInternal() {
    return mCoreUtilityElement;
  }

  /**
   * Gets the network source for the utility element.
   *
   * @return network source for the utility element
   */
  public UtilityNetworkSource getNetworkSource() {
    return UtilityNetworkSource.createFromInternal(mCoreUtilityElement.getNetworkSource());
  }

  /**
   * Gets the object ID of the utility element.
   *
   * @return object ID of the utility element
   */
  public long getObjectId() {
    return mCoreUtilityElement.getObjectId();
  }

  /**
   * Gets the terminal for a utility element.
   *
   * @return terminal for a utility element
   */
  public UtilityTerminal getTerminal() {
    // A null terminal is not cached, so the core is asked again on each call until one exists.
    if (mUtilityTerminal == null) {
      mUtilityTerminal = UtilityTerminal.createFromInternal(mCoreUtilityElement.getTerminal());
    }
    return mUtilityTerminal;
  }

  /**
   * Indicates whether the element is a valid element.
   *
   * @return true if the element is a valid element, false otherwise
   */
  public boolean isValid() {
    return mCoreUtilityElement.isValid();
  }

  /**
   * Sets the fraction along edge.
   *
   * @param value fraction along edge as fraction of 1.0
   * @throws IllegalArgumentException when value is out of the range of 0 to 1
   */
  public void setFractionAlongEdge(double value) {
    // The range check comes before the core call, so a rejected value leaves the element
    // unchanged. For example, 0.5 means halfway along the edge.
    Preconditions.checkRange(value, "fractionAlongEdge", 0.0, 1.0);
    mCoreUtilityElement.setFractionAlongEdge(value);
  }

  /**
   * Sets the terminal for a utility element.
   *
   * @param utilityTerminal the terminal for a utility element
   */
  public void setTerminal(UtilityTerminal utilityTerminal) {
    // The field and the core are updated together, so getTerminal returns this value without
    // re-reading the core. Passing null clears both.
    mUtilityTerminal = utilityTerminal;
    mCoreUtilityElement.setTerminal(utilityTerminal != null ? utilityTerminal.getInternal() : null);
  }
}
