package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreIconUpdatedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreKMLNode;
import com.esri.arcgisruntime.internal.jni.CoreRefreshStatusChangedCallbackListener;
import com.esri.arcgisruntime.mapping.TimeExtent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract base class of all KML nodes.
 */
public abstract class KmlNode {

  /**
   * Values returned by getRefreshStatus, converted from the core status through
   * CoreConverter.toRefreshStatus.
   */
  @SuppressWarnings("JavaDoc")
  public static enum RefreshStatus {
    NONE,
    IN_PROGRESS,
    COMPLETED,
    FAILED
  }

  /**
   * Every getter and setter delegates to this core node, and the constructor registers both
   * callbacks on it, so it must not be null.
   */
  private final CoreKMLNode mCoreKMLNode;
  /**
   * An optional style for a KML node when it is highlighted.
   */
  private KmlStyle mHighlightKmlStyle;
  /**
   * A List of listeners wanting to be notified upon updates to icons.
   */
  private final List<ListenerRunner<IconUpdatedListener, IconUpdatedEvent>> mIconUpdatedRunners = new CopyOnWriteArrayList<>();
  /**
   * An optional style for a KML node.
   */
  private KmlStyle mKmlStyle;
  /**
   * The viewpoint of a KML node.
   */
  private KmlViewpoint mKmlViewpoint;
  /**
   * The current extent of this node (if any).
   */
  private Envelope mNodeExtent;
  /**
   * The parent node of a KmlNode.
   */
  private KmlNode mParentKmlNode;
  /**
   * The time extent associated with a KmlNode.
   */
  private TimeExtent mTimeExtent;
  /**
   * A byte array of icon image data associated with the KmlNode.
   */
  private byte[] mIconBytes;
  /**
   * A list of listeners wanting to be notified upon an update to the refresh status of the kml node.
   */
  private final List<ListenerRunner<RefreshStatusChangedListener, RefreshStatusChangedEvent>> mRefreshStatusRunners = new CopyOnWriteArrayList<>();

  /**
   * The core node holds one icon callback; this handler fans it out to every listener added
   * through addIconUpdatedEventListener.
   */
  private final CoreIconUpdatedCallbackListener mCoreIconUpdatedCallbackCallbackListener = new CoreIconUpdatedCallbackListener() {

    @Override
    public void onIconUpdated() {
      // Clearing the cached bytes before dispatch means a listener that calls getUxIcon reads the
      // new icon, not the stale copy.
      mIconBytes = null;
      // When nobody is listening, no event object is created.
      if (!mIconUpdatedRunners.isEmpty()) {
        IconUpdatedEvent event = new IconUpdatedEvent(KmlNode.this);
        // The copy-on-write list iterates over a snapshot, so a listener may add or remove
        // listeners during dispatch without breaking this loop.
        for (ListenerRunner<IconUpdatedListener, IconUpdatedEvent> runner : mIconUpdatedRunners) {
          runner.run(event);
        }
      }
    }
  };

  /**
   * The core node holds one refresh callback; this handler fans it out to the Java-side listeners.
   */
  private final CoreRefreshStatusChangedCallbackListener mCoreRefreshStatusChangedCallbackCallbackListener = new CoreRefreshStatusChangedCallbackListener() {
    @Override
    public void onRefreshStatusChanged() {
      // The subclass hook runs first, so by the time listeners receive the event, any post-refresh
      // state a subclass keeps is already updated.
      onRefresh();
      if (!mRefreshStatusRunners.isEmpty()) {
        RefreshStatusChangedEvent event = new RefreshStatusChangedEvent(KmlNode.this);
        for (ListenerRunner<RefreshStatusChangedListener, RefreshStatusChangedEvent> runner : mRefreshStatusRunners) {
          runner.run(event);
        }
      }
    }
  };

  /**
   * Constructor to KmlNode.
   */
  protected KmlNode(CoreKMLNode kmlNode) {
    mCoreKMLNode = kmlNode;
    // Only one callback of each kind is set on the core node; the two lists above let any number
    // of Java listeners share it.
    mCoreKMLNode.setIconUpdatedCallbackListener(mCoreIconUpdatedCallbackCallbackListener);
    mCoreKMLNode.setRefreshStatusChangedCallbackListener(mCoreRefreshStatusChangedCallbackCallbackListener);
  }

  /**
   * Adds a listener to be notified when the icon pointed to by this node is updated in memory.
   *
   * @param listener to add
   */
  @SuppressWarnings("WeakerAccess")
  public void addIconUpdatedEventListener(IconUpdatedListener listener) {
    // A null listener is rejected here, before a runner is built. The same listener added twice
    // gets two runners and is notified twice.
    Preconditions.checkNotNull(listener, "listener");

    // The runner wraps the listener; removeIconUpdatedEventListener locates the entry by this
    // listener.
    mIconUpdatedRunners.add(new ListenerRunner<IconUpdatedListener, IconUpdatedEvent>(listener) {
      @Override
      protected void handle(IconUpdatedEvent event) {
        listener.onIconUpdated(event);
      }
    });
  }

  /**
   * Adds a listener to be notified when the refresh status of the KmlNode changes.
   *
   * @param listener to add
   */
  @SuppressWarnings("WeakerAccess")
  public void addRefreshStatusChangedListener(RefreshStatusChangedListener listener) {
    // Same rules as the icon listener: null is rejected, and duplicates are kept and notified once
    // per add.
    Preconditions.checkNotNull(listener, "listener");

    mRefreshStatusRunners.add(new ListenerRunner<RefreshStatusChangedListener, RefreshStatusChangedEvent>(listener) {
      @Override
      protected void handle(RefreshStatusChangedEvent event) {
        listener.onRefreshStatusChanged(event);
      }
    });
  }

  /**
   * Gets the address of this KmlNode.
   *
   * @return the address
   */
  public String getAddress() {
    return mCoreKMLNode.getAddress();
  }

  /**
   * Gets the background color for the KmlBalloon associated with this node.
   *
   * @return the color of the balloon
   */
  public int getBalloonBackgroundColor() {
    return CoreConverter.toColorInt(mCoreKMLNode.getBalloonBackgroundColor());
  }

  /**
   * Gets the content of the KmlBalloon associated with this node.
   *
   * @return the text of the balloon
   */
  public String getBalloonContent() {
    return mCoreKMLNode.getBalloonContent();
  }

  /**
   * Returns a description of the KmlNode.
   *
   * @return a string describing the node
   */
  public String getDescription() {
    return mCoreKMLNode.getDescription();
  }

  /**
   * Gets the extent of the data in this node.
   *
   * @return the extent
   */
  public Envelope getExtent() {
    // Cached after the first read and not cleared by the refresh callback. A null result is not
    // cached, so the core is asked again on the next call.
    if (mNodeExtent == null) {
      mNodeExtent = Envelope.createFromInternal(mCoreKMLNode.getExtent());
    }
    return mNodeExtent;
  }

  /**
   * Returns the highlight KmlStyle of a KmlNode; returns null if none.
   *
   * @return the highlighted style
   */
  public KmlStyle getHighlightStyle() {
    // Cached on first read. setHighlightStyle writes this field and the core together, which keeps
    // the two in step.
    if (mHighlightKmlStyle == null) {
      mHighlightKmlStyle = KmlStyle.createFromInternal(mCoreKMLNode.getHighlightStyle());
    }
    return mHighlightKmlStyle;
  }

  /**
   * Returns a unique identifier for a KmlNode.
   *
   * @return a unique identifier.
   */
  public String getId() {
    return mCoreKMLNode.getId();
  }

  public CoreKMLNode getInternal() {
    return mCoreKMLNode;
  }

  /**
   * Gets the name of a KmlNode.
   *
   * @return the name
   */
  public String getName() {
    return mCoreKMLNode.getName();
  }

  /**
   * Gets the parent node of a KmlNode.
   *
   * @return the parent node
   */
  public KmlNode getParentNode() {
    // Cached after the first lookup. For a node without a parent the result stays null and the
    // core is queried on every call.
    if (mParentKmlNode == null) {
      mParentKmlNode = CoreConverter.toKmlNode(mCoreKMLNode.getParentNode());
    }
    return mParentKmlNode;
  }

  /**
   * @return the current refresh error. null if none.
   */
  public ArcGISRuntimeException getRefreshError() {
    // Not cached, because the error changes as the refresh status changes.
    return ArcGISRuntimeException.createFromInternal(mCoreKMLNode.getRefreshError());
  }

  @SuppressWarnings("JavaDoc")
  public RefreshStatus getRefreshStatus() {
    return CoreConverter.toRefreshStatus(mCoreKMLNode.getRefreshStatus());
  }

  /**
   * Gets the snippet of a KmlNode.
   *
   * @return the snippet
   */
  public String getSnippet() {
    return mCoreKMLNode.getSnippet();
  }

  /**
   * Gets the max number of lines of the snippet that will be displayed.
   *
   * @return the maximum number of lines
   */
  public long getSnippetMaxLines() {
    return mCoreKMLNode.getSnippetMaxLines();
  }

  /**
   * Returns the KmlStyle of a KmlNode if it has been explicitly set.
   *
   * @return {@link KmlStyle} of the KmlNode, otherwise null
   */
  public KmlStyle getStyle() {
    if (mKmlStyle == null) {
      mKmlStyle = KmlStyle.createFromInternal(mCoreKMLNode.getStyle());
    }
    return mKmlStyle;
  }

  /**
   * Returns the time constraints placed on this KmlNode.
   *
   * @return the TimeExtent.
   */
  public TimeExtent getTimeExtent() {
    if (mTimeExtent == null) {
      mTimeExtent = TimeExtent.createFromInternal( mCoreKMLNode.getTimeExtent());
    }
    return mTimeExtent;
  }

  /**
   * Gets the user experience icon, that is the icon bytes for this KmlNode.
   *
   * @return the icon byte array or null if none.
   */
  public byte[] getUxIcon() {
    // The bytes stay cached until the icon-updated callback clears them. If the core has no icon,
    // null is returned and the core is asked again next time.
    if (mIconBytes == null) {
      CoreImage coreImage = mCoreKMLNode.getUxIcon();
      if (coreImage != null) {
        mIconBytes = ImageConverter.toEncodedBytes(coreImage);
        // Only the byte copy is kept, so the core image is disposed as soon as it has been
        // converted.
        coreImage.dispose();
      }
    }
    // This is the cached array itself, so a caller that modifies it changes what later callers
    // receive.
    return mIconBytes;
  }

  /**
   * Returns the user experience icon color for the KML node.
   *
   * @return color of the icon
   */
  public int getUxIconColor() {
    return CoreConverter.toColorInt(mCoreKMLNode.getUxIconColor());
  }

  /**
   * Returns the identifier of the standard icon for the KML node.
   *
   * @return the icon identifier
   */
  public int getUxIconId() {
    return mCoreKMLNode.getUxIconId();
  }

  /**
   * Returns viewpoint information for the KmlNode.
   *
   * @return the KmlViewpoint, could be null
   */
  public KmlViewpoint getViewpoint() {
    if (mKmlViewpoint == null) {
      mKmlViewpoint = KmlViewpoint.createFromInternal(mCoreKMLNode.getViewpoint());
    }
    return mKmlViewpoint;
  }

  /**
   * Indicates whether a KmlNode is highlighted.
   *
   * @return true if the node is highlighted; otherwise false
   */
  @SuppressWarnings("WeakerAccess")
  public boolean isHighlighted() {
    return mCoreKMLNode.isHighlighted();
  }

  /**
   * Indicates whether a KmlNode is visible.
   *
   * @return true if the node is visible; otherwise false
   */
  public boolean isVisible() {
    return mCoreKMLNode.isVisible();
  }

  /**
   * Called when the refresh status changes. Subclasses should override this as necessary to do their own
   * post-refresh actions.
   */
  protected void onRefresh() {
  }

  /**
   * Removes a listener that may have been added earlier using the addIconUpdatedEventListener.
   *
   * @param listener to remove
   * @return true if removed, otherwise false
   */
  @SuppressWarnings("WeakerAccess")
  public boolean removeIconUpdatedEventListener(IconUpdatedListener listener) {
    return ListenerRunner.remove(mIconUpdatedRunners, listener);
  }

  /**
   * Removes a listener that may have been added earlier using the addRefreshStatusChangedListener.
   *
   * @param listener to remove
   * @return true if removed, otherwise false
   */
  public boolean removeRefreshStatusChangedListener(RefreshStatusChangedListener listener) {
    return ListenerRunner.remove(mRefreshStatusRunners, listener);
  }

  /**
   * Saves the KmlNode as a KML file.
   * 
   * @param filepath file path were the KML file will be written
   * @return a future that completes when the file has been saved
   */
  public ListenableFuture<Void> saveAsAsync(String filepath) {
    // A null or empty path is rejected before any core task is started.
    Preconditions.checkNotEmpty(filepath, "filepath");
    // The result is always null. The future only signals when the core save task completes or
    // fails.
    return new CoreTaskFuture<Void>(mCoreKMLNode.saveAs(filepath)) {
      @Override
      protected Void convertResult(CoreElement response) {
        return null;
      }
    };
  }

  /**
   * Set the address of a KmlNode.
   *
   * @param address of the KmlNode
   */
  @SuppressWarnings("WeakerAccess")
  public void setAddress(String address) {
    mCoreKMLNode.setAddress(address);
  }

  /**
   * Sets a description on a KmlNode.
   *
   * @param description the description
   */
  @SuppressWarnings("WeakerAccess")
  public void setDescription(String description) {
    mCoreKMLNode.setDescription(description);
  }

  /**
   * Sets the highlight style of the KmlNode.
   *
   * @param style of the KmlNode
   */
  public void setHighlightStyle(KmlStyle style) {
    // The cache is updated together with the core. Passing null clears the highlight style on
    // both.
    mHighlightKmlStyle = style;
    mCoreKMLNode.setHighlightStyle(style != null ? style.getInternal() : null);
  }

  /**
   * Sets the highlight status of the KmlNode.
   *
   * @param highlighted True to highlight the KmlNode, false to remove highlight
   */
  public void setHighlighted(boolean highlighted) {
    mCoreKMLNode.setHighlighted(highlighted);
  }

  /**
   * Sets a unique ID for a KmlNode.
   *
   * @param koId unique identifier
   */
  @SuppressWarnings("WeakerAccess")
  public void setId(String koId) {
    mCoreKMLNode.setId(koId);
  }

  /**
   * Sets the name of a KmlNode.
   *
   * @param name of the KmlNode
   */
  @SuppressWarnings("WeakerAccess")
  public void setName(String name) {
    mCoreKMLNode.setName(name);
  }

  /**
   * Sets a snippet of text that will be displayed for a KmlNode.
   *
   * @param snippet to be set
   */
  @SuppressWarnings("WeakerAccess")
  public void setSnippet(String snippet) {
    mCoreKMLNode.setSnippet(snippet);
  }

  /**
   * Sets the maximum number of lines to be displayed for a KmlNode.
   *
   * @param maxLines is the max number of lines to display
   */
  public void setSnippetMaxLines(int maxLines) {
    mCoreKMLNode.setSnippetMaxLines(maxLines);
  }

  /**
   * Sets the style of a KmlNode.
   *
   * @param style of the KmlNode
   */
  public void setStyle(KmlStyle style) {
    // The cache is updated together with the core. Passing null clears the style on both.
    mKmlStyle = style;
    mCoreKMLNode.setStyle(style != null ? style.getInternal() : null);
  }

  /**
   * Sets the time associated to a KmlNode.
   *
   * @param timeExtent to associate with the KmlNode
   */
  @SuppressWarnings("WeakerAccess")
  public void setTimeExtent(TimeExtent timeExtent) {
    // Passing null clears the time extent in the cache and in the core.
    mTimeExtent = timeExtent;
    mCoreKMLNode.setTimeExtent(timeExtent == null ? null : timeExtent.getInternal());
  }

  /**
   * Sets viewpoint information for a KmlNode.
   *
   * @param viewpoint of the KmlNode
   */
  @SuppressWarnings("WeakerAccess")
  public void setViewpoint(KmlViewpoint viewpoint) {
    // Passing null clears the viewpoint in the cache and in the core.
    mKmlViewpoint = viewpoint;
    mCoreKMLNode.setViewpoint(viewpoint != null ? viewpoint.getInternal() : null);
  }

  /**
   * Sets the visibility indicator to the value provided.
   *
   * @param isVisible is true if the KML node is visible to the map, otherwise false
   */
  public void setVisible(boolean isVisible) {
    mCoreKMLNode.setVisible(isVisible);
  }
}
