/*
 * Base symbol wrapper. It holds a SymbolImpl built around the core symbol and delegates JSON
 * serialization and swatch creation to it. Each createSwatchAsync overload asks SymbolImpl for a
 * core task and returns a CoreTaskFuture whose convertResult turns the result's image into an
 * Android Bitmap, reading pixels as BGRA. The overloads differ only in how size and scale are
 * given: explicit width, height and quality, with or without a geometry; a single size with a
 * scale; or a single size with the scale taken from a Context's display density. fromJson goes the
 * other way: it parses through SymbolImpl and converts the result with CoreConverter.toSymbol.
 */
package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.symbology.SymbolImpl;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Map;

/**
 * The base class for symbols of all types and styles.
 */
public class Symbol implements JsonSerializable {

  /**
   * Owns the core symbol, and getInternal reads it back from here. Subclasses therefore reach
   * their core object through this field.
   */
  private final SymbolImpl mSymbolImpl;

  protected Symbol(CoreSymbol coreSymbol) {
    mSymbolImpl = new SymbolImpl(coreSymbol);
  }

  public static Symbol createFromInternal(CoreSymbol coreSymbol) {
    // Wraps the input as the plain base type, and returns null for null input.
    return coreSymbol != null ? new Symbol(coreSymbol) : null;
  }

  public static Symbol fromJson(String json) {
    // Empty json is rejected before any parsing is attempted.
    Preconditions.checkNotEmpty(json, "json");
    return CoreConverter.toSymbol(SymbolImpl.fromJson(json));
  }

  /**
   * Creates an image to represent the graphic with the given properties.
   *
   * @param width of the image in device independent pixels
   * @param height of the image in device independent pixels
   * @param screenScale used to scale the image
   * @param quality of the image provided
   * @param geometry geometry to draw the symbol on
   * @return image representing the graphic
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float screenScale, int quality,
      Geometry geometry) {
    // The geometry is passed to the task with the size, scale and quality, so the swatch is drawn
    // on that shape.
    CoreTask swatchTask = mSymbolImpl.createSwatchTask(width, height, screenScale, quality, geometry);

    return new CoreTaskFuture<Bitmap>(swatchTask) {
      @Override protected Bitmap convertResult(CoreElement mapResult) {
        // The image is read as BGRA pixels when the Bitmap is built; every overload uses this same
        // conversion.
        return ImageConverter.toBitmap(mapResult.getImage(), ImageConverter.PixelFormat.BGRA);
      }
    };
  }

  public CoreSymbol getInternal() {
    return mSymbolImpl.getCoreSymbol();
  }

  @Override
  public Map<String, Object> getUnknownJson() {
    return mSymbolImpl.getUnknownJson();
  }

  @Override
  public Map<String, Object> getUnsupportedJson() {
    return mSymbolImpl.getUnsupportedJson();
  }

  @Override public String toJson() {
    return mSymbolImpl.toJson();
  }

  /**
   * Creates an image to represent the graphic with the given size, using the screen density of the given context as
   * screen scale.
   *
   * @param context of an Activity being used, targeting the screen where the image is being displayed
   * @param size of the image in device-independent pixels
   * @return image representing the graphic
   */
  public ListenableFuture<Bitmap> createSwatchAsync(Context context, int size) {
    Preconditions.checkNotNull(context, "context");
    // The scale is the display density. For example, a density of 2.0 with a size of 24 leads to
    // createSwatchTask(24, 2.0f).
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    float screenScale = displayMetrics.density;
    CoreTask swatchTask = mSymbolImpl.createSwatchTask(size, screenScale);

    return new CoreTaskFuture<Bitmap>(swatchTask) {
      @Override protected Bitmap convertResult(CoreElement mapResult) {
        return ImageConverter.toBitmap(mapResult.getImage(), ImageConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * Creates an image to represent the graphic with the given size and screen scale.
   *
   * @param size of the image in device-independent pixels
   * @param screenScale used to scale the image
   * @return image representing the graphic
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int size, float screenScale) {
    // Same as the Context overload, but the scale is given directly, so no Context is needed.
    CoreTask swatchTask = mSymbolImpl.createSwatchTask(size, screenScale);

    return new CoreTaskFuture<Bitmap>(swatchTask) {
      @Override protected Bitmap convertResult(CoreElement mapResult) {
        return ImageConverter.toBitmap(mapResult.getImage(), ImageConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * Creates an image to represent the graphic with the given properties.
   *
   * @param width of the image in device independent pixels
   * @param height of the image in device independent pixels
   * @param screenScale used to scale the image
   * @param quality of the image provided
   * @return image representing the graphic
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float screenScale, int quality) {
    // Same as the geometry overload, except that no geometry is passed to the task.
    CoreTask swatchTask = mSymbolImpl.createSwatchTask(width, height, screenScale, quality);

    return new CoreTaskFuture<Bitmap>(swatchTask) {
      @Override protected Bitmap convertResult(CoreElement mapResult) {
        return ImageConverter.toBitmap(mapResult.getImage(), ImageConverter.PixelFormat.BGRA);
      }
    };
  }
}
