/*
 * Provides the three navigation actions that leave the settings overview, towards the about, QR
 * code and taldera screens. Each static factory creates an action object that stores the required
 * Screen under "screen" in a private map and rejects null. setScreen can then replace that value
 * before use. Through the NavDirections interface, navigation reads getActionId to pick the target
 * and getArguments to get a fresh Bundle carrying the screen. The three action classes share
 * identical argument handling and differ only in type name and the id they return.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class SettingsOverviewViewDirections {
  /**
   * The private constructor keeps this a holder of static factories that cannot be instantiated
   * from outside.
   */
  private SettingsOverviewViewDirections() {
  }

  /**
   * Each factory only forwards to the private action constructor. That constructor throws
   * IllegalArgumentException on a null screen, so a null fails when the action is created rather
   * than when it is navigated.
   */
  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public static ActionSettingsScreenToAboutScreen actionSettingsScreenToAboutScreen(
      @NonNull Screen screen) {
    return new ActionSettingsScreenToAboutScreen(screen);
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public static ActionSettingsScreenToQrCodeScreen actionSettingsScreenToQrCodeScreen(
      @NonNull Screen screen) {
    return new ActionSettingsScreenToQrCodeScreen(screen);
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public static ActionSettingsScreenToTalderaScreen actionSettingsScreenToTalderaScreen(
      @NonNull Screen screen) {
    return new ActionSettingsScreenToTalderaScreen(screen);
  }

  /**
   * Keeps the screen argument in a map; getArguments turns it into a Bundle on each call.
   */
  public static class ActionSettingsScreenToQrCodeScreen implements NavDirections {
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private ActionSettingsScreenToQrCodeScreen(@NonNull Screen screen) {
      // This guard keeps the stored "screen" value non-null for every instance, which the @NonNull
      // return of getScreen relies on.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
    }

    /**
     * Replaces the screen set by the constructor and returns this, so calls can be chained before
     * navigating.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public ActionSettingsScreenToQrCodeScreen setScreen(@NonNull Screen screen) {
      // The check runs before the put, so passing null throws and leaves the earlier screen in
      // place.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    @NonNull
    @SuppressLint("RestrictedApi")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes to a returned bundle never reach this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // The put method is chosen by Screen's declared type: Parcelable first, then Serializable,
        // and a type with neither throws UnsupportedOperationException. The constructor always
        // stores the key, so the outer containsKey test passes for every instance.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    @SuppressWarnings({"unchecked", "CharsetObjectCanBeUsed"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSettingsScreenToQrCodeScreen that = (ActionSettingsScreenToQrCodeScreen) object;
      // Compares key presence first, then the screen values, then the action id.
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // The getClass check above already ensures both objects return the same constant id, so this
      // step never fails on its own here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public int hashCode() {
      int result = 1;
      // Hash of the screen, then the action id: seed 1 gives 31 plus the screen hash, then times
      // 31 plus the id. For example, screen hash 2 and id 10 give (31 + 2) * 31 + 10 = 1033.
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public String toString() {
      // Includes the numeric action id and the screen's own string form, for example when logging.
      return "ActionSettingsScreenToQrCodeScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed id per class; navigation resolves this id to find the target destination.
      return R.id.action_settingsScreen_to_qrCodeScreen;
    }
  }

  /**
   * Action to the taldera screen. It follows the same argument rules as the QR code action and
   * differs only in its action id.
   */
  public static class ActionSettingsScreenToTalderaScreen implements NavDirections {
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private ActionSettingsScreenToTalderaScreen(@NonNull Screen screen) {
      // The same null guard as the QR code action: a null screen fails at construction.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public ActionSettingsScreenToTalderaScreen setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    @NonNull
    @SuppressLint("RestrictedApi")
    public Bundle getArguments() {
      // The bundle holds only the "screen" entry and is rebuilt from the map on each call.
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    @SuppressWarnings({"unchecked", "CharsetObjectCanBeUsed"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSettingsScreenToTalderaScreen that = (ActionSettingsScreenToTalderaScreen) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      // A null-safe screen comparison: two unset screens count as equal, though the constructor
      // never leaves one unset.
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public int hashCode() {
      int result = 1;
      // The same hash formula as the QR code action; only the id term differs.
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public String toString() {
      return "ActionSettingsScreenToTalderaScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // This returned id is the only value that differs from the QR code action.
      return R.id.action_settingsScreen_to_talderaScreen;
    }
  }

  /**
   * Action to the about screen, with the same argument rules as the other two actions, created
   * through actionSettingsScreenToAboutScreen.
   */
  public static class ActionSettingsScreenToAboutScreen implements NavDirections {
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private ActionSettingsScreenToAboutScreen(@NonNull Screen screen) {
      // Rejects null before storing, so getScreen never returns null for this action.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public ActionSettingsScreenToAboutScreen setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    @NonNull
    @SuppressLint("RestrictedApi")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Parcelable types are tried before Serializable; a type implementing neither throws
        // instead of producing a bundle without the screen.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }

    @SuppressWarnings({"unchecked", "CharsetObjectCanBeUsed"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSettingsScreenToAboutScreen that = (ActionSettingsScreenToAboutScreen) object;
      // Equality needs equal key presence, equal screens and equal action ids.
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public int hashCode() {
      int result = 1;
      // The same formula as the other actions: (31 + screen hash) * 31 + action id.
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public String toString() {
      return "ActionSettingsScreenToAboutScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id navigation uses to reach the about screen from the settings overview.
      return R.id.action_settingsScreen_to_aboutScreen;
    }
  }
}
