// Stand-in for the smart-button library (not served by any registry): written from the app's calls only.
package io.flic.flic2libandroid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A paired button. It talks to its {@link StandInButtonDevice} while that device is nearby. */
public class Flic2Button {
  public static final int CONNECTION_STATE_DISCONNECTED = 0;
  public static final int CONNECTION_STATE_CONNECTING = 1;
  public static final int CONNECTION_STATE_CONNECTED_STARTING = 2;
  public static final int CONNECTION_STATE_CONNECTED_READY = 3;
  private static final long READY_DELAY_MS = 300;

  private final Flic2Manager manager;
  private final String bdAddr;
  private final String serialNumber;
  private final List<Flic2ButtonListener> listeners = new CopyOnWriteArrayList<>();
  private volatile int connectionState = CONNECTION_STATE_DISCONNECTED;
  private volatile boolean wantsConnection;
  private volatile BatteryLevel lastKnownBatteryLevel;

  Flic2Button(Flic2Manager manager, String bdAddr, String serialNumber) {
    this.manager = manager;
    this.bdAddr = bdAddr;
    this.serialNumber = serialNumber;
  }

  public String getBdAddr() {
    return bdAddr;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public int getConnectionState() {
    return connectionState;
  }

  public BatteryLevel getLastKnownBatteryLevel() {
    return lastKnownBatteryLevel;
  }

  public void addListener(Flic2ButtonListener listener) {
    listeners.add(listener);
  }

  public void removeListener(Flic2ButtonListener listener) {
    listeners.remove(listener);
  }

  /** Connects now if the device is nearby, else stays pending until it comes back. */
  public void connect() {
    wantsConnection = true;
    manager.post(this::connectIfNearby);
  }

  public void disconnectOrAbortPendingConnection() {
    wantsConnection = false;
    manager.post(() -> dropConnection());
  }

  /**
   * Connects only when a StandInButtonDevice with this address is in the in-process nearby list,
   * and always turns ready 300 ms later, unlike the real library, which connects to the button
   * over Bluetooth LE.
   */
  void connectIfNearby() {
    StandInButtonDevice device = StandInButtonDevice.find(bdAddr);
    if (!wantsConnection || device == null || connectionState >= CONNECTION_STATE_CONNECTED_STARTING) {
      if (wantsConnection && device == null) {
        connectionState = CONNECTION_STATE_CONNECTING;
      }
      return;
    }
    connectionState = CONNECTION_STATE_CONNECTED_STARTING;
    for (Flic2ButtonListener l : listeners) {
      l.onConnect(this);
    }
    // Ready a moment after the link is up, as over the air.
    manager.postDelayed(() -> ready(device), READY_DELAY_MS);
  }

  private void ready(StandInButtonDevice device) {
    if (connectionState != CONNECTION_STATE_CONNECTED_STARTING) {
      return;
    }
    connectionState = CONNECTION_STATE_CONNECTED_READY;
    long now = System.currentTimeMillis();
    for (Flic2ButtonListener l : listeners) {
      l.onReady(this, now);
    }
    // The voltage here is fixed when the StandInButtonDevice is built, unlike the real library,
    // which takes the reading from the button itself.
    lastKnownBatteryLevel = new BatteryLevel(device.getBatteryVoltage());
    for (Flic2ButtonListener l : listeners) {
      l.onBatteryLevelUpdated(this, lastKnownBatteryLevel);
    }
  }

  /** The device left or the connection was closed; a wanted connection goes back to pending. */
  void dropConnection() {
    if (connectionState < CONNECTION_STATE_CONNECTED_STARTING) {
      connectionState = CONNECTION_STATE_DISCONNECTED;
      return;
    }
    connectionState = wantsConnection ? CONNECTION_STATE_CONNECTING : CONNECTION_STATE_DISCONNECTED;
    for (Flic2ButtonListener l : listeners) {
      l.onDisconnect(this);
    }
  }

  void unpaired() {
    wantsConnection = false;
    connectionState = CONNECTION_STATE_DISCONNECTED;
    for (Flic2ButtonListener l : listeners) {
      l.onUnpaired(this);
    }
  }

  /** A press on the device: up/down, then the click kind, only while connected and ready. */
  void pressed(boolean single, boolean doubleClick, boolean hold) {
    if (connectionState != CONNECTION_STATE_CONNECTED_READY) {
      return;
    }
    long now = System.currentTimeMillis();
    for (Flic2ButtonListener l : listeners) {
      // Every press gives down then up with one shared timestamp, and wasQueued and lastQueued are
      // always false, unlike the real library, which can deliver events queued while the button
      // was away.
      l.onButtonUpOrDown(this, false, false, now, false, true);
      l.onButtonUpOrDown(this, false, false, now, true, false);
      l.onButtonSingleOrDoubleClickOrHold(this, false, false, now, single, doubleClick, hold);
    }
  }
}
