/*
 * Reads an InputStream fully into a byte array and closes it afterwards.
 */
package com.esri.arcgisruntime.impl.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

  private StreamUtils() {
  }

  /**
   * Reads the stream to its end and closes it; a null stream gives null.
   */
  public static byte[] toByteArray(InputStream inputStream) throws IOException {
    if (inputStream == null) {
      return null;
    }
    // Try-with-resources closes the stream even when a read throws; the IOException still reaches
    // the caller.
    try (InputStream in = inputStream) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        // Only the count actually read is copied, since a read may fill less than the 8192-byte
        // buffer.
        out.write(buffer, 0, read);
      }
      return out.toByteArray();
    }
  }
}
