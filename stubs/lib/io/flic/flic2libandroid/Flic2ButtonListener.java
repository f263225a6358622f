// Stand-in for the smart-button library (not served by any registry): written from the app's calls only.
package io.flic.flic2libandroid;

/** Events of one button, called on the manager's handler; override what you need. */
public abstract class Flic2ButtonListener {
  public void onConnect(Flic2Button button) {
  }

  public void onReady(Flic2Button button, long timestamp) {
  }

  public void onDisconnect(Flic2Button button) {
  }

  public void onUnpaired(Flic2Button button) {
  }

  /**
   * This stub never calls onFailure, onNameUpdated, onFirmwareVersionUpdated or
   * onAllQueuedButtonEventsProcessed; the real library raises them from the button.
   */
  public void onFailure(Flic2Button button, int errorCode, int subCode) {
  }

  public void onNameUpdated(Flic2Button button, String newName) {
  }

  public void onFirmwareVersionUpdated(Flic2Button button, int newVersion) {
  }

  public void onBatteryLevelUpdated(Flic2Button button, BatteryLevel level) {
  }

  public void onButtonUpOrDown(Flic2Button button, boolean wasQueued, boolean lastQueued, long timestamp,
      boolean isUp, boolean isDown) {
  }

  public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued,
      long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
  }

  public void onAllQueuedButtonEventsProcessed(Flic2Button button) {
  }
}
