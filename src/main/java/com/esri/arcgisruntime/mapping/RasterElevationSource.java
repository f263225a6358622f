/*
 * Wraps a native elevation source built from a set of raster file paths. The public constructor
 * rejects an empty path set, turns the paths into a core vector, and passes the new native object
 * to the private constructor, which shares it with the ElevationSource superclass. File paths and
 * full extent are fetched on first call and cached, so later calls return the same objects.
 * Requests raised by the core are forwarded to a handler owned by this instance.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.ArrayConverter;



import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.IterableUtils;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.Collections;
import java.util.List;

/**
 * A local source of elevation data, read from raster files.
 */
public final class RasterElevationSource extends ElevationSource {

  /**
   * One handler per instance; handleRequest passes this source along with each request.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  private final CoreRasterElevationSource mCoreRasterElevationSource;

  private List<String> mFilePaths;
  private Envelope mFullExtent;

  /**
   * Constructs a RasterElevationSource with the provided file paths.
   *
   * @param filePaths the file paths
   */
  public RasterElevationSource(Iterable<String> filePaths) {
    this(createCoreRasterElevationSource(filePaths));
  }

  private static CoreRasterElevationSource createCoreRasterElevationSource(Iterable<String> filePaths) {
    // Checked before any conversion, so an empty path set fails before a native object is built.
    Preconditions.checkNotEmpty(filePaths, "filePaths");

    // The paths become a core vector with String as its element type.
    return new CoreRasterElevationSource(ArrayConverter.toCoreVector(IterableUtils.a(filePaths), String.class));
  }

  public static RasterElevationSource createFromInternal(CoreRasterElevationSource internal) {
    return (internal != null) ? new RasterElevationSource(internal) : null;
  }

  private RasterElevationSource(CoreRasterElevationSource coreRasterElevationSource) {
    super(coreRasterElevationSource);
    mCoreRasterElevationSource = coreRasterElevationSource;
  }

  @Override
  void handleRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Gets the file paths for the elevation source.
   */
  public List<String> getFilePaths() {
    if (mFilePaths == null) {
      // Wrapped as unmodifiable, so callers cannot change the cached list through it.
      mFilePaths = Collections.unmodifiableList(new ListWrapper<String>(mCoreRasterElevationSource.getFilePaths()));
    }
    return mFilePaths;
  }

  /**
   * Gets the full extent of the elevation source.
   */
  public Envelope getFullExtent() {
    // Built once on first call and reused afterward.
    if (mFullExtent == null) {
      mFullExtent = Envelope.createFromInternal(mCoreRasterElevationSource.getFullExtent());
    }
    return mFullExtent;
  }

  @Override
  public String getUri() {
    throw new UnsupportedOperationException("Not implemented");
  }
}
