/*
 * Carries the "screen" navigation argument for the report tabs destination in a raw HashMap.
 * Reading from a Bundle or a SavedStateHandle stores the value found under "screen" and rejects a
 * stored null. toBundle and toSavedStateHandle write the value back under the same key. The
 * Builder starts empty or from a copy of an existing instance's map, and build copies that map
 * into a new instance. equals, hashCode and toString look only at the screen entry.
 */
package com.esri.responder.eleven.screen.report.reportTabs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;

import java.util.HashMap;

/**
 * Holds "screen" as a Screen, as every destination's arguments do, and defaults to
 * Screen.REPORT_FORM_LIST when the key is absent.
 */
public class ReportTabsViewArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  private ReportTabsViewArgs() {
  }

  @SuppressWarnings("unchecked")
  private ReportTabsViewArgs(@NonNull HashMap argumentsMap) {
    // The entries are copied, so the Builder's map can change afterwards without affecting this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReportTabsViewArgs fromBundle(@NonNull Bundle bundle) {
    ReportTabsViewArgs __result = new ReportTabsViewArgs();
    // The class loader is set first so the bundle can resolve Screen when it unpacks the value.
    bundle.setClassLoader(ReportTabsViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      Screen screen;
      // A non-Screen value throws ClassCastException here. A null value passes the cast and is
      // rejected next.
      screen = (Screen) bundle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // For example, fromBundle(new Bundle()).getScreen() returns REPORT_FORM_LIST.
      __result.arguments.put("screen", Screen.REPORT_FORM_LIST);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReportTabsViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ReportTabsViewArgs __result = new ReportTabsViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen;
      // The generic get is cast on assignment, so a non-Screen value throws ClassCastException
      // here, before the null check.
      screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // Uses the same default as fromBundle, so both sources agree when the key is missing.
      __result.arguments.put("screen", Screen.REPORT_FORM_LIST);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Screen getScreen() {
    // Null only when the instance came from a Builder with no setScreen.
    return (Screen) this.arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A missing key writes the default instead. A Builder-made instance with no screen (getScreen
    // null) therefore still gives a bundle that fromBundle reads as REPORT_FORM_LIST.
    if (this.arguments.containsKey("screen")) {
      Screen screen;
      screen = (Screen) this.arguments.get("screen");
      // Screen is an enum, so it is stored as Serializable.
      __result.putSerializable("screen", (Serializable) screen);
    } else {
      __result.putSerializable("screen", Screen.REPORT_FORM_LIST);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (this.arguments.containsKey("screen")) {
      Screen screen;
      screen = (Screen) this.arguments.get("screen");
      // Stored under the same key that fromSavedStateHandle reads, so the value round-trips.
      __result.set("screen", screen);
    } else {
      __result.set("screen", Screen.REPORT_FORM_LIST);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ReportTabsViewArgs that = (ReportTabsViewArgs) object;
    // Key presence is checked before the values, so two instances differ when only one of them
    // holds a screen.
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
    // With no screen the result is 31; otherwise it is 31 + the screen's hashCode().
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReportTabsViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ReportTabsViewArgs original) {
      // The entries are copied, so changes on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ReportTabsViewArgs build() {
      // No screen is required. build with none set yields an instance whose getScreen returns
      // null.
      ReportTabsViewArgs result = new ReportTabsViewArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setScreen(@NonNull Screen screen) {
      // Checked at runtime because @NonNull does not stop Java callers from passing null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
