/*
 * Holds a native kml node by its handle and provides the node properties shared by the network
 * link, photo overlay, placemark and screen overlay wrappers, which extend it. Each getter calls a
 * static native method with the handle and wraps any returned object handle in a new Java wrapper.
 * Each setter passes other wrappers as their handles, with null sent as 0. Cleanup runs only
 * through the private dispose, reached from release or from the finalizer, and mDisposed makes
 * sure the native node is destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native kml node object through its handle.
 */
public class CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Address of the native node; subclasses and createFromHandle set it, and dispose clears it to
   * 0.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLNode createFromHandle(long handle) {
    CoreKMLNode instance = null;
    if (handle != 0) {
      // This always builds a plain CoreKMLNode, never a subclass. A node returned by getParentNode
      // therefore fails instanceof checks for CoreKMLNetworkLink and the other node types,
      // whatever the native node is.
      instance = new CoreKMLNode();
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
  private void dispose() {
    // Only the first of release and the finalizer gets past compareAndSet, so nativeDestroy runs
    // at most once per wrapper.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  /**
   * Runs when the collector finds the wrapper unreachable; if release ran first, dispose returns
   * at once.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLNode.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // super.finalize runs in finally, even when dispose threw.
      super.finalize();
    }
  }

  /**
   * Explicit release. Afterwards finalize finds mDisposed set and does nothing.
   */
  public void release() {
    dispose();
  }

  /**
   * Set by the first dispose and never reset, so a released wrapper stays released.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Leaves handle 0; only createFromHandle and subclass code fill it in.
   */
  protected CoreKMLNode() {
  }

  public String getAddress() {
    return nativeGetAddress(getHandle());
  }

  public CoreColor getBalloonBackgroundColor() {
    return CoreColor.createFromHandle(nativeGetBalloonBackgroundColor(getHandle()));
  }

  public String getBalloonContent() {
    return nativeGetBalloonContent(getHandle());
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreKMLStyle getHighlightStyle() {
    return CoreKMLStyle.fromPointer(nativeGetHighlightStyle(getHandle()));
  }

  public String getId() {
    return nativeGetId(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreKMLNode getParentNode() {
    // The parent comes back through createFromHandle, so it is a plain CoreKMLNode, and it is null
    // when native code returns 0.
    return CoreKMLNode.createFromHandle(nativeGetParentNode(getHandle()));
  }

  public CoreError getRefreshError() {
    return CoreError.createFromHandle(nativeGetRefreshError(getHandle()));
  }

  public CoreKMLRefreshStatus getRefreshStatus() {
    // The status is read from native code on each call and converted by
    // CoreKMLRefreshStatus.fromValue, which throws UnsupportedOperationException for codes outside
    // 0 to 3.
    return CoreKMLRefreshStatus.fromValue(nativeGetRefreshStatus(getHandle()));
  }

  public String getSnippet() {
    return nativeGetSnippet(getHandle());
  }

  public long getSnippetMaxLines() {
    // The getter returns a long while setSnippetMaxLines takes an int, so a value read back must
    // be narrowed before it can be passed to the setter.
    return nativeGetSnippetMaxLines(getHandle());
  }

  public CoreKMLStyle getStyle() {
    // CoreKMLStyle.fromPointer gives null for a 0 handle and otherwise a new wrapper that destroys
    // its handle when disposed or finalized.
    return CoreKMLStyle.fromPointer(nativeGetStyle(getHandle()));
  }

  public CoreTimeExtent getTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetTimeExtent(getHandle()));
  }

  public CoreImage getUxIcon() {
    return CoreImage.createFromHandle(nativeGetUxIcon(getHandle()));
  }

  public CoreColor getUxIconColor() {
    return CoreColor.createFromHandle(nativeGetUxIconColor(getHandle()));
  }

  public int getUxIconId() {
    return nativeGetUxIconId(getHandle());
  }

  public CoreKMLViewpoint getViewpoint() {
    // Each call wraps the returned handle anew with CoreKMLViewpoint.fromHandle.
    return CoreKMLViewpoint.fromHandle(nativeGetViewpoint(getHandle()));
  }

  public boolean isHighlighted() {
    return nativeIsHighlighted(getHandle());
  }

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  public CoreTask saveAs(String text) {
    // The text is passed unchanged, and the returned native handle is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativeSaveAs(getHandle(), text));
  }

  public void setAddress(String text) {
    nativeSetAddress(getHandle(), text);
  }

  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public void setHighlightStyle(CoreKMLStyle style) {
    // A null style is sent as handle 0; the caller's CoreKMLStyle wrapper is not disposed by this
    // call.
    nativeSetHighlightStyle(getHandle(), style != null ? style.getHandle() : 0);
  }

  public void setHighlighted(boolean flag) {
    nativeSetHighlighted(getHandle(), flag);
  }

  public void setIconUpdatedCallbackListener(CoreIconUpdatedCallbackListener iconUpdatedCallbackListener) {
    // The listener object itself goes to native code, with no null check on the Java side.
    nativeSetIconUpdatedCallbackListener(getHandle(), iconUpdatedCallbackListener);
  }

  public void setId(String text) {
    nativeSetId(getHandle(), text);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setRefreshStatusChangedCallbackListener(CoreRefreshStatusChangedCallbackListener refreshStatusChangedCallbackListener) {
    // The listener object is passed to native code as is; getRefreshStatus can still be polled
    // alongside it.
    nativeSetRefreshStatusChangedCallbackListener(getHandle(), refreshStatusChangedCallbackListener);
  }

  public void setSnippet(String text) {
    nativeSetSnippet(getHandle(), text);
  }

  public void setSnippetMaxLines(int value) {
    // The int is widened to nothing and sent as is; there is no range check here.
    nativeSetSnippetMaxLines(getHandle(), value);
  }

  public void setStyle(CoreKMLStyle style) {
    nativeSetStyle(getHandle(), style != null ? style.getHandle() : 0);
  }

  public void setTimeExtent(CoreTimeExtent timeExtent) {
    // A null time extent is sent as handle 0.
    nativeSetTimeExtent(getHandle(), timeExtent != null ? timeExtent.getHandle() : 0);
  }

  public void setViewpoint(CoreKMLViewpoint viewpoint) {
    // A null viewpoint is sent as handle 0.
    nativeSetViewpoint(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0);
  }

  public void setVisible(boolean flag) {
    nativeSetVisible(getHandle(), flag);
  }

  private static native String nativeGetAddress(long handle);
  private static native long nativeGetBalloonBackgroundColor(long handle);
  private static native String nativeGetBalloonContent(long handle);
  private static native String nativeGetDescription(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetHighlightStyle(long handle);
  private static native String nativeGetId(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetParentNode(long handle);
  private static native long nativeGetRefreshError(long handle);
  private static native int nativeGetRefreshStatus(long handle);
  private static native String nativeGetSnippet(long handle);
  private static native long nativeGetSnippetMaxLines(long handle);
  private static native long nativeGetStyle(long handle);
  private static native long nativeGetTimeExtent(long handle);
  private static native long nativeGetUxIcon(long handle);
  private static native long nativeGetUxIconColor(long handle);
  private static native int nativeGetUxIconId(long handle);
  private static native long nativeGetViewpoint(long handle);
  private static native boolean nativeIsHighlighted(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native long nativeSaveAs(long handle, String text);
  private static native void nativeSetAddress(long handle, String text);
  private static native void nativeSetDescription(long handle, String text);
  private static native void nativeSetHighlightStyle(long handle, long style);
  private static native void nativeSetHighlighted(long handle, boolean flag);
  private static native void nativeSetIconUpdatedCallbackListener(long handle, CoreIconUpdatedCallbackListener iconUpdatedCallbackListener);
  private static native void nativeSetId(long handle, String text);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetRefreshStatusChangedCallbackListener(long handle, CoreRefreshStatusChangedCallbackListener refreshStatusChangedCallbackListener);
  private static native void nativeSetSnippet(long handle, String text);
  private static native void nativeSetSnippetMaxLines(long handle, int value);
  private static native void nativeSetStyle(long handle, long style);
  private static native void nativeSetTimeExtent(long handle, long timeExtent);
  private static native void nativeSetViewpoint(long handle, long viewpoint);
  private static native void nativeSetVisible(long handle, boolean flag);
}
