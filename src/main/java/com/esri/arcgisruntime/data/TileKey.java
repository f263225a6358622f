package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreTileKey;

/**
 * Holds a tile's column, row and level. Each getter reads from the core key, and there are no
 * setters.
 */
public final class TileKey {


    /**
     * Creates a TileKey from internal CoreTileKey.
     *
     * @param pCore internal CoreTileKey
     * @return TileKey or null.
     *
     */
    public static TileKey createFromInternal(CoreTileKey pCore) {
        return (pCore != null) ? new TileKey(pCore) : null;
    }

    /**
     * Creates a TileKey with a specific column (X), row (Y) and zoom level.
     *
     * @param pColumn column (X value) for the TileKey
     * @param pRow row (Y value) for the TileKey
     * @param pLevel level (zoom) for the TileKey
     */
    public TileKey(int pColumn, int pRow, int pLevel) {
        // The values go to the core key without any range check here.
        this(new CoreTileKey(pColumn, pRow, pLevel));
    }

    /*
     * Getters for Column, Level, Row
     */

    //Implementation of getColumn()
    public int getColumn() {
        return mCoreTileKey.getColumn();
    }

    //Implementation of getLevel()
    public int getLevel() {
        return mCoreTileKey.getLevel();
    }

    //Implementation of getRow()
    public int getRow() {
        return mCoreTileKey.getRow();
    }

	/**
	 * Used by both createFromInternal and the public constructor.
	 */
	private TileKey(CoreTileKey pCoreTileKey) {
        mCoreTileKey = pCoreTileKey;
    }
	

    private final CoreTileKey mCoreTileKey;

}
