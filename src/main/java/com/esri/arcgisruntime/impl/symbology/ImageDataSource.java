/*
 * Supplies the bytes PictureMarkerSymbolImpl wraps in a new core image.
 */
package com.esri.arcgisruntime.impl.symbology;

/**
 * Gives the encoded bytes of the image a picture symbol is made from.
 */
public interface ImageDataSource {

  byte[] getBytes();
}
