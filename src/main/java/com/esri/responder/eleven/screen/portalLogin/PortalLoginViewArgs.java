/*
 * Carries the single "screen" argument for the portal login destination between Android Navigation
 * bundles, SavedStateHandle entries and a typed getter. fromBundle and fromSavedStateHandle read
 * the value, reject an explicit null, and fall back to Screen.PORTAL_LOGIN when the key is absent.
 * toBundle and toSavedStateHandle write it back the same way. The nested Builder fills its own
 * map, and build copies that map into a new instance. Equality and hashing depend only on whether
 * the key is present and on its value.
 */
package com.esri.responder.eleven.screen.portalLogin;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class PortalLoginViewArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; only "screen" is ever put here, and a missing key means the
   * default is written on output.
   */
  private final HashMap arguments = new HashMap();

  private PortalLoginViewArgs() {
  }

  private PortalLoginViewArgs(HashMap argumentsMap) {
    // Copies the entries so the new instance does not share the builder's map, and later builder
    // edits do not reach it.
    this.arguments.putAll(argumentsMap);
  }

  public static PortalLoginViewArgs fromBundle(Bundle bundle) {
    PortalLoginViewArgs __result = new PortalLoginViewArgs();
    // Sets the class loader so application classes stored in the bundle can be unmarshalled when
    // the value is read.
    bundle.setClassLoader(PortalLoginViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Fails before reading if Screen can be stored neither as Parcelable nor as Serializable.
      if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Screen screen = (Screen) bundle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // An absent key yields the PORTAL_LOGIN default, so after either from-method getScreen never
      // returns null.
      __result.arguments.put("screen", Screen.PORTAL_LOGIN);
    }
    return __result;
  }

  public static PortalLoginViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    PortalLoginViewArgs __result = new PortalLoginViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.PORTAL_LOGIN);
    }
    return __result;
  }

  public Screen getScreen() {
    // Returns null for an instance built from an empty Builder, because only the from-methods put
    // a default into the map.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Parcelable is checked before Serializable, and a null value takes the Parcelable path.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An instance with no key still produces a bundle with screen set to PORTAL_LOGIN, as
      // happens for the output of an empty Builder.
      __result.putSerializable("screen", Screen.PORTAL_LOGIN);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Uses the same default as toBundle, so both outputs agree for an instance with no key.
      __result.set("screen", Screen.PORTAL_LOGIN);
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
    PortalLoginViewArgs that = (PortalLoginViewArgs)object;
    // Key presence counts. An empty-Builder instance and one with screen explicitly set to
    // PORTAL_LOGIN are unequal, even though both write the same bundle.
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
    // With no screen this is 31*1+0 = 31; otherwise it is 31 plus the screen's hash.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PortalLoginViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Assembles instances by hand and applies no default, so skipping setScreen leaves the key
   * absent.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(PortalLoginViewArgs original) {
      // Copies the original's entries so edits to the builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public PortalLoginViewArgs build() {
      PortalLoginViewArgs result = new PortalLoginViewArgs(arguments);
      return result;
    }

    public Builder setScreen(Screen screen) {
      // Rejects null up front, so the map never holds a null screen.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
