/*
 * Wraps a native spatial reference and answers most queries by delegating to it, but answers the
 * ids, and any text given at creation, from Java fields. Each create method builds the native
 * object first and then records its ids, while createFromInternal wraps an existing native object
 * without text. Equality and hashing use the ids when a horizontal id is set and fall back to
 * well-known text otherwise.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

/**
 * A spatial reference: the coordinate system of a geometry, named by its well-known id (wkid) and optionally a
 * vertical id, or by its well-known text. Wraps a native CoreSpatialReference, created when the reference is made.
 */
public final class SpatialReference {

  private final CoreSpatialReference mCoreSpatialReference;
  /**
   * The ids and text given at creation are kept in Java, so they read back as given. A reference that wraps a native
   * one reads them from it.
   */
  private final int mWkid;
  /**
   * Zero whenever create(int) was used, or when the native object reports no vertical id.
   */
  private final int mVerticalWkid;
  private final String mWkText;
  private Unit mUnit;

  private SpatialReference(CoreSpatialReference coreSpatialReference, int wkid, int verticalWkid, String wkText) {
    mCoreSpatialReference = coreSpatialReference;
    mWkid = wkid;
    mVerticalWkid = verticalWkid;
    mWkText = wkText;
  }

  /**
   * Creates a spatial reference from a well-known id.
   *
   * @param wkid the well-known id of the horizontal coordinate system
   * @return the spatial reference
   */
  public static SpatialReference create(int wkid) {
    // Stores a vertical id of 0 and no text; for example create(4326) keeps wkid 4326 and vertical
    // 0, and leaves hasVertical and getWKText to the native object.
    return new SpatialReference(new CoreSpatialReference(wkid), wkid, 0, null);
  }

  /**
   * Creates a spatial reference from a horizontal and a vertical well-known id.
   *
   * @param wkid the well-known id of the horizontal coordinate system
   * @param verticalWkid the well-known id of the vertical coordinate system
   * @return the spatial reference
   */
  public static SpatialReference create(int wkid, int verticalWkid) {
    return new SpatialReference(new CoreSpatialReference(wkid, verticalWkid), wkid, verticalWkid, null);
  }

  /**
   * Creates a spatial reference from well-known text.
   *
   * @param wkText the well-known text
   * @return the spatial reference
   * @throws IllegalArgumentException if wkText is null or empty
   */
  public static SpatialReference create(String wkText) {
    // Checked before any native object is made, so an empty string never reaches the native
    // constructor.
    if (wkText == null || wkText.isEmpty()) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null or empty", "wkText"));
    }
    CoreSpatialReference coreSpatialReference = new CoreSpatialReference(wkText);
    // The ids are read back from the native object, so a reference made from text still compares
    // by wkid in equals when the native object reports one.
    return new SpatialReference(coreSpatialReference, coreSpatialReference.getWKID(),
        coreSpatialReference.getVerticalWKID(), wkText);
  }

  /**
   * Internal helper method to create a spatial reference wrapping the given native one.
   *
   * @param coreSpatialReference the native spatial reference
   * @return the spatial reference, or null if coreSpatialReference is null
   */
  public static SpatialReference createFromInternal(CoreSpatialReference coreSpatialReference) {
    if (coreSpatialReference == null) {
      return null;
    }
    return new SpatialReference(coreSpatialReference, coreSpatialReference.getWKID(),
        coreSpatialReference.getVerticalWKID(), null);
  }

  /**
   * Gets the well-known id of the horizontal coordinate system, or 0 if there is none.
   *
   * @return the well-known id
   */
  public int getWkid() {
    return mWkid;
  }

  /**
   * Gets the well-known id of the vertical coordinate system, or 0 if there is none.
   *
   * @return the vertical well-known id
   */
  public int getVerticalWkid() {
    return mVerticalWkid;
  }

  /**
   * Gets the well-known text of the spatial reference.
   *
   * @return the well-known text
   */
  public String getWKText() {
    // Text given to create(String) is returned exactly as passed; otherwise the native object's
    // text is read on each call.
    return mWkText != null ? mWkText : mCoreSpatialReference.getWKText();
  }

  /**
   * Indicates whether the spatial reference has a vertical coordinate system.
   *
   * @return true if there is a vertical coordinate system
   */
  public boolean hasVertical() {
    // A stored vertical id answers without a native call; when 0 is stored, the native object
    // decides.
    return mVerticalWkid != 0 || mCoreSpatialReference.getHasVertical();
  }

  /**
   * Indicates whether the spatial reference is geographic.
   *
   * @return true if geographic
   */
  public boolean isGeographic() {
    return mCoreSpatialReference.isGeographic();
  }

  /**
   * Indicates whether the spatial reference is projected.
   *
   * @return true if projected
   */
  public boolean isProjected() {
    return mCoreSpatialReference.isProjected();
  }

  /**
   * Indicates whether the spatial reference can wrap around the date line.
   *
   * @return true if pannable
   */
  public boolean isPannable() {
    return mCoreSpatialReference.isPannable();
  }

  /**
   * Gets the base geographic spatial reference of this spatial reference.
   *
   * @return the base geographic spatial reference
   */
  public SpatialReference getBaseGeographic() {
    // Makes a new wrapper on each call, and returns null when the native object has no base
    // geographic reference.
    return createFromInternal(mCoreSpatialReference.getBaseGeographic());
  }

  /**
   * Gets the unit of the spatial reference: an angular unit for a geographic one, a linear unit for a projected one.
   *
   * @return the unit
   */
  public Unit getUnit() {
    if (mUnit == null) {
      // A null or unrecognised native unit leaves the cache null, so the native object is asked
      // again on the next call.
      mUnit = Unit.createFromInternal(mCoreSpatialReference.getUnit());
    }
    return mUnit;
  }

  /**
   * Serializes the spatial reference to JSON.
   *
   * @return the JSON string
   */
  public String toJson() {
    return mCoreSpatialReference.toJSON();
  }

  /**
   * Creates a spatial reference from JSON.
   *
   * @param json the JSON string
   * @return the spatial reference
   */
  public static SpatialReference fromJson(String json) {
    return createFromInternal(CoreSpatialReference.fromJSON(json));
  }

  /**
   * Internal helper method to get the native spatial reference.
   *
   * @return the native spatial reference
   */
  public CoreSpatialReference getInternal() {
    return mCoreSpatialReference;
  }

  /**
   * Two spatial references are equal when both well-known ids match (horizontal and vertical), or, for references
   * without a well-known id, when their well-known text matches.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SpatialReference)) {
      return false;
    }
    SpatialReference other = (SpatialReference) obj;
    // Ids win as soon as either side has a horizontal id, so references from different text with
    // the same native ids are equal, and a wkid 3857 reference never equals one with wkid 0.
    if (mWkid != 0 || other.mWkid != 0) {
      return mWkid == other.mWkid && mVerticalWkid == other.mVerticalWkid;
    }
    String text = getWKText();
    // Text is compared only when both wkids are 0; a null text on this side gives false.
    return text != null && text.equals(other.getWKText());
  }

  @Override
  public int hashCode() {
    // Matches equals, since equal references with a horizontal id share both ids; for example wkid
    // 4326 with vertical 0 hashes to 31 * 4326 + 0 = 134106.
    if (mWkid != 0) {
      return 31 * mWkid + mVerticalWkid;
    }
    String text = getWKText();
    // Both wkids are 0 here, so equals compared text, and equal text gives equal hashes; null text
    // hashes to 0.
    return text != null ? text.hashCode() : 0;
  }
}
