package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreVectorTileSourceInfo;

import java.util.List;

/**
 * Holds information about the vector tiled map or service.
 */
public final class VectorTileSourceInfo {

	/**
	 * Lazy caches, one per derived value. Each is filled independently on first call of its getter
	 * and never refreshed.
	 */
	private final CoreVectorTileSourceInfo mCoreVectorTileSourceInfo;
	private Envelope mFullExtent;
	private Envelope mInitialExtent;
	private Point mOrigin;
	private SpatialReference mSpatialReference;
	private List<LevelOfDetail> mLevelsOfDetailList;
	private VectorTileStyle mVectorTileStyle;

	private VectorTileSourceInfo(CoreVectorTileSourceInfo mCoreVectorTileSourceInfo) {
		this.mCoreVectorTileSourceInfo = mCoreVectorTileSourceInfo;
	}

	/**
	 * Null in, null out, so a missing source info reaches callers as null.
	 */
	public static VectorTileSourceInfo createFromInternal(CoreVectorTileSourceInfo coreVectorTileSourceInfo) {

		if (coreVectorTileSourceInfo != null) {
			return new VectorTileSourceInfo(coreVectorTileSourceInfo);
		}

		return null;
	}

	/**
	 * Returns {@code true} if the vector tiled source supports downloading tiles.
	 *
	 * @return {@code true} if the vector tiled source supports exporting vector tiles.
	 */
	public boolean canExportTiles() {
		return mCoreVectorTileSourceInfo.canExportTiles();
	}

	/**
	 * Returns the default style of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the default style of the vector tiled source, for display
	 */
	public VectorTileStyle getDefaultStyle() {
		if (mVectorTileStyle == null) {
			// The style wrapper is created once. A null default style is not cached and is
			// re-queried on every call.
			mVectorTileStyle = VectorTileStyle.createFromInternal(mCoreVectorTileSourceInfo.getDefaultStyle());
		}
		return mVectorTileStyle;
	}

	/**
	 * The default style url for the vector tiled source.
	 *
	 * @return the default url of the vector tiled source, for display
	 */
	public String getDefaultStyleUri() {
		// Read fresh each call and independent of the cached getDefaultStyle result, so the two
		// can diverge if the native object changes.
		return mCoreVectorTileSourceInfo.getDefaultStyleUri();
	}

	/**
	 * Returns the full extent of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the full extent of the vector tiled source
	 */
	public Envelope getFullExtent() {
		if (mFullExtent == null) {
			// Full and initial extents are cached in separate fields, so reading one never fills
			// the other.
			mFullExtent = Envelope.createFromInternal(mCoreVectorTileSourceInfo.getFullExtent());
		}
		return mFullExtent;
	}

	/**
	 * Returns the initial extent of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the initial extent of the vector tiled source
	 */
	public Envelope getInitialExtent() {
		if (mInitialExtent == null) {
			mInitialExtent = Envelope.createFromInternal(mCoreVectorTileSourceInfo.getInitialExtent());
		}
		return mInitialExtent;
	}

	public CoreVectorTileSourceInfo getInternal() {
		return mCoreVectorTileSourceInfo;
	}

	/**
	 * Returns the levels of detail for the vector tiled source (either a vector tiled map or vector tiled service).
	 * For maps with Web Mercator spatial reference, the scales are based on a Mercator world map that is 256 x 256
	 * pixels at level 0.
	 *
	 * @return the levels of detail for the vector tiled source
	 */
	public List<LevelOfDetail> getLevelsOfDetail() {

		if (mLevelsOfDetailList  == null) {
			// Parsed once into a list that is reused on later calls. A null parse result means the
			// next call parses again.
			mLevelsOfDetailList = IdListParser.toList(mCoreVectorTileSourceInfo.getLevelsOfDetail());
		}

		return mLevelsOfDetailList ;
	}

	/**
	 * Returns the maximum number of vector tiles that can be downloaded for the vector tiled source (either a vector
	 * tiled map or vector tiled service).
	 *
	 * @return the maximum number of vector tiles that can be downloaded for the vector tiled source
	 */
	public int getMaxExportTilesCount() {
		// Passed through on each call, with no caching or validation on the Java side.
		return mCoreVectorTileSourceInfo.getMaxExportTilesCount();
	}

	/**
	 * Returns the map service's maximum scale at which the service contains vector tiles.
	 *
	 * @return the map service's maximum scale at which the service contains vector tiles
	 */
	public double getMaxScale() {
		return mCoreVectorTileSourceInfo.getMaxScale();
	}

	/**
	 * Returns the map service's minimum scale at which the service contains vector tiles.
	 *
	 * @return the map service's minimum scale at which the service contains vector tiles
	 */
	public double getMinScale() {
		return mCoreVectorTileSourceInfo.getMinScale();
	}

	/**
	 * The configured name of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the name of the vector tiled source
	 */
	public String getName() {
		return mCoreVectorTileSourceInfo.getName();
	}

	/**
	 * Returns origin location, which is the map service's reference point used to index the cached vector tiles by
	 * level, row, and column.
	 *
	 * @return the origin of the vector tiled source
	 */
	public Point getOrigin() {
		if (mOrigin == null) {
			// Cached after the first non-null conversion, like the other geometry values of this
			// class.
			mOrigin = Point.createFromInternal(mCoreVectorTileSourceInfo.getOrigin());
		}
		return mOrigin;
	}

	/**
	 * Returns the spatial reference of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the spatial reference of the vector tiled source
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			// Same lazy rule: the first non-null spatial reference is kept for the life of this
			// wrapper.
			mSpatialReference = SpatialReference.createFromInternal(mCoreVectorTileSourceInfo.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns the URI of the vector tiled source (either a vector tiled map or vector tiled service).
	 *
	 * @return the URI of the vector tiled source
	 */
	public String getUri() {
		return mCoreVectorTileSourceInfo.getUri();
	}

	/**
	 * Returns the version of the vector tile standard that the vector tiles served by the vector tile map or vector
	 * tile service follow.
	 *
	 * @return the version number of the vector tile standard used
	 */
	public String getVersion() {
		return mCoreVectorTileSourceInfo.getVersion();
	}
}
