package com.esri.arcgisruntime.io;

import android.app.DownloadManager;
import android.net.Uri;

import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.request.download.TokenUrlSigner;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Builds HTTP requests compatible with use in
 * {@link android.app.DownloadManager#enqueue(android.app.DownloadManager.Request)}
 * using {@link #createInstance(String)} or {@link #createInstance(String, Credential)}.
 * <p/>
 * To authenticate with an ArcGIS Web resource, use the static methods above that
 * take a {@link Credential} argument.
 **/
public final class ArcGISDownloadRequest extends DownloadManager.Request {

  /**
   * The URL passes through c.a with the credential before parsing, so DownloadManager receives the
   * rewritten Uri, not the caller's string.
   */
  private static Uri buildSignedUri(String url, final Credential credential)
      throws IOException{
    url = TokenUrlSigner.a(url, credential);
    return Uri.parse(url);
  }

  public static ArcGISDownloadRequest createInstance(String url) throws IOException {
    return createInstance(url, null);
  }

  public static ListenableFuture<ArcGISDownloadRequest> createInstanceAsync(String url) {
    return createInstanceAsync(url, null);
  }

  private ArcGISDownloadRequest(String url, Credential credential)
      throws IOException {
    // The Uri is built inside the super call because super must come first in a constructor; its
    // IOException propagates to the caller.
    super(buildSignedUri(url, credential));
  }

  public static ArcGISDownloadRequest createInstance(String url, Credential credential)
      throws IOException {
    Preconditions.checkNotEmpty(url, "url");
    return new ArcGISDownloadRequest(url, credential);
  }

  /**
   * The request is built on the executor from BackgroundExecutor.getExecutor() instead of the calling thread; an IOException
   * surfaces through the returned future.
   */
  public static ListenableFuture<ArcGISDownloadRequest> createInstanceAsync(final String url,
      final Credential credential) {
    CallableFuture<ArcGISDownloadRequest> future =
        new CallableFuture<ArcGISDownloadRequest>(
            new Callable<ArcGISDownloadRequest>() {
              @Override public ArcGISDownloadRequest call()
                  throws Exception {
                return new ArcGISDownloadRequest(url, credential);
              }
            });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

}
