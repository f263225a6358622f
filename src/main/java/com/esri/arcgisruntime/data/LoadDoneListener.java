/*
 * Counts down the waiter's latch when the portal finishes loading, then unregisters itself from
 * that portal.
 */
package com.esri.arcgisruntime.data;

class LoadDoneListener implements Runnable {

  final PortalLoadWaiter waiter;

  LoadDoneListener(PortalLoadWaiter waiter) {
    this.waiter = waiter;
  }

  @Override
  public void run() {
    waiter.latch.countDown();
    waiter.portal.removeDoneLoadingListener(this);
  }
}
