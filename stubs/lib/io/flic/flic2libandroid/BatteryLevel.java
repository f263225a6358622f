// Stand-in for the smart-button library (not served by any registry): written from the app's calls only.
package io.flic.flic2libandroid;

/** A button's battery reading. */
public class BatteryLevel {
  private final float voltage;

  public BatteryLevel(float voltage) {
    this.voltage = voltage;
  }

  public float getVoltage() {
    return voltage;
  }
}
