/*
 * Carries the single "screen" navigation argument of the splash view in a raw HashMap and converts
 * it to and from a Bundle or a SavedStateHandle. The fromBundle and fromSavedStateHandle factories
 * fill the map and reject an explicit null value. When the key is absent they substitute
 * Screen.SPLASH, and toBundle and toSavedStateHandle fall back to the same constant when writing
 * the value back. The nested Builder keeps a map of its own and copies it into a new instance on
 * build, so a built instance shares no map with its builder.
 */
package com.esri.responder.eleven.screen.splash;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments of the splash view.
 *
 * e.g.
 * <code>
 * SplashViewArgs args = SplashViewArgs.fromBundle(bundle)
 * </code>
 */
public class SplashViewArgs implements NavArgs {
    /**
     * Holds at most one entry, keyed "screen". Both factories always put it, but an instance built
     * from an empty Builder has no entry, and getScreen then returns null.
     */
    private final HashMap arguments = new HashMap();

    private SplashViewArgs() {
    }

    /**
     * Copies the entries instead of keeping the given map, so later changes to a Builder do not
     * reach an instance already built.
     */
    private SplashViewArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static SplashViewArgs fromBundle(Bundle bundle) {
        SplashViewArgs __result = new SplashViewArgs();
        // The class loader is set before any read so that a Screen value stored in the bundle can
        // be restored with this app's classes.
        bundle.setClassLoader(SplashViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // The value is read only if Screen is Parcelable or Serializable; otherwise a bundle
            // that contains the key throws UnsupportedOperationException.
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
            // A missing key is not an error: the argument defaults to Screen.SPLASH.
            __result.arguments.put("screen", Screen.SPLASH);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static SplashViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        SplashViewArgs __result = new SplashViewArgs();
        // No Parcelable or Serializable check is made on this path; a key that is present but
        // holds null still throws IllegalArgumentException.
        if (savedStateHandle.contains("screen")) {
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            __result.arguments.put("screen", Screen.SPLASH);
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
            // A null entry is routed to the Parcelable branch, where casting null succeeds and a
            // null value is stored. A non-null Screen goes there only if Screen implements
            // Parcelable.
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                __result.putParcelable("screen", Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                __result.putSerializable("screen", Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // With no stored entry the bundle still receives Screen.SPLASH, so reading it back
            // through fromBundle yields a screen either way.
            __result.putSerializable("screen", Screen.SPLASH);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("screen")) {
            Screen screen = (Screen) arguments.get("screen");
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                __result.set("screen", Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                __result.set("screen", Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("screen", Screen.SPLASH);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SplashViewArgs that = (SplashViewArgs) object;
        // Two instances are unequal if only one of them holds the key, even when getScreen would
        // return null for both.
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
        // The hash is 31 plus the screen's hash, or exactly 31 when no screen is stored; whether
        // the key is present does not enter the hash.
        result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SplashViewArgs{"
                + "screen=" + getScreen()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Starts from a copy of an existing instance's map, so calling setScreen on this builder
         * leaves the original instance unchanged.
         */
        public Builder(SplashViewArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public SplashViewArgs build() {
            SplashViewArgs result = new SplashViewArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setScreen(Screen screen) {
            // Null is rejected here too, so only a builder whose setScreen was never called
            // produces an instance without a screen.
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
