/*
 * Wraps a native scene, whose handle is held in the handle field inherited from CoreGeoModel. Each
 * constructor creates the native scene through a different native call, and fromHandle adopts a
 * handle that already exists. Getters and setters exchange handles or int codes with native code.
 * A single basemap-changed listener is held weakly, and its native registration is removed when
 * the object is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreScene extends CoreGeoModel {

  /**
   * Makes dispose() run its body only once, even if it is called again.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * A registration handle of zero means no basemap-changed callback is registered with native
   * code.
   */
  private long mBasemapChangedCallbackHandle;
  private WeakReference<BasemapListener> mBasemapChangedCallbackListener;

	public CoreScene() {
    super();
    handle = nativeCreate();
  }
	
	/**
	 * For a non-zero handle, new CoreScene() first creates a native scene through nativeCreate.
	 * That scene is destroyed, and the given handle replaces it. For handle zero, the method
	 * returns null without creating anything.
	 */
	public static CoreScene fromHandle(long handle) {
    CoreScene result = null;
    if (handle != 0) {
      result = new CoreScene();
      // Release the native object created by the default constructor before taking over the given handle.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    }
    return result;
  }
	
	/**
	 * Only the callback registration is released here.
	 */
	private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      releaseCallbacks();
    }
	}

  /**
   * The registration is removed against the current scene handle. Both fields are then cleared, so
   * a repeated call does nothing.
   */
  private void destroyBasemapChangedCallback() {
    if (mBasemapChangedCallbackHandle != 0) {
      nativeDestroySceneBasemapChangedCallback(this.handle, mBasemapChangedCallbackHandle);
      mBasemapChangedCallbackHandle = 0;
      mBasemapChangedCallbackListener = null;
    }
  }
	
	public CoreDictionary getUnsupportedJSON() {
      return CoreDictionary.fromHandle(nativeGetUnsupportedJSON(getHandle()));
  }
	
	@Override
  protected void finalize() throws Throwable {
    try {
			dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreScene.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
            super.finalize();
    }
  }

  /**
   * The basemap is wrapped before the listener is looked up. It is disposed when there is no
   * reachable listener, for example when the listener has been garbage-collected or was never set.
   */
  protected void onBasemapChanged(long basemapHandle) {
    CoreBasemap basemap = CoreBasemap.fromHandle(basemapHandle);
    BasemapListener listener = mBasemapChangedCallbackListener != null ? mBasemapChangedCallbackListener.get() : null;
    if (listener != null) {
      listener.onBasemapChanged(basemap);
    } else if (basemap != null) {
      // Nobody takes the basemap, so release its native side here.
      basemap.dispose();
    }
  }
	
	public CoreSurface getBaseSurface() {
       return CoreSurface.fromHandle(nativeGetBaseSurface(getHandle()));
  }
  
  /**
   * Native code returns an int code, and TilingScheme.fromValue maps it to the enum constant.
   */
  public TilingScheme getSceneViewTilingScheme() {
      return TilingScheme.fromValue(nativeGetSceneViewTilingScheme(getHandle()));
  }
	
	public CoreDictionary getUnknownJSON() {
      return CoreDictionary.fromHandle(nativeGetUnknownJSON(getHandle()));
  }
	
	/**
	 * Passing null sends handle zero.
	 */
	public void setBaseSurface(CoreSurface baseSurface) {
        nativeSetBaseSurface(getHandle(), baseSurface != null ? baseSurface.getHandle() : 0);
  }

    /**
     * Both fromJSON and fromJson return null when native parsing yields handle zero, because
     * fromHandle returns null for zero. They call different native methods.
     */
    public static CoreScene fromJSON(String json) {
        long handle = nativeFromJSON(json);
        return CoreScene.fromHandle(handle);
    }

  /**
   * Any existing registration is removed first. Passing null leaves the scene with no listener.
   */
  public void setBasemapChangedListener(BasemapListener listener) {
    destroyBasemapChangedCallback();
    if (listener != null) {
      mBasemapChangedCallbackListener = new WeakReference<>(listener);
      mBasemapChangedCallbackHandle = nativeSetBasemapChangedCallback(this.handle, this);
    }
  }

  private void releaseCallbacks() {
    destroyBasemapChangedCallback();
  }

  /**
   * A null basemap is passed as handle zero.
   */
  public CoreScene(CoreBasemap basemap) {
    super();
    long basemapHandle = basemap != null ? basemap.getHandle() : 0;
    handle = nativeCreateWithBasemap(basemapHandle);
  }
	
	/**
	 * The enum-based constructors need a non-null argument, because getValue() is called on it.
	 */
	public CoreScene(BasemapStyle basemapStyle) {
		super();
    handle = nativeCreateWithBasemapStyle(basemapStyle.getValue());
  }
	
	public CoreScene(CoreBasemapType basemapType) {
		super();
    handle = nativeCreateWithBasemapType(basemapType.getValue());
  }
	
	public CoreScene(CoreItem item) {
		super();
    long itemHandle = item != null ? item.getHandle() : 0;
    handle = nativeCreateWithItem(itemHandle);
  }

	public CoreScene(TilingScheme tilingScheme) {
    super();
    handle = nativeCreateWithTilingScheme(tilingScheme.getValue());
  }

  /**
   * The URI string is passed to native code unchanged.
   */
  public CoreScene(String URI) {
    super();
    handle = nativeCreateWithURI(URI);
  }
  
	
	private static native long nativeCreate();
	
	private static native long nativeCreateWithBasemap(long basemapHandle);

  public static CoreScene fromJson(String json) {
    return CoreScene.fromHandle(nativeFromJson(json));
  }

  private static native long nativeCreateWithBasemapStyle(int basemapType);
  
    private static native long nativeCreateWithBasemapType(int basemapType);
	
    private static native long nativeCreateWithItem(long itemHandle);

  private static native long nativeCreateWithTilingScheme(int tilingScheme);

  private static native long nativeCreateWithURI(String URI);

  private static native void nativeDestroySceneBasemapChangedCallback(long handle, long callbackHandle);

  private static native long nativeFromJSON(String json);

  private static native long nativeGetBaseSurface(long handle);

  private static native int nativeGetSceneViewTilingScheme(long handle);
	
	private static native long nativeGetUnknownJSON(long handle);

  private static native long nativeGetUnsupportedJSON(long handle);

  private static native void nativeSetBaseSurface(long handle, long baseSurfaceHandle);

  private static native long nativeSetBasemapChangedCallback(long handle, Object listener);

  private static native long nativeFromJson(String json);
}
