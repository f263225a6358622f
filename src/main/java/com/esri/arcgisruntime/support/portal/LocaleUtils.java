/*
 * Gathers portal support code: Gson set up to map portal JSON keys onto mXxx fields, the device
 * culture, blocking checks that bring a portal or item to LOADED, conversion of portal times, and
 * projection of a viewpoint onto an item's extent. checkPortal and checkItem both delegate to
 * checkLoadable, which blocks the calling thread until the load settles.
 */
package com.esri.arcgisruntime.support.portal;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Portal helpers: the Gson set-up for portal JSON, the culture sent to the portal, load-state checks and
 * portal time values.
 */
public final class LocaleUtils {

  /**
   * Portal JSON names fields in lower camel case; the model classes name them mXxx (mIsViewOnly ->
   * "isViewOnly").
   */
  private static final FieldNamingStrategy PORTAL_FIELD_NAMING = new FieldNamingStrategy() {
    @Override
    public String translateName(Field field) {
      String name = field.getName();
      // Only an 'm' followed by an uppercase letter is stripped: "mId" becomes "id", while "mode"
      // and "m" stay as they are.
      if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
        return Character.toLowerCase(name.charAt(1)) + name.substring(2);
      }
      return name;
    }
  };

  private LocaleUtils() {
  }

  public static GsonBuilder getGsonBuilder() {
    // Each call returns a new builder, so a caller that registers adapters, as LoadGroupRequest
    // does, changes no other caller's Gson.
    return new GsonBuilder().setFieldNamingStrategy(PORTAL_FIELD_NAMING);
  }

  /**
   * The culture of the device as the portal names it (e.g. "en-US").
   */
  public static String getCurrentCulture() {
    return Locale.getDefault().toLanguageTag();
  }

  /**
   * Makes sure the runtime environment is initialized before a portal operation.
   */
  public static void ensureInitialized() {
    // Delegates to the runtime environment before any portal work runs.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Brings the loadable to LOADED: loads it and waits for the load, on the caller's (background) thread.
   *
   * @throws ArcGISRuntimeException the load's error when the load fails
   * @throws IllegalStateException when the loadable is null or does not load
   */
  public static void checkLoadable(Loadable loadable) {
    if (loadable != null && loadable.getLoadStatus() != LoadStatus.LOADED) {
      // The latch opens on the first LOADED or FAILED_TO_LOAD status change.
      final CountDownLatch done = new CountDownLatch(1);
      LoadStatusChangedListener listener = event -> {
        if (event.getNewLoadStatus() == LoadStatus.LOADED || event.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
          done.countDown();
        }
      };
      // The listener is registered before loadAsync, so a status change during the call is not
      // missed.
      loadable.addLoadStatusChangedListener(listener);
      try {
        loadable.loadAsync();
        // The wait is skipped when loadAsync has already settled the status, which would otherwise
        // block forever on a latch no one counts down.
        if (loadable.getLoadStatus() == LoadStatus.LOADING) {
          done.await();
        }
      } catch (InterruptedException e) {
        // The interrupt flag is restored and the method continues to the status checks; a load
        // still running then ends in the IllegalStateException below.
        Thread.currentThread().interrupt();
      } finally {
        // The listener is always removed, even on interruption, so repeated checks do not pile up
        // listeners.
        loadable.removeLoadStatusChangedListener(listener);
      }
      // A failed load rethrows the loadable's own error rather than a generic one.
      if (loadable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD && loadable.getLoadError() != null) {
        throw loadable.getLoadError();
      }
    }
    // This catches a null loadable, and a load that ended without LOADED or without an error; for
    // example, an unloaded Portal gives "Portal must be loaded".
    if (loadable == null || loadable.getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException((loadable != null ? loadable.getClass().getSimpleName() : "Object")
          + " must be loaded");
    }
  }

  /**
   * Brings the set portal to LOADED (see checkLoadable).
   *
   * @throws IllegalStateException unless the portal is set
   */
  public static void checkPortal(Portal portal) {
    // A null portal gets its own message, instead of the "Object must be loaded" that
    // checkLoadable would give.
    if (portal == null) {
      throw new IllegalStateException("Portal must be set");
    }
    checkLoadable(portal);
  }

  /**
   * Brings the item to LOADED (see checkLoadable).
   */
  public static void checkItem(PortalItem portalItem) {
    checkLoadable(portalItem);
  }

  /**
   * A portal time (milliseconds since the epoch) as a Calendar; Long.MIN_VALUE (not set) gives null.
   */
  public static Calendar toCalendar(long milliseconds) {
    // Long.MIN_VALUE marks a time the portal did not set.
    return milliseconds != Long.MIN_VALUE ? CoreConverter.toCalendar(milliseconds) : null;
  }

  /**
   * The JSON value of an entry as a string; null for a JSON null.
   */
  public static String getString(Map.Entry<String, JsonElement> entry) {
    JsonElement value = entry.getValue();
    // A missing value and a JSON null both give null; any other element goes through getAsString.
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }

  /**
   * Sets the item's extent to the extent of the viewpoint's target geometry in WGS 84, as items keep it.
   */
  public static void setInitialViewpoint(Item item, Viewpoint viewpoint) {
    // Any missing input leaves the item's extent unchanged, with no error.
    if (item == null || viewpoint == null || viewpoint.getTargetGeometry() == null) {
      return;
    }
    Envelope extent = viewpoint.getTargetGeometry().getExtent();
    // The extent of the target geometry, not the geometry itself, is projected to WGS 84.
    item.setExtent((Envelope) GeometryEngine.project(extent, SpatialReferences.getWgs84()));
  }
}
