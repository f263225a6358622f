/*
 * Same wrapping scheme as KmlDocument, but for native folders. createFromInternal maps null to
 * null and otherwise asks WRAPPER_CACHE, whose anonymous callback calls the private constructor.
 * The public constructor starts from a newly created native folder.
 */
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLFolder;

/**
 * Represents a KML folder, a container that groups other KML nodes.
 */
public final class KmlFolder extends KmlContainer {
  private static final WrapperCache.WrapperCallback<CoreKMLFolder, KmlFolder> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLFolder, KmlFolder>() {
    @Override public KmlFolder create(CoreKMLFolder coreKMLFolder) {
      return new KmlFolder(coreKMLFolder);
    }
  };
   
  private static final WrapperCache<CoreKMLFolder, KmlFolder> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  
  public static KmlFolder createFromInternal(CoreKMLFolder coreKMLFolder) {
    return coreKMLFolder != null ? WRAPPER_CACHE.get(coreKMLFolder) : null;
  }

  public KmlFolder() {
    // The new native folder goes straight to KmlContainer. This wrapper is not registered in
    // WRAPPER_CACHE, so createFromInternal for the same core object does not receive it from this
    // path.
    this(new CoreKMLFolder());
  }

  private KmlFolder(CoreKMLFolder coreKMLFolder) {
    super(coreKMLFolder);
  }
}
