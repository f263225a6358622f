/*
 * Carries a single navigation argument, the Screen stored under "screen", between a Bundle or
 * SavedStateHandle and a typed value. A missing key falls back to Screen.SETTINGS_QR_CODE. Reading
 * goes through fromBundle or fromSavedStateHandle into a private map. Writing goes back out
 * through toBundle or toSavedStateHandle, so converting out and back in yields an equal instance.
 * The nested Builder holds its own copy of the map and hands a fresh instance to each build call.
 */
package com.esri.responder.eleven.screen.settings.qrCode;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the one "screen" argument; an absent key gives the view's own Screen. Every public way in
 * either stores a non-null Screen under that key or throws, so getScreen never returns null.
 */
public class QRCodeViewArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private QRCodeViewArgs() {
  }

  /**
   * Takes a copy of the Builder's entries, so changing the Builder afterwards leaves this instance
   * as it was.
   */
  private QRCodeViewArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static QRCodeViewArgs fromBundle(Bundle bundle) {
    QRCodeViewArgs __result = new QRCodeViewArgs();
    // Needed so the Bundle can resolve the app's Screen class while unparcelling; reading a custom
    // Parcelable without it can fail.
    bundle.setClassLoader(QRCodeViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // This run-time type test comes before the read, so an unsupported Screen type throws even
      // though the key exists.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        Screen screen = (Screen) bundle.get("screen");
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A Bundle with no "screen" entry thus yields SETTINGS_QR_CODE.
      __result.arguments.put("screen", Screen.SETTINGS_QR_CODE);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static QRCodeViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    QRCodeViewArgs __result = new QRCodeViewArgs();
    // Unlike fromBundle, no class loader or type test is applied; a stored value of another type
    // fails the cast with ClassCastException.
    if (savedStateHandle.contains("screen")) {
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.SETTINGS_QR_CODE);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Screen getScreen() {
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // The Parcelable path is checked first, so a Screen implementing both interfaces is stored
      // with putParcelable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        // Taken when Screen is Serializable only, which every Java enum is.
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Uses the same branch order as toBundle, so fromSavedStateHandle on the result gives back
      // an equal instance.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QRCodeViewArgs that = (QRCodeViewArgs) object;
    // An instance with the key never equals one without it, whatever getScreen returns.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Works out to 31 plus the Screen's hashCode: 36 when that hashCode is 5, and 31 when
    // getScreen is null.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "QRCodeViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
    }

    @SuppressWarnings("unchecked")
    public Builder(QRCodeViewArgs original) {
      // Works on a copy of the original's map, so edits made through this Builder never change the
      // original; passing null throws NullPointerException.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public QRCodeViewArgs build() {
      QRCodeViewArgs result = new QRCodeViewArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setScreen(Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
