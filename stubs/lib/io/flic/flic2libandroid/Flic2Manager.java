// Stand-in for the smart-button library (not served by any registry): written from the app's calls only.
// It pairs with StandInButtonDevice instances placed nearby and keeps the paired buttons in SharedPreferences.
package io.flic.flic2libandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Flic2Manager {
  public static final int SCAN_RESULT_ALREADY_IN_PROGRESS = 1;
  public static final int SCAN_RESULT_NO_NEW_BUTTONS_FOUND = 2;

  private static final String PREFS = "flic2_paired_buttons";
  private static final String KEY_BUTTONS = "buttons";
  private static final long SCAN_INTERVAL_MS = 1000;
  private static final long SCAN_TIMEOUT_MS = 30000;
  private static final long PAIRING_STEP_MS = 300;

  private static volatile Flic2Manager instance;

  private final Context appContext;
  private final SharedPreferences prefs;
  private final Handler handler;
  private final List<Flic2Button> buttons = new CopyOnWriteArrayList<>();
  private Flic2ScanCallback scanCallback;
  private long scanDeadline;
  private final Set<String> reportedAlreadyPaired = new HashSet<>();
  private final Runnable scanPass = this::scanPass;

  private Flic2Manager(Context context, Handler handler) {
    this.appContext = context.getApplicationContext();
    this.prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    this.handler = handler;
    for (String entry : prefs.getStringSet(KEY_BUTTONS, new HashSet<>())) {
      String[] parts = entry.split("\\|", 2);
      buttons.add(new Flic2Button(this, parts[0], parts.length > 1 ? parts[1] : ""));
    }
  }

  public static synchronized Flic2Manager initAndGetInstance(Context context, Handler handler) {
    // A new application object is a new process: the manager starts again from what was saved.
    if (instance == null || instance.appContext != context.getApplicationContext()) {
      instance = new Flic2Manager(context, handler);
    }
    return instance;
  }

  public static Flic2Manager getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Flic2Manager is not initialized");
    }
    return instance;
  }

  static Flic2Manager instanceOrNull() {
    return instance;
  }

  public static String errorCodeToString(int errorCode) {
    switch (errorCode) {
      case SCAN_RESULT_ALREADY_IN_PROGRESS:
        return "A scan is already in progress";
      case SCAN_RESULT_NO_NEW_BUTTONS_FOUND:
        return "No new button found";
      default:
        return "Unknown error " + errorCode;
    }
  }

  /** The paired buttons. */
  public List<Flic2Button> getButtons() {
    return new ArrayList<>(buttons);
  }

  public void startScan(Flic2ScanCallback callback) {
    post(() -> {
      if (scanCallback != null) {
        callback.onComplete(SCAN_RESULT_ALREADY_IN_PROGRESS, 0, null);
        return;
      }
      scanCallback = callback;
      scanDeadline = System.currentTimeMillis() + SCAN_TIMEOUT_MS;
      reportedAlreadyPaired.clear();
      scanPass();
    });
  }

  public void stopScan() {
    post(() -> {
      scanCallback = null;
      handler.removeCallbacks(scanPass);
    });
  }

  public void forgetButton(Flic2Button button) {
    post(() -> {
      if (buttons.remove(button)) {
        save();
        button.unpaired();
      }
    });
  }

  private void scanPass() {
    Flic2ScanCallback callback = scanCallback;
    if (callback == null) {
      return;
    }
    // A scan sees only StandInButtonDevice objects placed nearby in this process, unlike the real
    // library, which scans over Bluetooth LE.
    for (StandInButtonDevice device : StandInButtonDevice.nearby()) {
      Flic2Button paired = pairedButton(device.getBdAddr());
      if (paired != null) {
        if (reportedAlreadyPaired.add(device.getBdAddr())) {
          callback.onDiscoveredAlreadyPairedButton(paired);
        }
      } else if (device.isInPairingMode()) {
        // Found, then connected, then paired: each step a moment after the last, as over the air.
        callback.onDiscovered(device.getBdAddr());
        handler.postDelayed(() -> {
          if (scanCallback != callback) {
            return;
          }
          callback.onConnected();
          handler.postDelayed(() -> {
            if (scanCallback != callback) {
              return;
            }
            Flic2Button button = new Flic2Button(this, device.getBdAddr(), device.getSerialNumber());
            buttons.add(button);
            save();
            scanCallback = null;
            callback.onComplete(0, 0, button);
          }, PAIRING_STEP_MS);
        }, PAIRING_STEP_MS);
        return;
      }
    }
    if (System.currentTimeMillis() >= scanDeadline) {
      scanCallback = null;
      callback.onComplete(SCAN_RESULT_NO_NEW_BUTTONS_FOUND, 0, null);
    } else {
      handler.postDelayed(scanPass, SCAN_INTERVAL_MS);
    }
  }

  private Flic2Button pairedButton(String bdAddr) {
    for (Flic2Button button : buttons) {
      if (button.getBdAddr().equals(bdAddr)) {
        return button;
      }
    }
    return null;
  }

  private void save() {
    Set<String> entries = new HashSet<>();
    for (Flic2Button button : buttons) {
      entries.add(button.getBdAddr() + "|" + button.getSerialNumber());
    }
    prefs.edit().putStringSet(KEY_BUTTONS, entries).apply();
  }

  void post(Runnable runnable) {
    handler.post(runnable);
  }

  void postDelayed(Runnable runnable, long delayMs) {
    handler.postDelayed(runnable, delayMs);
  }

  void deviceNearby(StandInButtonDevice device) {
    Flic2Button button = pairedButton(device.getBdAddr());
    if (button != null) {
      post(button::connectIfNearby);
    }
  }

  void deviceGone(StandInButtonDevice device) {
    Flic2Button button = pairedButton(device.getBdAddr());
    if (button != null) {
      post(button::dropConnection);
    }
  }

  void devicePressed(StandInButtonDevice device, boolean single, boolean doubleClick, boolean hold) {
    Flic2Button button = pairedButton(device.getBdAddr());
    if (button != null) {
      post(() -> button.pressed(single, doubleClick, hold));
    }
  }
}
