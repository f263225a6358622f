/*
 * Moves image data between Android and core forms. Drawables become PNG bytes, and encoded bytes
 * or core images become drawables by decoding. Core raw pixels become ARGB_8888 bitmaps by
 * repacking each four-byte pixel into an int.
 */
package com.esri.arcgisruntime.impl.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.internal.jni.CoreImage;

import java.io.ByteArrayOutputStream;

/**
 * Converts images between Android bitmaps, encoded bytes (PNG) and core images.
 */
public final class ImageConverter {

  /**
   * The byte order of a core image's raw pixels.
   */
  public enum PixelFormat {
    RGBA,
    BGRA
  }

  private ImageConverter() {
  }

  /**
   * The drawable's bitmap encoded as PNG; null for a null drawable or bitmap.
   */
  public static byte[] toBytes(BitmapDrawable drawable) {
    if (drawable == null || drawable.getBitmap() == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Quality 100 is passed, but PNG is lossless, so the value does not change the output.
    drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /**
   * A drawable decoded from encoded image bytes; null when there are none or they cannot be decoded.
   */
  public static BitmapDrawable toBitmapDrawable(byte[] bytes, Resources resources) {
    if (bytes == null) {
      return null;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
  }

  public static BitmapDrawable toBitmapDrawable(CoreImage coreImage, Resources resources) {
    // Goes through the encoded buffer and BitmapFactory rather than through the raw pixels.
    return toBitmapDrawable(toEncodedBytes(coreImage), resources);
  }

  /**
   * The core image's encoded bytes (PNG); null for a null image.
   */
  public static byte[] toEncodedBytes(CoreImage coreImage) {
    return coreImage != null ? coreImage.getEncodedBuffer() : null;
  }

  /**
   * A bitmap of the core image's raw pixels (4 bytes each, in the given order); null for a null or empty image.
   */
  public static Bitmap toBitmap(CoreImage coreImage, PixelFormat pixelFormat) {
    // A non-positive width or height gives null before any pixels are read.
    if (coreImage == null || coreImage.getWidth() <= 0 || coreImage.getHeight() <= 0) {
      return null;
    }
    int width = coreImage.getWidth();
    int height = coreImage.getHeight();
    byte[] pixels = coreImage.getPixels();
    int[] colors = new int[width * height];
    // Stops at whichever runs out first, colors or pixel bytes; pixels with no bytes stay 0, which
    // is fully transparent black.
    for (int i = 0; i < colors.length && i * 4 + 3 < pixels.length; i++) {
      int first = pixels[i * 4] & 0xFF;
      int green = pixels[i * 4 + 1] & 0xFF;
      int third = pixels[i * 4 + 2] & 0xFF;
      int alpha = pixels[i * 4 + 3] & 0xFF;
      // The two formats differ only in where red and blue sit; for BGRA bytes 10,20,30,255, red is
      // 30, green 20 and blue 10.
      int red = pixelFormat == PixelFormat.RGBA ? first : third;
      int blue = pixelFormat == PixelFormat.RGBA ? third : first;
      // Packs into Android's ARGB int layout; the example above gives 0xFF1E140A.
      colors[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
    return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
  }
}
