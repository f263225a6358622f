package com.esri.arcgisruntime.ogc.kml;








import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreKMLDataset;
import com.esri.arcgisruntime.internal.jni.CoreKMLNetworkLink;
import com.esri.arcgisruntime.internal.jni.CoreKMLNode;
import com.esri.arcgisruntime.internal.jni.CoreKMLRefreshStatus;
import com.esri.arcgisruntime.internal.jni.CoreOnKMLNetworkLinkMessageReceivedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreOnKMLNodeBalloonVisibilityChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreOnKMLNodeRefreshStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Public constructors put the new wrapper into WRAPPER_CACHE, so createFromInternal on the same
 * core dataset returns it. Wrappers built by WRAPPER_CALLBACK pass false and leave the cache entry
 * to WRAPPER_CACHE itself.
 */
public final class KmlDataset implements Loadable, RemoteResource {

  private static final WrapperCache.WrapperCallback<CoreKMLDataset, KmlDataset> WRAPPER_CALLBACK = coreKMLDataset -> new KmlDataset(coreKMLDataset, false);
  private static final WrapperCache<CoreKMLDataset, KmlDataset> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreKMLDataset mCoreKMLDataset;
  private final LoadableHelper mLoadableInner;
  private final RequestHandler mRequestHandler = new RequestHandler();
  /**
   * CopyOnWriteArrayList lets listeners be added or removed while a dispatch loop is iterating.
   * Each loop walks a snapshot and never throws ConcurrentModificationException.
   */
  private final List<ListenerRunner<KmlNetworkLinkMessageReceivedListener, KmlNetworkLinkMessageReceivedEvent>> mKmlNetworkLinkMessageReceivedListenerRunners = new CopyOnWriteArrayList<>();
  /**
   * No event is built when no listener is registered. Otherwise one event instance is shared by
   * every listener.
   */
  private final CoreOnKMLNetworkLinkMessageReceivedCallbackListener mCoreOnKMLMessageEventCallbackListener = new CoreOnKMLNetworkLinkMessageReceivedCallbackListener() {
    @Override
    public void onKmlNetworkLinkMessageReceived(CoreKMLNetworkLink coreKMLNetworkLink, String str) {
      if (!mKmlNetworkLinkMessageReceivedListenerRunners.isEmpty()) {
        final KmlNetworkLinkMessageReceivedEvent event = new KmlNetworkLinkMessageReceivedEvent(KmlDataset.this, KmlNetworkLink.createFromInternal(coreKMLNetworkLink), str);
        for (ListenerRunner<KmlNetworkLinkMessageReceivedListener, KmlNetworkLinkMessageReceivedEvent> listener : mKmlNetworkLinkMessageReceivedListenerRunners) {
          listener.run(event);
        }
      }
    }
  };
  private final List<ListenerRunner<KmlNodeRefreshStatusChangedListener, KmlNodeRefreshStatusChangedEvent>> mKmlNodeRefreshStatusChangedListenerRunners = new CopyOnWriteArrayList<>();
  private final CoreOnKMLNodeRefreshStatusChangedCallbackListener mCoreOnKMLRefreshStatusChangedEventCallbackListener = new CoreOnKMLNodeRefreshStatusChangedCallbackListener() {
    @Override public void onKmlNodeRefreshStatusChanged(CoreKMLNode coreKMLNode, CoreKMLRefreshStatus refreshStatus) {
      if (!mKmlNodeRefreshStatusChangedListenerRunners.isEmpty()) {
        final KmlNode kmlNode = CoreConverter.toKmlNode(coreKMLNode);
        kmlNode.onRefresh(); // We need to notify the node that it has refreshed.
        // onRefresh runs before the event is built and dispatched. A listener that calls
        // getChildNodes on a refreshed container therefore gets a list rebuilt from the core.
        final KmlNodeRefreshStatusChangedEvent event = new KmlNodeRefreshStatusChangedEvent(KmlDataset.this, kmlNode, CoreConverter.toRefreshStatus(refreshStatus));
        for (ListenerRunner<KmlNodeRefreshStatusChangedListener, KmlNodeRefreshStatusChangedEvent> listener : mKmlNodeRefreshStatusChangedListenerRunners) {
          listener.run(event);
        }
      }
    }
  };
  private final List<ListenerRunner<KmlNodeBalloonVisibilityChangedListener, KmlNodeBalloonVisibilityChangedEvent>> mKmlNodeBalloonVisibilityChangedListenerRunners = new CopyOnWriteArrayList<>();
  /**
   * Unlike the refresh callback, this one does not call onRefresh on the node.
   */
  private final CoreOnKMLNodeBalloonVisibilityChangedCallbackListener mKmlNodeBalloonVisibilityChangedCallbackListener = (coreKMLNode, visible) -> {
    if (!mKmlNodeBalloonVisibilityChangedListenerRunners.isEmpty()) {
      final KmlNode kmlNode = CoreConverter.toKmlNode(coreKMLNode);
      final KmlNodeBalloonVisibilityChangedEvent event = new KmlNodeBalloonVisibilityChangedEvent(KmlDataset.this, kmlNode, visible);
      for (ListenerRunner<KmlNodeBalloonVisibilityChangedListener, KmlNodeBalloonVisibilityChangedEvent> listener : mKmlNodeBalloonVisibilityChangedListenerRunners) {
        listener.run(event);
      }
    }
  };

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private List<KmlNode> mKmlRootNodes;

  /**
   * A null or empty uri fails the precondition before any core dataset is created.
   */
  public KmlDataset(String uri) {
    this(createInternalFromUrl(uri), true);
  }

  /**
   * A null node fails the precondition before getInternal would be called on it.
   */
  public KmlDataset(KmlNode kmlNode) {
    this(createInternalFromNode(kmlNode), true);
  }

  /**
   * Field initializers run before this body, so the three core callback listeners are already
   * non-null when they are attached. Core events are routed to this wrapper's listener lists from
   * construction onward, even before loading.
   */
  private KmlDataset(CoreKMLDataset coreKMLDataset, boolean addToCache) {
    mCoreKMLDataset = coreKMLDataset;
    // Requests raised while loading go through dispatchRequest, not straight to the core.
    mLoadableInner = new LoadableHelper(this, coreKMLDataset, this::dispatchRequest);
    coreKMLDataset.setNetworkLinkMessageReceivedCallbackListener(mCoreOnKMLMessageEventCallbackListener);
    coreKMLDataset.setNodeRefreshStatusChangedCallbackListener(mCoreOnKMLRefreshStatusChangedEventCallbackListener);
    coreKMLDataset.setNodeBalloonVisibilityChangedCallbackListener(mKmlNodeBalloonVisibilityChangedCallbackListener);
    if (addToCache) {
      WRAPPER_CACHE.put(coreKMLDataset, this);
    }
  }

  private static CoreKMLDataset createInternalFromUrl(String uri) {
    Preconditions.checkNotEmpty(uri, "url");
    return new CoreKMLDataset(uri);
  }

  private static CoreKMLDataset createInternalFromNode(KmlNode kmlNode) {
    Preconditions.checkNotNull(kmlNode, "kmlNode");
    return new CoreKMLDataset(kmlNode.getInternal());
  }

  public static KmlDataset createFromInternal(CoreKMLDataset coreKMLDataset) {
    return coreKMLDataset == null ? null : WRAPPER_CACHE.get(coreKMLDataset);
  }

  /**
   * Passes this dataset as the RemoteResource, so the handler can reach the credential and request
   * configuration stored here.
   */
  private void dispatchRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    this.mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * A null listener is rejected. Each call wraps the listener in a new runner, so adding the same
   * listener twice makes it receive each event twice.
   */
  public void addKmlNetworkLinkMessageReceivedListener(KmlNetworkLinkMessageReceivedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    this.mKmlNetworkLinkMessageReceivedListenerRunners.add(new ListenerRunner<KmlNetworkLinkMessageReceivedListener, KmlNetworkLinkMessageReceivedEvent>(listener) {
      @Override protected void handle(KmlNetworkLinkMessageReceivedEvent event) {
        listener.onKmlNetworkLinkMessageReceived(event);
      }
    });
  }

  public void addKmlNodeBalloonVisibilityChangedListener(KmlNodeBalloonVisibilityChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mKmlNodeBalloonVisibilityChangedListenerRunners.add(new ListenerRunner<KmlNodeBalloonVisibilityChangedListener, KmlNodeBalloonVisibilityChangedEvent>(listener) {
      @Override protected void handle(KmlNodeBalloonVisibilityChangedEvent event) { listener.kmlNodeBalloonVisibilityChanged(event); }
    });
  }

  public void addKmlNodeRefreshStatusChangedListener(KmlNodeRefreshStatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    this.mKmlNodeRefreshStatusChangedListenerRunners.add(new ListenerRunner<KmlNodeRefreshStatusChangedListener, KmlNodeRefreshStatusChangedEvent>(listener) {
      @Override protected void handle(KmlNodeRefreshStatusChangedEvent event) {
        listener.onKmlNodeRefreshStatusChanged(event);
      }
    });
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    this.mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public void cancelLoad() {
     mLoadableInner.cancelLoad();
  }

  @Override
  public Credential getCredential() { return mCredential; }

  public CoreKMLDataset getInternal() { return mCoreKMLDataset; }

  @Override
  public ArcGISRuntimeException getLoadError() { return this.mLoadableInner.getLoadError(); }

  @Override
  public LoadStatus getLoadStatus() { return mLoadableInner.getLoadStatus(); }

  @Override
  public RequestConfiguration getRequestConfiguration() { return mRequestConfiguration; }

  /**
   * Parsed once and kept. Unlike container child lists, nothing here clears it on refresh.
   */
  public List<KmlNode> getRootNodes() {
    if (mKmlRootNodes == null) {
      mKmlRootNodes = IdListParser.toList(mCoreKMLDataset.getRootNodes());
    }
    return mKmlRootNodes;
  }

  @Override
  public String getUri() {
    return this.mCoreKMLDataset.getUri();
  }

  @Override
  public void loadAsync() {
     mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) { return this.mLoadableInner.removeDoneLoadingListener(runnable); }

  public boolean removeKmlNetworkLinkMessageReceivedListener(KmlNetworkLinkMessageReceivedListener listener) {
    return ListenerRunner.remove(mKmlNetworkLinkMessageReceivedListenerRunners, listener);
  }

  public boolean removeKmlNodeBalloonVisibilityChangedListener(KmlNodeBalloonVisibilityChangedListener listener) {
    return ListenerRunner.remove(mKmlNodeBalloonVisibilityChangedListenerRunners, listener);
  }

  public boolean removeKmlNodeRefreshStatusChangedListener(KmlNodeRefreshStatusChangedListener listener) {
    return ListenerRunner.remove(mKmlNodeRefreshStatusChangedListenerRunners, listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) { return this.mLoadableInner.removeLoadStatusChangedListener(listener); }

  @Override
  public void retryLoadAsync() { this.mLoadableInner.retryLoadAsync(); }

  /**
   * Kept only on the wrapper and read through RemoteResource when requests are handled. To apply
   * to loading requests, it must be set before loadAsync.
   */
  @Override
  public void setCredential(Credential credential) {
    this.mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration configuration) {
    this.mRequestConfiguration = configuration;
  }
}
