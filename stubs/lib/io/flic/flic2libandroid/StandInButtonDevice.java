// Stand-in for the smart-button hardware: a plain device that a run places nearby and presses. Part of the
// smart-button library's replacement (see README, Stand-ins).
package io.flic.flic2libandroid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInButtonDevice {
  private static final List<StandInButtonDevice> NEARBY = new CopyOnWriteArrayList<>();

  private final String bdAddr;
  private final String serialNumber;
  private final float batteryVoltage;
  private volatile boolean pairingMode;

  public StandInButtonDevice(String bdAddr, String serialNumber, float batteryVoltage) {
    this.bdAddr = bdAddr;
    this.serialNumber = serialNumber;
    this.batteryVoltage = batteryVoltage;
  }

  static StandInButtonDevice find(String bdAddr) {
    for (StandInButtonDevice device : NEARBY) {
      if (device.bdAddr.equals(bdAddr)) {
        return device;
      }
    }
    return null;
  }

  static List<StandInButtonDevice> nearby() {
    return NEARBY;
  }

  public String getBdAddr() {
    return bdAddr;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public float getBatteryVoltage() {
    return batteryVoltage;
  }

  boolean isInPairingMode() {
    return pairingMode;
  }

  /** In range; a paired button that wants a connection connects. */
  public void placeNearby() {
    if (!NEARBY.contains(this)) {
      NEARBY.add(this);
    }
    Flic2Manager manager = Flic2Manager.instanceOrNull();
    if (manager != null) {
      manager.deviceNearby(this);
    }
  }

  /** Out of range; a connected button disconnects. */
  public void takeAway() {
    NEARBY.remove(this);
    Flic2Manager manager = Flic2Manager.instanceOrNull();
    if (manager != null) {
      manager.deviceGone(this);
    }
  }

  /** Held down for pairing: a scan picks it up as a new button. */
  public void setPairingMode(boolean pairingMode) {
    this.pairingMode = pairingMode;
  }

  public void click() {
    press(true, false, false);
  }

  public void doubleClick() {
    press(false, true, false);
  }

  public void hold() {
    press(false, false, true);
  }

  private void press(boolean single, boolean doubleClick, boolean hold) {
    Flic2Manager manager = Flic2Manager.instanceOrNull();
    if (manager != null) {
      manager.devicePressed(this, single, doubleClick, hold);
    }
  }
}
