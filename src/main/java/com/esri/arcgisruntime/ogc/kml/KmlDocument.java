/*
 * Wraps a native KML document as a KmlContainer. The public constructor creates a new native
 * document. createFromInternal returns null for null and otherwise a wrapper from WRAPPER_CACHE,
 * whose anonymous callback uses the private constructor.
 */
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLDocument;

public final class KmlDocument extends KmlContainer {
  private static final WrapperCache.WrapperCallback<CoreKMLDocument, KmlDocument> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLDocument, KmlDocument>() {
    @Override public KmlDocument create(CoreKMLDocument coreKMLDocument) {
      return new KmlDocument(coreKMLDocument);
    }
  };

  private static final WrapperCache<CoreKMLDocument, KmlDocument> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  public static KmlDocument createFromInternal(CoreKMLDocument coreKMLDocument) {
    return coreKMLDocument == null ? null : WRAPPER_CACHE.get(coreKMLDocument);
  }

  public KmlDocument() {
    // Unlike KmlDataset's public constructors, this one does not put the new wrapper into
    // WRAPPER_CACHE.
    this(new CoreKMLDocument());
  }

  private KmlDocument(CoreKMLDocument coreKMLDocument) {
    super(coreKMLDocument);
  }
}
