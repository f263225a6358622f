package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreTileInfo;

import java.util.List;

/**
 * The configuration information of the published ArcGIS raster map service, which includes tiling scheme information
 * that is used by the ArcGIS Runtime to improve drawing performance, based on the tile cache. Map caching is a
 * technique used to improve performance by creating a pyramid of map images at different scales and serving out
 * pre-rendered map tiles named after their row and column, instead of dynamically rendering tiles to the map.
 */
public final class TileInfo {

	/**
	 * These caches start null and are filled lazily by the getters. They stay null for objects
	 * built by the public constructor until first read.
	 */
	private final CoreTileInfo mCoreTileInfo;
	private List<LevelOfDetail> mLodList;
	private Point mOrigin;
	private SpatialReference mSpatialReference;

	/**
	 * Indicates an image file format (for example, PNG) used when picturing a map service tile.
	 */
	public enum ImageFormat {
		PNG,
		PNG8,
		PNG24,
		PNG32,
		JPG,
		MIXED,
		LERC,
		UNKNOWN
	}

	private TileInfo(CoreTileInfo mCoreTileInfo) {
		this.mCoreTileInfo = mCoreTileInfo;
	}

	/**
	 * Null in, null out. Callers must handle a missing tiling scheme as null.
	 */
	public static TileInfo createFromInternal(CoreTileInfo coreTileInfo) {
		if (coreTileInfo != null) {
			return new TileInfo(coreTileInfo);
		}

		return null;
	}

	/**
	 * Returns the compression quality (0-100) used to store the map tiles. Value of 0 indicates lowest quality high
	 * compression, and 100 indicates highest quality low compression. The compression quality is only applicable to jpg
	 * image formats.
	 *
	 * @return the compression quality used to store the map tiles
	 */
	public float getCompressionQuality() {
		// Expected in the range 0 to 100, where 0 means highest compression and lowest quality. It
		// only matters for jpg formats.
		return mCoreTileInfo.getCompressionQuality();
	}

	/**
	 * Returns the resolution (dots-per-inch), which is the resolution of the map tiles in this tiling scheme.
	 *
	 * @return the resolution (dots-per-inch) of the cached map tiles in this tiling scheme
	 */
	public int getDpi() {
		return mCoreTileInfo.getDpi();
	}

	/**
	 * Returns the image format used to build the cache.
	 *
	 * @return the image format used to build the cache
	 */
	public ImageFormat getFormat() {
		// Converted on every call, with no cache field.
		return CoreConverter.toImageFormat(mCoreTileInfo.getFormat());
	}

	public CoreTileInfo getInternal() {
		return mCoreTileInfo;
	}

	/**
	 * Returns a list of cached tile level of detail. The list represents the levels of detail (LODs) for the tile
	 * service cache. Each LOD is defined in LevelOfDetail property. For maps with Web Mercator spatial reference, the
	 * scales are based on a Mercator world map that is 256 x 256 pixels at the 0th LOD.
	 *
	 * @return a list of cache tile levels in this cache scheme
	 */
	public List<LevelOfDetail> getLevelsOfDetail() {
		if (mLodList == null) {
			// The levels of detail are parsed once. The same list instance is returned on later
			// calls while the parse result is non-null.
			mLodList = IdListParser.toList(mCoreTileInfo.getLevelsOfDetail());
		}

		return mLodList;
	}

	/**
	 * Returns the tiling scheme origin, which is the tiling scheme's reference point used to index the cached tiles by
	 * row and column.
	 *
	 * @return the tiling scheme's origin (upper-left corner), which is the point used to index the cached tiles by row
	 * and column
	 */
	public Point getOrigin() {
		if (mOrigin == null) {
			// Built from the native origin on first call. For a constructed TileInfo it is read
			// back through the native object, not taken from the constructor argument.
			mOrigin = Point.createFromInternal(mCoreTileInfo.getOrigin());
		}
		return mOrigin;
	}

	/**
	 * Returns the map spatial reference of the cached tiles in this tiling scheme.
	 *
	 * @return the spatial reference of the cached tiles in this tiling scheme
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			// Cached like the origin. It stays null, and the lookup repeats, while the native
			// object has no spatial reference.
			mSpatialReference = SpatialReference.createFromInternal(mCoreTileInfo.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns the height of each tile in the cache in pixels (i.e. image height).
	 *
	 * @return the height of each tile in the cached tiles in this tiling scheme
	 */
	public int getTileHeight() {
		return mCoreTileInfo.getTileHeight();
	}

	/**
	 * Returns the width of each tile in the cache in pixels (i.e. image width).
	 *
	 * @return the width of each tile in the cached tiles in this tiling scheme
	 */
	public int getTileWidth() {
		return mCoreTileInfo.getTileWidth();
	}

	/**
	 * Builds a new native tile info. The level-of-detail list is converted to a native array
	 * before construction.
	 */
	public TileInfo(int dpi, ImageFormat imageFormat, List<LevelOfDetail> levelOfDetailList, Point origin, SpatialReference spatialReference, int tileHeight, int tileWidth) {
		CoreArray coreArray = ArrayConverter.toCoreArray(levelOfDetailList, LevelOfDetail.class);
		// A null origin or spatial reference is passed on as a null native reference rather than
		// rejected.
		mCoreTileInfo = new CoreTileInfo(dpi, CoreConverter.toCoreImageFormat(imageFormat), coreArray, (null != origin) ? origin.getInternal() : null, (null != spatialReference) ? spatialReference.getInternal() : null, tileHeight, tileWidth);
	}
}
