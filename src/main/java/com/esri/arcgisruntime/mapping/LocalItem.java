/*
 * Wraps a native local-item handle and exposes its portal ID, portal URL, path, type and
 * thumbnail. Most getters forward straight to the one core object, which the constructor also
 * hands to the Item superclass. Reading the thumbnail pulls a loadable image from the core, reads
 * its bytes, and then releases each native handle it obtained. The async thumbnail fetch runs that
 * same read on the background executor. Setting a thumbnail builds a temporary native image and
 * disposes it once the core has it, and the property update wraps a core task whose result is
 * discarded.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreByteArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Represents a local offline item, such as a mobile map package.
 */
public final class LocalItem extends Item {

	/**
	 * Same handle given to the superclass, kept with its concrete type so local-item calls such as
	 * getPath and getThumbnail can reach it.
	 */
	private final CoreLocalItem mCoreLocalItem;

	/**
	 * Private, so instances come only through createFromInternal.
	 */
	private LocalItem(CoreLocalItem coreLocalItem) {
		super(coreLocalItem);
		mCoreLocalItem = coreLocalItem;
	}

	/**
	 * A null core object gives a null result, so callers can pass an optional core value straight
	 * through.
	 */
	public static LocalItem createFromInternal(CoreLocalItem internal) {
		return internal != null ? new LocalItem(internal) : null;
	}

	@Override
	public void addDoneLoadingListener(Runnable runnable) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void cancelLoad() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	protected InputStream fetchData() throws IOException {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public ListenableFuture<InputStream> fetchDataAsync() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public ListenableFuture<byte[]> fetchThumbnailAsync() {
		// Runs the synchronous getThumbnailData, so the async and sync paths return the same
		// bytes.
		Callable<byte[]> callable = new Callable<byte[]>() {
			@Override
			public byte[] call() throws InterruptedException {
				return getThumbnailData();
			}
		};

		// The future is handed to the background executor before it is returned, so the caller's
		// thread is not blocked; the object returned is the one being executed.
		CallableFuture<byte[]> callableFuture = new CallableFuture<>(callable);
		BackgroundExecutor.getExecutor().execute(callableFuture);

		return callableFuture;
	}

	@Override
	public ArcGISRuntimeException getLoadError() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public LoadStatus getLoadStatus() {
		throw new UnsupportedOperationException("Not implemented");
	}

  /**
   * Gets the Portal item ID of the online Portal item.
   */
  public String getOriginalPortalItemID() {
    return mCoreLocalItem.getOriginalPortalItemId();
  }

  /**
   * Gets the path to this local offline item.
   */
  public String getPath() {
    return mCoreLocalItem.getPath();
  }

  /**
   * Gets the URL to the Portal that was used to create the local item.
   */
  public String getPortalUrl() {
    return mCoreLocalItem.getPortalURL();
  }

  /**
   * Gets the thumbnail image data.
   */
  @Override
  public byte[] getThumbnailData() {
    // Get the thumbnail.
    CoreLoadableImage coreLoadableImage = mCoreLocalItem.getThumbnail();
    // Stays null when the core has no thumbnail, no image, or no byte data.
    byte[] data = null;

    if (coreLoadableImage != null) {
      // Get the image.
      CoreImage coreImage = coreLoadableImage.getImage();
      // Each step is guarded, so a missing image short-circuits to null rather than calling
      // getData on null.
      CoreByteArray coreByteArray = coreImage == null ? null : coreImage.getData();
      data = coreByteArray == null ? null : coreByteArray.getBytes();

      // Dispose.
      coreLoadableImage.close();
      // The bytes are read before any handle is released; the loadable image is always closed,
      // while image and byte array are disposed only if they were obtained.
      if (coreImage != null)
        coreImage.dispose();
      if (coreByteArray != null)
        coreByteArray.dispose();
    }

    return data;
  }

  /**
   * Gets the type of the local offline item.
   */
  public Type getType() {
    // Maps the core's item type onto the nested Type enum.
    return CoreConverter.convert(mCoreLocalItem.getType());
  }

	@Override
	public void loadAsync() {
		throw new UnsupportedOperationException("Not implemented");
	}

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public void retryLoadAsync() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
	public void setThumbnailData(byte[] data) {
		// A null array passes null to the core, and no native image is created.
		CoreImage coreImage = data == null ? null : new CoreImage(data);

		mCoreLocalItem.setThumbnail(coreImage);
		// The temporary image is disposed after setThumbnail, so this wrapper's handle is released
		// once the core has received it.
		if (coreImage != null)
			coreImage.dispose();
	}

  @Override
	public ListenableFuture<Void> updateItemPropertiesAsync() {

    // The core task yields no value, so convertResult returns null to fit ListenableFuture of
    // Void.
    return new CoreTaskFuture<Void>(mCoreLocalItem.updateItemProperties()) {

      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
	}

  /**
   * Maintains the type of local offline item to be retrieved via the getType() method.
   */
  public enum Type {
    /**
     * Unknown.
     */
  	UNKNOWN,
    /**
     * 2D map information model.
     */
    MOBILE_MAP,
    /**
     * 3D scene information model.
     */
    MOBILE_SCENE,
    /**
     * Offline 2D map information model.
     */
    MOBILE_MAP_PACKAGE,
    /**
     * Offline 3D scene information model.
     */
    MOBILE_SCENE_PACKAGE
  }

  /**
   * Returns the same handle the constructor stored, not a new one.
   */
  @Override
  public CoreLocalItem getInternal() {
    return mCoreLocalItem;
  }
}
