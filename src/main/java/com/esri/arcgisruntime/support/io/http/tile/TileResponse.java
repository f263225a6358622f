/*
 * Carries a fetched tile's bytes and ETag as given, keeping the array itself rather than a copy.
 */
package com.esri.arcgisruntime.support.io.http.tile;

/**
 * A fetched tile: its bytes and its ETag (null when the server sent none).
 */
public final class TileResponse {

  private final byte[] mData;
  private final String mETag;

  public TileResponse(byte[] data, String eTag) {
    mData = data;
    mETag = eTag;
  }

  public byte[] getData() {
    return mData;
  }

  public String getETag() {
    return mETag;
  }
}
