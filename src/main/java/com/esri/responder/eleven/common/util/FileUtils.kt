/*
 * Copies data between raw resources, zipped resources, input streams, bitmaps, content URIs, the
 * public Downloads area and app files, and creates timestamped temp files. Several copiers catch
 * IOException and return null (false for copyFileToUri) instead of the destination path, so
 * callers test the result. copyInputStreamToFile is the shared stream-to-file step used by the
 * raw-resource, URI and temp-image helpers. copyRawResources and writeBitmapToFile return the
 * existing path without copying when the target exists and overwrite is false. Helpers that need
 * an activity use getActivity() for its content resolver or to start the viewer.
 */
package com.esri.responder.eleven.common.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.annotation.RawRes
import androidx.core.content.FileProvider
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 *  ****************** COPY TO FILES DIRECTORY ****************
 */

fun copyRawResources(context: Context, @RawRes resId: Int, fileType: FileType, targetDirectoryName: String, overwrite: Boolean = false): String? {
    val inputStream = context.resources.openRawResource(resId)
    // The file name is the resource entry name plus the FileType extension, so entry foo with
    // extension bar gives foo.bar. It is placed under targetDirectoryName inside the app's
    // external files directory.
    val fileName = "${context.resources.getResourceEntryName(resId)}.${fileType.fileExtension}"
    val cacheTargetDirectory = File(context.getExternalFilesDir(null), targetDirectoryName)
    if (!cacheTargetDirectory.exists()) cacheTargetDirectory.mkdirs()
    val targetFile = File(cacheTargetDirectory, fileName)

    // An existing copy is reused unless overwrite is set. Otherwise the copy result is returned,
    // which is null on IOException.
    return if (targetFile.exists() && !overwrite) {
        targetFile.absolutePath
    } else {
        copyInputStreamToFile(inputStream, targetFile)
    }
}

/**
 * Extracts every entry of a zipped raw resource under targetDirectory, keeping entry paths. If the
 * directory already exists and overwrite is false, nothing is extracted and its path is returned
 * as is.
 */
@Throws(IOException::class)
fun copyZippedRawResources(context: Context, @RawRes resId: Int, targetDirectory: File, overwrite: Boolean = false): String {
    val inputStream = context.resources.openRawResource(resId)

    // With overwrite, extracted files replace files of the same name, and files that are not in
    // the archive are left in place.
    if (!targetDirectory.exists() || overwrite) {
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }

        // Unzip resource and write to desired location
        ZipInputStream(BufferedInputStream(inputStream)).use { zis ->

            // Prepare buffer for copy upcoming zip entries
            val buffer = ByteArray(8192)
            var zipEntry: ZipEntry? = zis.nextEntry

            while (zipEntry != null) {
                val destinationFile = File(targetDirectory, zipEntry.name)
                // A directory entry needs itself created and a file entry needs its parent,
                // because an archive can list a file without a preceding directory entry.
                val dirToEnsure = if (zipEntry.isDirectory) destinationFile else destinationFile.parentFile
                // Check directory and create if needed
                if (!dirToEnsure.isDirectory && !dirToEnsure.mkdirs()) {
                    // If mkdirs returns false and the path is still not a directory, creation
                    // failed, so extraction stops with FileNotFoundException.
                    throw FileNotFoundException("Failed to ensure directory: ${dirToEnsure.absolutePath}")
                }
                // Only copy content if specified zip entry is a file
                if (!zipEntry.isDirectory) {
                    // Copy unzipped file content to destinationFile
                    FileOutputStream(destinationFile).use { fos ->
                        while (true) {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // the whole archive, so this loop copies exactly one file.
                            val length = zis.read(buffer)
                            if (length == -1) break
                            fos.write(buffer, 0, length)
                        }
                    }
                }
                // Getting the next entry closes the current one, and a null result ends the loop.
                zipEntry = zis.nextEntry
            }
        }
    }

    return targetDirectory.absolutePath
}

/**
 * Copies the stream in 8 KiB chunks until read returns -1, then closes both streams. On
 * IOException it returns null.
 */
fun copyInputStreamToFile(inputStream: InputStream, targetFile: File): String? {
    if (!targetFile.exists()) targetFile.delete()

    return try {
        val outputStream = FileOutputStream(targetFile)
        val buffer = ByteArray(8 * 1024)
        var bytesRead: Int

        while (true) {
            bytesRead = inputStream.read(buffer, 0, buffer.size)
            if (bytesRead == -1) break
            outputStream.write(buffer, 0, bytesRead)
        }

        inputStream.close()
        outputStream.close()

        targetFile.absolutePath
    } catch (e: IOException) {
        null
    }
}

/**
 * Creates targetDirectory if needed and delegates to copyBitmapToFile, unless a file already
 * exists there and overwrite is false.
 */
fun writeBitmapToFile(bitmap: Bitmap, fileName: String, targetDirectory: File, overwrite: Boolean = false): String? {
    if (!targetDirectory.exists()) targetDirectory.mkdirs()
    val targetFile = File(targetDirectory, fileName)

    return if (targetFile.exists() && !overwrite) {
        targetFile.absolutePath
    } else {
        copyBitmapToFile(bitmap, targetFile)
    }
}

fun copyBitmapToFile(bitmap: Bitmap, targetFile: File): String? {
    // Removing any existing file first means the PNG is written to a fresh file.
    if (targetFile.exists()) targetFile.delete()

    // Any Exception thrown while opening, compressing or closing is caught and turned into a null
    // result.
    return try {
        val stream = FileOutputStream(targetFile)
        // Compression quality is set to 90
        // +-----------------------------------------------------------------------------+
        // |   0 - Compress for the smallest size.                                       |
        // |   100 - Compress for max quality.                                           |
        // |   compress(Bitmap.CompressFormat format, int quality, OutputStream stream)  |
        // +-----------------------------------------------------------------------------+
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
        stream.flush()
        stream.close()
        targetFile.absolutePath
    } catch (e: Exception) {
        null
    }
}

/**
 * Builds a MIME type from fileExtension: for example, if IMAGE_PNG's extension is png, the result
 * is image/png. UNKNOWN gives an empty string, and the Microsoft, FORM and ANY types throw
 * NotImplementedError.
 */
fun FileType.toContentType(): String {
    return when (this) {
        FileType.IMAGE_JPG, FileType.IMAGE_JPEG, FileType.IMAGE_TIF, FileType.IMAGE_TIFF, FileType.IMAGE_PNG -> "image/$fileExtension"
        FileType.PDF -> "application/$fileExtension"
        FileType.CSV -> "text/$fileExtension"
        FileType.UNKNOWN -> ""
        // Microsoft types not implemented
        FileType.MICROSOFT_WORD_2003, FileType.MICROSOFT_WORD, FileType.MICROSOFT_EXCEL_2003, FileType.MICROSOFT_EXCEL, FileType.MICROSOFT_POWERPOINT_2003, FileType.MICROSOFT_POWERPOINT -> throw NotImplementedError()
        FileType.FORM -> throw NotImplementedError()
        FileType.ANY  -> throw NotImplementedError()
    }
}

/**
 * Attempts to copy [source] to [destinationUri], and returns true if successful
 */

fun copyFileToUri(source: File, destinationUri: Uri) : Boolean {
    // Only IOException is caught. Other exceptions from opening either stream reach the caller.
    return try {
        val inputStream = FileInputStream(source)
        val outputStream = getActivity().contentResolver.openOutputStream(destinationUri)

        val buf = ByteArray(1024)
        var len: Int

        // openOutputStream can return null, and that case is reported as false without copying.
        if (outputStream != null) {
            while (inputStream.read(buf).also { len = it } != -1) {
                outputStream.write(buf, 0, len)
            }

            inputStream.close()
            outputStream.flush()
            outputStream.close()

            true
        } else {
            false
        }
    } catch (e: IOException) {
        return false
    }
}

/**
 * Attempts to copy a file from [source] to [destinationFile], and returns the path to
 * the destination file, null if the file copy failed or an empty string if [source] could not be opened
 */

@Throws(FileNotFoundException::class)
fun Context.copyUriToFile(source: Uri, destinationFile: File): String? {
    val inputStream = this.contentResolver.openInputStream(source)
    return if (inputStream != null) {
        copyInputStreamToFile(inputStream, destinationFile)
    } else {
        ""
    }
}

/**
 *  ****************** COPY TO DOWNLOADS *****************
 */

@Throws(IOException::class)
fun copyFileToDownloads(context: Context, file: File): Uri? {
    val resolver = context.contentResolver

    // From Android Q, the Downloads entry is created through MediaStore with a name, MIME type and
    // size. Older versions address the file in the public Downloads folder through the app's
    // FileProvider authority.
    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, file.mimeType())
            put(MediaStore.MediaColumns.SIZE, getFileSize(file))
        }

        // Inserts the new file into the MediaStore downloads collection
        resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
    } else {
        // Writes app file directly to public folder for legacy Android versions
        val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        FileProvider.getUriForFile(context, "com.esri.responder.eleven.fileProvider", File(downloadFolder, file.name))
    }

    // Copies file to the public folder
    uri?.let { fileUri ->
        resolver.openOutputStream(fileUri).use { output ->
            val buffer = ByteArray(1024)
            var size: Int
            val inputStream = BufferedInputStream(FileInputStream(file.absoluteFile))

            while (inputStream.read(buffer, 0, buffer.size).also { size = it } != -1) {
                output?.write(buffer, 0, size)
            }
            output?.flush()
            inputStream.close()
        }
    }

    return uri
}

/**
 *  ********************** EXTENSIONS **********************
 */

fun File.mimeType(): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.extension)

/**
 * Deletes a single file or a whole directory tree if it exists. Any Throwable is caught and logged
 * with logError, so deletion never throws to the caller.
 */
fun File.safeDeleteRecursively()  {
    try {
        if (this.exists()) {
            if (this.isFile) {
                this.delete()
            } else if (this.isDirectory) {
                this.deleteRecursively()
            }
        }
    } catch (error: Throwable) {
        error.logError()
    }
}

// File size in kilobytes
fun getFileSize(file: File): Int = (file.length() / 1024).toInt()

/**
 * Opens the file in an external app. It passes a FileProvider content URI, with read permission
 * granted, in an ACTION_VIEW intent, and shows a chooser titled with choose_an_app.
 */
fun displayFileViewer(filePath: String) {
    val file = File(filePath)
    val activity =  getActivity()
    val myMime = MimeTypeMap.getSingleton()
    val newIntent = Intent(Intent.ACTION_VIEW)
    val mimeType = myMime.getMimeTypeFromExtension(file.extension)
    newIntent.setDataAndType(FileProvider.getUriForFile(activity, "com.esri.responder.eleven.fileProvider", file), mimeType)
    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    activity.startActivity(Intent.createChooser(newIntent, activity.getText(R.string.choose_an_app)))
}

/**
 * The formatted timestamp plus an underscore is the prefix, and fileName is the suffix.
 * File.createTempFile adds a unique part between them inside the directory from
 * getTempDirectoryPath. An IOException is logged and gives null.
 */
fun FileRepo.createTempFile(fileName: String): File? {
    return try {
        File.createTempFile(
            "${Instant.now().format(DateFormatType.LOG_FILE)}_",
            fileName,
            File(getTempDirectoryPath())
        )
    } catch (error: IOException) {
        Log.d("FileUtils", error.toString())
        null
    }
}

/**
 * Works like createTempFile, but with a JPEG_ prefix and a .jpg suffix.
 */
fun FileRepo.createTempImageFile(): File? {
    // Create an image file name
    return try {
        File.createTempFile(
            "JPEG_${Instant.now().format(DateFormatType.LOG_FILE)}_",
            ".jpg",
            File(getTempDirectoryPath())
        )
    } catch (error: IOException) {
        Log.d("FileUtils", error.toString())
        null
    }
}

fun FileRepo.createTempImageFile(uri: Uri): File? {
    var file: File? = null

    try {
        val tempFile = File.createTempFile(
            "JPEG_${Instant.now().format(DateFormatType.LOG_FILE)}_",
            ".jpg",
            File(getTempDirectoryPath())
        )
        val inputStream = getActivity().contentResolver.openInputStream(uri)
        // The temp file is returned only when the URI could be opened and the copy succeeded;
        // otherwise the result stays null.
        if (inputStream != null && copyInputStreamToFile(inputStream, tempFile) != null) {
            file = tempFile
        }
    } catch (error: IOException) {
        Log.d("FileUtils", error.toString())
    }
    return file
}
