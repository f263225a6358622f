/*
 * Counts down a PortalLoader's latch when its portal finishes loading, then unregisters itself
 * from that portal.
 */
package com.esri.arcgisruntime.mapping;

class LoadDoneListener implements Runnable {
  final PortalLoader loader;

  LoadDoneListener(PortalLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    loader.latch.countDown();
    loader.portal.removeDoneLoadingListener(this);
  }
}
