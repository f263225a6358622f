package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Attachment information, including data, MIME type and name.
 */
public final class Attachment {

  /**
   * Core object this wrapper delegates to. This class never disposes it.
   */
  private final CoreAttachment mCoreAttachment;

  private Attachment(CoreAttachment coreAttachment) {
    mCoreAttachment = coreAttachment;
  }

  /**
   * Null in gives null out.
   */
  public static Attachment createFromInternal(CoreAttachment coreAttachment) {
    return coreAttachment != null ? new Attachment(coreAttachment) : null;
  }

  /**
   * Returns ID of the attachment.
   *
   * @return ID of the attachment
   */
  public long getId() {
    return mCoreAttachment.getId();
  }

  /**
   * Returns size of the attachment.
   *
   * @return size of the attachment
   */
  public long getSize() {
    return mCoreAttachment.getSize();
  }

  /**
   * Returns name of the attachment.
   *
   * @return name of the attachment
   */
  public String getName() {
    return mCoreAttachment.getName();
  }

  /**
   * Returns MIME type.
   *
   * @return MIME type of the attachment
   */
  public String getContentType() {
    return mCoreAttachment.getContentType();
  }

  /**
   * Returns if the data for this attachment has already been fetched.
   *
   * @return true if the data has been fetched
   */
  public boolean hasFetchedData() {
    return mCoreAttachment.hasFetchedData();
  }

  /**
   * Returns an input stream of the attachment data, fetching it if necessary.
   *
   * @return a future whose result is a stream over the attachment bytes
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    // Each call starts a new fetch task. The whole buffer is held in memory, and the
    // ByteArrayInputStream needs no closing to release anything.
    return new CoreTaskFuture<InputStream>(mCoreAttachment.fetchData()) {
      @Override
      protected InputStream convertResult(CoreElement coreElement) {
        return new ByteArrayInputStream(coreElement.getBuffer());
      }
    };
  }

  public CoreAttachment getInternal() {
    return mCoreAttachment;
  }
}
