/*
 * Keeps the runtime temp directory path, which c sets and also passes to the core environment, and
 * which a() reads back. Also reads a whole stream or file into bytes and maps a MIME type to a
 * file extension through Android's MimeTypeMap.
 */
package com.esri.arcgisruntime.impl.util;

import android.webkit.MimeTypeMap;

import com.esri.arcgisruntime.internal.jni.CoreArcGISRuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: the runtime's temp directory, whole-stream and whole-file reads, and the file
 * extension of a content type.
 */
public final class FileUtils {

  /**
   * Volatile so a path set by c on one thread is seen by a() on others; it is null until c runs.
   */
  private static volatile String sTempDirectory;

  private FileUtils() {
  }

  /**
   * The temp directory set by ArcGISRuntimeEnvironment.initialize.
   */
  public static String a() {
    return sTempDirectory;
  }

  /**
   * Sets the temp directory for the runtime and the engine.
   */
  public static void c(String path) {
    sTempDirectory = path;
    CoreArcGISRuntimeEnvironment.setTempDirectory(path);
  }

  public static byte[] a(InputStream inputStream) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int read;
    // Reads up to 8192 bytes per call until the end of the stream; the stream is left open for the
    // caller to close.
    while ((read = inputStream.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
    return out.toByteArray();
  }

  public static byte[] a(File file) throws IOException {
    // try-with-resources closes the file stream even when reading fails.
    try (InputStream in = new FileInputStream(file)) {
      return a(in);
    }
  }

  /**
   * The file extension of a MIME content type ("image/png" gives "png"); null when unknown.
   */
  public static String b(String contentType) {
    return contentType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType) : null;
  }
}
