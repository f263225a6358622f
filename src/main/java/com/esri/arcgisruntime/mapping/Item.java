package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Base for items backed by a native item. Title and ID are cached on the Java side and kept in
 * step by their setters. All other properties are read from and written to the native item on
 * every call, so they always reflect its current state.
 */
public abstract class Item implements Loadable {
  private transient CoreItem mCoreItem;
  protected transient List<String> mTags;
  private String mTitle;
  private String mItemId;
  private List<String> mTypeKeywords;

  /**
   * This leaves mCoreItem null. Subclasses must call setCoreItem before any accessor is used.
   */
  public Item() {
  }

  public Item(CoreItem coreItem) {
    mCoreItem = coreItem;
  }

  protected void setCoreItem(CoreItem coreItem) {
    mCoreItem = coreItem;
  }

  public abstract CoreItem getInternal();

  /**
   * The native date is converted first and only then disposed, so the Calendar never reads a
   * released object. A null date skips disposal.
   */
  private Calendar convertDateTime(CoreDateTime date) {
    Calendar calendar = CoreConverter.convert(date);
    if (date != null) {
      date.dispose();
    }
    return calendar;
  }

  /**
   * Returns the item's access information.
   *
   * @return access information
   */
  public String getAccessInformation() {
    return mCoreItem.getAccessInformation();
  }

  /**
   * Returns the time and date at which the item was created.
   *
   * @return created time
   */
  public Calendar getCreated() {
    return convertDateTime(mCoreItem.getCreated());
  }

  /**
   * Returns the item's long form description.
   *
   * @return description
   */
  public String getDescription() {
    return mCoreItem.getDescription();
  }

  /**
   * Returns the extent ({@link com.esri.arcgisruntime.geometry.Envelope}) of the item.
   *
   * @see com.esri.arcgisruntime.geometry.Envelope
   * @return extent
   */
  public Envelope getExtent() {
    // A new Envelope wrapper is returned on every call.
    return Envelope.createFromInternal(mCoreItem.getExtent());
  }

  /**
   * Returns the item's ID.
   *
   * @return item ID
   */
  public String getItemId() {
    if (mItemId == null) {
      mItemId = mCoreItem.getItemId();
    }
    return mItemId;
  }

  /**
   * Returns the time and date at which the item was last modified.
   *
   * @return modified time
   */
  public Calendar getModified() {
    return convertDateTime(mCoreItem.getModified());
  }

  /**
   * Returns the name of the item.
   *
   * @return name of item
   */
  public String getName() {
    return mCoreItem.getName();
  }

  /**
   * Returns the item's short description to be displayed to users.
   *
   * @return snippet
   */
  public String getSnippet() {
    return mCoreItem.getSnippet();
  }

  /**
   * Returns the item's spatial reference name.
   *
   * @return spatial reference name
   */
  public String getSpatialReferenceName() {
    return mCoreItem.getSpatialReferenceName();
  }

  /**
   * Returns the list of tags describing the item.
   *
   * @return list of tags
   */
  public List<String> getTags() {
    // The tag list is created once and then reused. It is a view over the native vector, not a
    // snapshot.
    if (mTags == null) {
      mTags = new ListWrapper<>(mCoreItem.getTags());
    }
    return mTags;
  }

  /**
   * Returns the item's terms and conditions that are imposed when using or accessing the item.
   *
   * @return terms of use
   */
  public String getTermsOfUse() {
    return mCoreItem.getTermsOfUse();
  }

  /**
   * Returns the item's title.
   *
   * @return title
   */
  public String getTitle() {
    if (mTitle == null) {
      mTitle = mCoreItem.getTitle();
    }
    return mTitle;
  }

  /**
   * Returns the list of type keywords of the item.
   *
   * @return type keywords
   */
  public List<String> getTypeKeywords() {
    if (mTypeKeywords == null) {
      mTypeKeywords = new ListWrapper<>(mCoreItem.getTypeKeywords());
    }
    return mTypeKeywords;
  }

  /**
   * Set the item's access information.
   *
   * @param accessInformation
   *          Access information
   */
  public void setAccessInformation(String accessInformation) {
    mCoreItem.setAccessInformation(accessInformation);
  }

  /**
   * Set the item's description.
   *
   * @param description
   *          The description
   */
  public void setDescription(String description) {
    mCoreItem.setDescription(description);
  }

  /**
   * Sets the extent ({@link com.esri.arcgisruntime.geometry.Envelope}) of the item. The extent must have a spatial
   * reference defined.
   *
   * @see com.esri.arcgisruntime.geometry.Envelope
   * @param geometry
   *          Geometry of the extent
   */
  public void setExtent(Envelope geometry) {
    // A null extent or one without a spatial reference is rejected before reaching the native
    // item.
    Preconditions.checkNotNull(geometry, "extent");

    if (geometry.getSpatialReference() == null) {
      throw new IllegalArgumentException("extent must have a SpatialReference");
    }
    mCoreItem.setExtent(geometry.getInternal());
  }

  /**
   * Set the item's extent from WGS84 coordinates.
   *
   * @param xmin
   *          Minimum x coordinate of the extent.
   * @param ymin
   *          Minimum y coordinate of the extent.
   * @param xmax
   *          Maximum x coordinate of the extent.
   * @param ymax
   *          Maximum y coordinate of the extent.
   *
   * @deprecated use {@link #setExtent(Envelope)}
   */
  @Deprecated
  public void setExtent(double xmin, double ymin, double xmax, double ymax) {

    // Coordinates are always taken as WGS84, and the corners are reordered so argument order does
    // not matter. For example, (10, 5, -3, 20) gives min (-3, 5) and max (10, 20).
    SpatialReference sr = SpatialReferences.getWgs84();

    Point minPoint = new Point(Math.min(xmin, xmax),
        Math.min(ymin, ymax), sr);

    Point maxPoint = new Point(Math.max(xmin, xmax),
        Math.max(ymin, ymax), sr);

    Envelope envelope = new Envelope(minPoint, maxPoint);

    mCoreItem.setExtent(envelope.getInternal());
  }

  /**
   * Set the item's ID.
   *
   * @param itemId
   *          The item's id
   */
  protected void setItemId(String itemId) {
    // The cache is updated alongside the native item so getItemId() does not return a stale value.
    mItemId = itemId;
    mCoreItem.setItemId(itemId);
  }

  /**
   * Set the item's snippet.
   *
   * @param snippet
   *          The snippet
   */
  public void setSnippet(String snippet) {
    mCoreItem.setSnippet(snippet);
  }

  /**
   * Set the item's terms of use. The terms and conditions that are imposed when using or accessing the item.
   *
   * @param termsOfUse
   *          Terms of use
   */
  public void setTermsOfUse(String termsOfUse) {
    mCoreItem.setTermsOfUse(termsOfUse);
  }

  /**
   * Set the item's title.
   *
   * @param title
   *          Item's title
   */
  public void setTitle(String title) {
    // The title is validated before either the cache or the native item is changed. A rejected
    // title leaves both as they were.
    Preconditions.checkNotEmpty(title, "title");
    mTitle = title;
    mCoreItem.setTitle(title);
  }

  protected abstract InputStream fetchData() throws IOException;

  /**
   * Fetches the Item's data asynchronously.
   *
   * @return {@link ListenableFuture ListenableFuture<InputStream>} future, which returns an InputStream from which the
   *         data can be read.
   */
  public abstract ListenableFuture<InputStream> fetchDataAsync();

  /**
   * Fetches the thumbnail for a given Item asynchronously.
   *
   * @return listenable future for byte[]
   */
  public abstract ListenableFuture<byte[]> fetchThumbnailAsync();

  /**
   * Gets the byte[] for this Item's thumbnail.
   *
   * @return byte[] of the thumbnail
   */
  public abstract byte[] getThumbnailData();

  /**
   * Sets the byte[] for this Item's thumbnail.
   *
   * @param thumbnailData
   *          the thumbnail data
   */
  public abstract void setThumbnailData(byte[] thumbnailData);

  /**
   * Asynchronously updates the item's properties.
   *
   * @return {@link ListenableFuture<Void>} future, which returns nothing
   */
  public abstract ListenableFuture<Void> updateItemPropertiesAsync();
}
