package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.RequestCallback;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A Feature in a {@linkplain ArcGISFeatureTable}.
 */
public final class ArcGISFeature extends Feature implements Loadable, AutoCloseable {

  /**
   * Core object this wrapper owns. close() disposes it, and every public member except close()
   * refuses to use it afterwards.
   */
  private final CoreArcGISFeature mCoreArcGISFeature;
  private final LoadableHelper mLoadableInner;
  private FeatureSubtype mFeatureSubtype;

  /**
   * Atomic so that concurrent close() calls dispose the core object at most once and every later
   * check sees the closed state.
   */
  private final AtomicBoolean mIsClosed = new AtomicBoolean(false);

  /**
   * Held in a field so that the same callback instance given to the loadable helper stays
   * reachable for the life of this feature. It routes each core request to onRequestRequired.
   */
  private final RequestCallback mCoreRequestRequiredCallbackListener = new RequestCallback() {
    @Override
    public void handle(CoreRequest coreRequest) {
      onRequestRequired(coreRequest);
    }
  };

  /**
   * Private: instances come only from createFromInternal, which never wraps a null core object.
   */
  private ArcGISFeature(CoreArcGISFeature coreArcGISFeature) {
    super(coreArcGISFeature);
    mCoreArcGISFeature = coreArcGISFeature;
    mLoadableInner = new LoadableHelper(this, mCoreArcGISFeature, mCoreRequestRequiredCallbackListener::handle);
  }

  /**
   * Null in gives null out, so core results that may be absent can be passed straight through.
   */
  public static ArcGISFeature createFromInternal(CoreArcGISFeature coreArcGISFeature) {
    return coreArcGISFeature != null ? new ArcGISFeature(coreArcGISFeature) : null;
  }

  /**
   * Fetches the attachments of this feature. Use {@linkplain #canEditAttachments} to determine whether or not
   * attachments can be edited.
   * <p>
   * When using the result of this method, check the attachment's {@linkplain Attachment#hasFetchedData()
   * hasFetchedData} property to determine whether the data has been fetched - if not use
   * {@linkplain Attachment#fetchDataAsync()} to get the data.
   *
   * @return a future whose result is the list of attachments of this feature
   */
  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {
    // The closed check comes before the core call, so a closed feature fails with
    // IllegalStateException instead of reaching a disposed core object.
    checkIsDisposed();
    return new CoreTaskFuture<List<Attachment>>(mCoreArcGISFeature.fetchAttachments()) {
      @Override
      protected List<Attachment> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  /**
   * Adds the provided data as an attachment to this feature.
   *
   * @param name the name for the new attachment
   * @param contentType the content type for the new attachment
   * @param data the byte array for the new attachment
   * @return a future that is done when the add attachment operation has completed. The future result is the new
   * attachment
   */
  public ListenableFuture<Attachment> addAttachmentAsync(byte[] data, String contentType, String name) {
    checkIsDisposed();

    // The core call takes name, contentType, data, the reverse of this method's parameter order.
    CoreTask coreTask = mCoreArcGISFeature.addAttachment(name, contentType, data);
    return new CoreTaskFuture<Attachment>(coreTask) {
      @Override
      protected Attachment convertResult(CoreElement coreElement) {
        return Attachment.createFromInternal(coreElement.getAttachment());
      }
    };
  }

  /**
   * Removes a {@linkplain #relateFeature relationship defined with another feature}.
   *
   * @param feature the feature on the other end of the relationship to undo
   */
  public void unrelateFeature(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");

    checkIsDisposed();

    // getInternal() on the other feature throws if that feature is closed. Caches are cleared only
    // after the core call returns, so a throwing call leaves both caches as they were.
    mCoreArcGISFeature.unrelateFeature(feature.getInternal());

    // clear the cached attribute maps of both features
    clearAttributeMap();
    feature.clearAttributeMap();
  }

  /**
   * Relates this feature with {@code feature}, creating a relationship between the two.
   *
   * @param feature the feature to relate to
   */
  public void relateFeature(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");

    checkIsDisposed();

    mCoreArcGISFeature.relateFeature(feature.getInternal());

    // clear the cached attribute maps of both features
    clearAttributeMap();
    feature.clearAttributeMap();
  }

  /**
   * Relates this feature with {@code feature} using the given relationship, creating a relationship between the two.
   *
   * @param feature the feature to relate to
   * @param relationshipInfo the relationship from this feature to {@code feature}, may be null
   */
  public void relateFeature(ArcGISFeature feature, RelationshipInfo relationshipInfo) {
    Preconditions.checkNotNull(feature, "feature");

    checkIsDisposed();

    // A null relationshipInfo is forwarded to the core as null rather than rejected.
    mCoreArcGISFeature.relateFeature(feature.getInternal(), relationshipInfo != null ? relationshipInfo.getInternal() : null);

    // clear the cached attribute maps of both features
    clearAttributeMap();
    feature.clearAttributeMap();
  }

  /**
   * Deletes an attachment from this feature.
   *
   * @param attachment the attachment to delete
   */
  public ListenableFuture<Void> deleteAttachmentAsync(Attachment attachment) {
    Preconditions.checkNotNull(attachment, "attachment");

    checkIsDisposed();

    CoreTask coreTask = mCoreArcGISFeature.deleteAttachment(attachment.getInternal());
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Deletes several attachments from this feature.
   *
   * @param attachments the attachments to delete
   */
  public ListenableFuture<Void> deleteAttachmentsAsync(Iterable<Attachment> attachments) {

    Preconditions.checkNotNull(attachments, "attachments");
    checkIsDisposed();

    // Each element is converted into the core vector before the task starts, so later changes to
    // the Iterable do not affect this delete.
    CoreVector coreAttachments = ArrayConverter.toCoreVector(attachments, Attachment.class);
    CoreTask coreTask = mCoreArcGISFeature.deleteAttachments(coreAttachments);
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Update an existing attachment with new name, content type or data.
   *
   * @param attachment the existing attachment to update
   * @param newName the new name of the attachment
   * @param newContentType the new content type of the attachment
   * @param newData the new data of the attachment
   */
  public ListenableFuture<Void> updateAttachmentAsync(Attachment attachment, byte[] newData, String newContentType,
      String newName) {
    Preconditions.checkNotNull(attachment, "attachment");
    // Only the attachment and the data are required. newName and newContentType are passed to the
    // core as given, null included, in reverse order to this method's parameters.
    Preconditions.checkNotNull(newData, "data");
    checkIsDisposed();

    CoreTask coreTask = mCoreArcGISFeature.updateAttachment(attachment.getInternal(), newName, newContentType, newData);
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Returns true if this feature's feature table supports attachment edits.
   *
   * @return true if this feature's feature table supports attachment edits
   */
  public boolean canEditAttachments() {
    checkIsDisposed();

    return (mCoreArcGISFeature.canEditAttachments());
  }

  // Determines whether this feature can update its geometry
  public boolean canUpdateGeometry() {
    checkIsDisposed();
    return (mCoreArcGISFeature.canUpdateGeometry());
  }

  /**
   * The feature subtype of this feature.
   *
   * @see ArcGISFeatureTable#getFeatureSubtypes()
   */
  public FeatureSubtype getFeatureSubtype() {
    checkIsDisposed();

    // Cached after the first non-null result. A null result is fetched again on every call.
    if (mFeatureSubtype == null) {
      mFeatureSubtype = CoreConverter.convert(mCoreArcGISFeature.getFeatureSubtype());
    }
    return mFeatureSubtype;
  }

  /**
   * The feature table for the feature.
   *
   * @return the feature table associated with the feature
   */
  @Override
  public ArcGISFeatureTable getFeatureTable() {
    checkIsDisposed();
    // Same caching rule as the subtype: once non-null, the table is never looked up again for this
    // feature.
    if (mArcGISFeatureTable == null) {
      mArcGISFeatureTable = ((ArcGISFeatureTable) CoreConverter.convert(mCoreArcGISFeature.getFeatureTable()));
    }
    return mArcGISFeatureTable;
  }

  /**
   * All Loadable members run the closed check before delegating, so after close() each of them
   * throws IllegalStateException.
   */
  @Override
  public void loadAsync() {
    checkIsDisposed();
    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    checkIsDisposed();
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    checkIsDisposed();
    mLoadableInner.cancelLoad();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    checkIsDisposed();
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    checkIsDisposed();
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    checkIsDisposed();
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    checkIsDisposed();
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    checkIsDisposed();
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    checkIsDisposed();
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Throws as soon as close() has begun, even while the core object is still being disposed.
   */
  @Override
  protected void checkIsDisposed() {
    if (mIsClosed.get()) {
      throw new IllegalStateException("This ArcGISFeature has been closed.");
    }
  }

  /**
   * Guarded too, so passing a closed feature to a table query or relate call fails here with
   * IllegalStateException.
   */
  @Override
  public CoreArcGISFeature getInternal() {
    checkIsDisposed();
    return mCoreArcGISFeature;
  }

  @Override
  public void close() {
    // compareAndSet makes close idempotent: only the first call disposes the core object, and
    // later calls do nothing.
    if (mIsClosed.compareAndSet(false, true)) {
      mCoreArcGISFeature.dispose();
    }
  }

  /**
   * Refreshes the object ID of this feature.
   *
   * @return the result reported by the internal refresh
   */
  @Deprecated
  public boolean refreshObjectId() {
    // The cache is cleared before the refresh, so no attribute value read before it can be
    // returned afterwards.
    checkIsDisposed();
    // invalidate cached attribute map
    clearAttributeMap();
    boolean objectIdChanged = mCoreArcGISFeature.refreshObjectId();
    return objectIdChanged;
  }

  // Handles a request required by the loadable core, using the feature table as remote resource where possible
  private void onRequestRequired(CoreRequest coreRequest) {
    // getFeatureTable() runs the closed check, so a request arriving after close() throws here. A
    // table that is a RemoteResource handles the request. Otherwise a RequestContext carrying only
    // the request URI is used.
    RemoteResource remoteResource = getFeatureTable() instanceof RemoteResource ?
        (RemoteResource) getFeatureTable() :
        new RequestContext(coreRequest.getUri(), null, null);

    mRequestHandler.handleRequest(coreRequest, remoteResource);
  }

  private ArcGISFeatureTable mArcGISFeatureTable;

  /**
   * One handler per feature, shared by every request this feature's load raises.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
}
