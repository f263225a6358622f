/*
 * Carries the single "screen" navigation argument for the chat feed destination, reading it from a
 * Bundle or SavedStateHandle and writing it back to either one. fromBundle and
 * fromSavedStateHandle fill a private map and fall back to Screen.MISSION_MESSAGES when the key is
 * absent, so every instance they return holds a non-null screen. Builder copies or sets that map
 * and passes it to the private copying constructor. getScreen, equals, hashCode and toString all
 * read the same map entry.
 */
package com.esri.responder.eleven.screen.chat.chatFeed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ChatFeedViewArgs implements NavArgs {
  /**
   * Raw map keyed by argument name, and "screen" is the only key any method here reads or writes.
   * A missing key is treated differently from a stored value, both by equals and by the
   * serializers.
   */
  private final HashMap arguments = new HashMap();

  private ChatFeedViewArgs() {
  }

  /**
   * putAll copies the entries, so later changes to a Builder's map do not alter args already built
   * from it.
   */
  private ChatFeedViewArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ChatFeedViewArgs fromBundle(@NonNull Bundle bundle) {
    ChatFeedViewArgs __result = new ChatFeedViewArgs();
    // Sets this class's loader before reading, so a Parcelable Screen value can be resolved with
    // the application's classes when the bundle is unparceled.
    bundle.setClassLoader(ChatFeedViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Checks the type before any read: Screen passes if it is Parcelable or Serializable, and an
      // enum counts as Serializable.
      if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Screen screen;
      screen = (Screen) bundle.get("screen");
      // A key that is present but holds null is rejected, whereas an absent key takes the default.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    }
    else {
      // For an absent key the default is stored in the map, so a later toBundle writes
      // MISSION_MESSAGES explicitly.
      __result.arguments.put("screen", Screen.MISSION_MESSAGES);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ChatFeedViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    ChatFeedViewArgs __result = new ChatFeedViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen;
      // SavedStateHandle.get is generic, so no cast is written; the value is whatever was stored
      // under "screen".
      screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    }
    else {
      __result.arguments.put("screen", Screen.MISSION_MESSAGES);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "GrazieInspection"})
  @NonNull
  public Screen getScreen() {
    // Returns null only when the map has no entry, which happens when a Builder is built without
    // calling setScreen.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // A Parcelable Screen, or a null value, is stored with putParcelable. Otherwise Screen goes
      // through putSerializable, which works because enums are Serializable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", Parcelable.class.cast(screen));
      }
      else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", Serializable.class.cast(screen));
      }
      else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      // With no entry in the map, the default is written, so the receiver reads MISSION_MESSAGES
      // either way.
      __result.putSerializable("screen", Screen.MISSION_MESSAGES);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle with the same type checks in the same order, but stores into a new handle
    // through set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", Parcelable.class.cast(screen));
      }
      else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", Serializable.class.cast(screen));
      }
      else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      __result.set("screen", Screen.MISSION_MESSAGES);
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
    ChatFeedViewArgs that = (ChatFeedViewArgs) object;
    // Key presence is compared first, so args with no entry differ from args that hold a value,
    // before any value comparison.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    // Null-safe comparison in which two null screens are equal.
    return getScreen() != null ? getScreen().equals(that.getScreen()) : that.getScreen() == null;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and adds the screen's hash times 31. A null screen adds 0, giving 31.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChatFeedViewArgs{" +
        "screen=" + getScreen() +
        "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    /**
     * Mutable map that the Builder fills. build hands it to the copying constructor, so the
     * Builder can be reused after building.
     */
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(ChatFeedViewArgs original) {
      // Starts from the original's entries, so a caller can replace the screen while keeping
      // everything else.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ChatFeedViewArgs build() {
      ChatFeedViewArgs result = new ChatFeedViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // Runtime guard behind @NonNull, because the annotation does not stop a caller from passing
      // null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns null until setScreen is called, or until a copied original supplies the value.
      return (Screen) arguments.get("screen");
    }
  }
}
