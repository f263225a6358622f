/*
 * Starts a portal load and registers a LoadDoneListener that counts down the shared latch, so a
 * waiting thread can block until loading ends.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.portal.Portal;

import java.util.concurrent.CountDownLatch;

class PortalLoader implements Runnable {
  final Portal portal;
  final CountDownLatch latch;

  PortalLoader(ArcGISMap map, Portal portal, CountDownLatch latch) {
    this.portal = portal;
    this.latch = latch;
  }

  @Override
  public void run() {
    portal.loadAsync();
    portal.addDoneLoadingListener(new LoadDoneListener(this));
  }
}
