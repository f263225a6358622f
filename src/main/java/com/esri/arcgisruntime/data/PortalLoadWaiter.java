/*
 * Starts loading the portal and registers a listener that counts down the latch the saving thread
 * awaits, so that thread resumes once the load finishes.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.portal.Portal;

import java.util.concurrent.CountDownLatch;

class PortalLoadWaiter implements Runnable {

  final Portal portal;
  final CountDownLatch latch;

  PortalLoadWaiter(FeatureCollection featureCollection, Portal portal, CountDownLatch countDownLatch) {
    this.portal = portal;
    this.latch = countDownLatch;
  }

  @Override
  public void run() {
    portal.loadAsync();
    portal.addDoneLoadingListener(new LoadDoneListener(this));
  }
}
