package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreServiceImageTiledLayer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.support.io.http.tile.TileFetcher;

import java.io.IOException;

/**
 * The base class of image tiled layers whose tiles come from a service: each tile is fetched from the URL that
 * {@link #getTileUrl(TileKey)} gives for its key.
 */
public abstract class ServiceImageTiledLayer extends ImageTiledLayer implements RemoteResource {

  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  protected ServiceImageTiledLayer(CoreServiceImageTiledLayer coreServiceImageTiledLayer, boolean addToCache) {
    super(coreServiceImageTiledLayer, addToCache);
  }

  /**
   * Gets the URL of the tile with the given key.
   *
   * @param tileKey the key of the tile
   * @return the URL of the tile
   */
  protected abstract String getTileUrl(TileKey tileKey);

  /**
   * Fetches the tile with the given key from the URL {@link #getTileUrl(TileKey)} gives, with the layer's credential
   * and request configuration.
   */
  @Override
  protected byte[] getTile(TileKey tileKey) {
    String tileUrl = getTileUrl(tileKey);
    try {
      return new TileFetcher(null, this, tileUrl, null).fetch().getData();
    } catch (IOException e) {
      throw new RuntimeException("Failed to fetch tile " + tileUrl, e);
    }
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Copies the credential and request configuration to the given layer; null stays null.
   *
   * @param layer the target of the copy
   */
  protected void copyTo(ServiceImageTiledLayer layer) {
    layer.mCredential = mCredential == null ? null : mCredential.copy();
    layer.mRequestConfiguration = mRequestConfiguration == null ? null : mRequestConfiguration.copy();
  }
}
