package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapItemInfo;

import java.util.List;

/**
 * Text fields read and write through to the core object; only the tags list and the encoded
 * thumbnail are cached here.
 */
public final class OfflineMapItemInfo {
  private CoreOfflineMapItemInfo mCoreOfflineMapItemInfo;
  // cached wrapper around the core tags list
  private List<String> mTags;
  // cached encoded thumbnail bytes
  private byte[] mThumbnailData;

  /**
   * This starts from a fresh core item info, which supplies the default values.
   */
  public OfflineMapItemInfo() {
    this(new CoreOfflineMapItemInfo());
  }

  private OfflineMapItemInfo(CoreOfflineMapItemInfo coreOfflineMapItemInfo) {
    mCoreOfflineMapItemInfo = coreOfflineMapItemInfo;
  }

  /**
   * Creates an OfflineMapItemInfo from internal CoreOfflineMapItemInfo.
   * 
   * @param coreOfflineMapItemInfo the internal CoreOfflineMapItemInfo object
   * @return new OfflineMapItemInfo object
   */
  public static OfflineMapItemInfo createFromInternal(CoreOfflineMapItemInfo coreOfflineMapItemInfo) {
    // A null core object maps to null.
    return coreOfflineMapItemInfo != null ? new OfflineMapItemInfo(coreOfflineMapItemInfo) : null;
  }

  /**
   * Gets the item information access information.
   * 
   * @return the access information of generated offline map
   */
  public String getAccessInformation() {
    return mCoreOfflineMapItemInfo.getAccessInformation();
  }

  /**
   * Gets the item information description.
   * 
   * @return a description of the generated offline map
   */
  public String getDescription() {
    return mCoreOfflineMapItemInfo.getDescription();
  }

  /**
   * Gets an OfflineMapItemInfo object as internal CoreOfflineMapItemInfo.
   * 
   * @return the internal CoreOfflineMapItemInfo object
   */

  public CoreOfflineMapItemInfo getInternal() {
    return mCoreOfflineMapItemInfo;
  }

  /**
   * Gets the item information snippet.
   * 
   * @return a brief snippet description of generated offline map
   */
  public String getSnippet() {
    return mCoreOfflineMapItemInfo.getSnippet();
  }

  /**
   * Gets the offline map item information tags.
   * 
   * @return tags identifying the content of the generated offline map
   */
  public List<String> getTags() {
    // The wrapper is created once, so every call returns the same List instance over the core
    // tags.
    if (mTags == null)
      // wrap the core string list as a Java string list
      mTags = new ListWrapper<String>(mCoreOfflineMapItemInfo.getTags());
    return mTags;
  }

  /**
   * Gets the item information terms of use.
   * 
   * @return the terms of use for the generated offline map
   */
  public String getTermsOfUse() {
    return mCoreOfflineMapItemInfo.getTermsOfUse();
  }

  /**
   * Gets the item information thumbnailData, an image representing the map.
   * 
   * @return thumbnailData image representing generated offline map
   */
  public byte[] getThumbnailData() {
    // Once bytes are cached they are returned without consulting the core again.
    if (mThumbnailData == null) {
      CoreImage coreImage = mCoreOfflineMapItemInfo.getThumbnail();
      // With no thumbnail in the core, the cache stays null, so each later call asks the core
      // again.
      if (coreImage != null) {
        // store the encoded image bytes, then dispose the CoreImage
        mThumbnailData = ImageConverter.toEncodedBytes(coreImage);
        // Only the encoded bytes are kept, so the CoreImage is released as soon as they exist.
        coreImage.dispose();
      }
    }
    return mThumbnailData;
  }

  /**
   * Gets the offline map information title.
   * 
   * @return the title of generated offline map
   */
  public String getTitle() {
    return mCoreOfflineMapItemInfo.getTitle();
  }

  /**
   * Sets the item information access information.
   * 
   * @param accessInformation of generated offline map
   */
  public void setAccessInformation(String accessInformation) {
    // The string setters accept null and pass it to the core object without a check.
    mCoreOfflineMapItemInfo.setAccessInformation(accessInformation);
  }

  /**
   * Sets the item information description.
   * 
   * @param description of generated offline map
   */
  public void setDescription(String description) {
    mCoreOfflineMapItemInfo.setDescription(description);
  }

  /**
   * Sets the item information snippet, a brief summary of the item.
   * 
   * @param snippet brief description of generated offline map
   */
  public void setSnippet(String snippet) {
    mCoreOfflineMapItemInfo.setSnippet(snippet);
  }

  /**
   * Sets the item information terms of use.
   * @param termsOfUse use restrictions for generated offline map
   */
  public void setTermsOfUse(String termsOfUse) {
    mCoreOfflineMapItemInfo.setTermsOfUse(termsOfUse);
  }

  /**
   * Sets the item thumbnail data.
   * 
   * @param thumbnailData encoded thumbnail image
   */
  public void setThumbnailData(byte[] thumbnailData) {
    // Null and zero-length arrays are rejected before the cache or the core object is touched.
    Preconditions.checkNotEmpty(thumbnailData, "thumbnailData");
    // The caller's array is stored as is, so getThumbnailData returns that same array.
    mThumbnailData = thumbnailData;
    mCoreOfflineMapItemInfo.setThumbnail(new CoreImage(thumbnailData));
  }

  /**
   * Sets the item information title.
   * 
   * @param title  the title of generated offline map
   */
  public void setTitle(String title) {
    mCoreOfflineMapItemInfo.setTitle(title);
  }
} // OfflineMapItemInfo
