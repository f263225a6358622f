// Stand-in for the smart-button library (not served by any registry): written from the app's calls only.
package io.flic.flic2libandroid;

/** Progress of {@link Flic2Manager#startScan}, called on the manager's handler. */
public interface Flic2ScanCallback {
  void onDiscoveredAlreadyPairedButton(Flic2Button button);

  void onDiscovered(String bdAddr);

  void onConnected();

  /** result 0 is success with the new button; any other result is an error code, button null. */
  void onComplete(int result, int subCode, Flic2Button button);
}
