package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route task object through its handle.
 */
public class CoreRouteTask {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRouteTask fromPointer(long handle) {
    CoreRouteTask instance = null;
    if (handle != 0) {
      instance = new CoreRouteTask();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRouteTask.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreRouteTask() {
  }

  public CoreRouteTask(String uri) {
    handle = nativeCreateWithUri(uri);
  }

  public CoreRouteTask(CoreTransportationNetworkDataset network) {
    handle = nativeCreateWithNetwork(network != null ? network.getHandle() : 0);
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    nativeSetResourceProvider(getHandle(), resourceProvider != null ? resourceProvider.getHandle() : 0);
  }

  public CoreTask createDefaultParameters() {
    return CoreTask.wrap(nativeCreateDefaultParameters(getHandle()));
  }

  public CoreTask createParameters(CoreFeatureCollection template) {
    return CoreTask.wrap(nativeCreateParametersWithFeatureCollection(getHandle(), template != null ? template.getHandle() : 0));
  }

  public CoreTask createParameters(CorePortalItem routeItem) {
    return CoreTask.wrap(nativeCreateParametersWithPortalItem(getHandle(), routeItem != null ? routeItem.getHandle() : 0));
  }

  public CoreTask solveRoute(CoreRouteParameters routeParameters) {
    return CoreTask.wrap(nativeSolveRoute(getHandle(), routeParameters != null ? routeParameters.getHandle() : 0));
  }

  public static CoreTask createRouteResult(CoreFeatureCollection featureCollection) {
    return CoreTask.wrap(nativeCreateRouteResultWithFeatureCollection(featureCollection != null ? featureCollection.getHandle() : 0));
  }

  public static CoreTask createRouteResult(CorePortalItem routeResultItem) {
    return CoreTask.wrap(nativeCreateRouteResultWithPortalItem(routeResultItem != null ? routeResultItem.getHandle() : 0));
  }

  public CoreRouteTaskInfo getRouteTaskInfo() {
    return CoreRouteTaskInfo.fromPointer(nativeGetRouteTaskInfo(getHandle()));
  }

  public CoreTransportationNetworkDataset getTransportationNetworkDataset() {
    return CoreTransportationNetworkDataset.createFromHandle(nativeGetTransportationNetworkDataset(getHandle()));
  }

  private static native long nativeCreateWithUri(String uri);
  private static native long nativeCreateWithNetwork(long network);
  private static native void nativeSetResourceProvider(long handle, long resourceProvider);
  private static native long nativeCreateDefaultParameters(long handle);
  private static native long nativeCreateParametersWithFeatureCollection(long handle, long template);
  private static native long nativeCreateParametersWithPortalItem(long handle, long routeItem);
  private static native long nativeSolveRoute(long handle, long routeParameters);
  private static native long nativeCreateRouteResultWithFeatureCollection(long featureCollection);
  private static native long nativeCreateRouteResultWithPortalItem(long routeResultItem);
  private static native long nativeGetRouteTaskInfo(long handle);
  private static native long nativeGetTransportationNetworkDataset(long handle);
}
