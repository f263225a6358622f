/*
 * Handles uncaught exceptions by writing the stack trace to a timestamped file in the app cache
 * and copying it to Downloads. It then passes the error to the default handler that was installed
 * when this CrashLogger was constructed, logs it, and kills the process.
 */
package com.esri.responder.eleven.common.system

import android.os.Process
import android.util.Log

import com.esri.responder.eleven.ResponderApplication
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.copyFileToDownloads
import com.esri.responder.eleven.common.util.formatDate

import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.time.Instant

class CrashLogger : Thread.UncaughtExceptionHandler {

    private var isCrashing = false

    private val defaultUEH: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // Only the first call does the work; any later call returns at once, so an exception
        // raised while handling can't start a second write.
        if (!isCrashing) {
            isCrashing = true
        } else {
            return
        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        val stacktrace = writer.toString()
        printWriter.close()

        writeToFile(stacktrace)

        // The default handler is called only after the log file has been written.
        defaultUEH?.uncaughtException(thread, e)
        Log.e(this::class.simpleName, e.message, e)
        Process.killProcess(Process.myPid())
    }

    private fun writeToFile(currentStacktrace: String) {
        var logFile: File? = null

        try {
            val context = ResponderApplication.context
            val timestamp = Instant.now()
            val filename = "crash_${formatDate(timestamp, DateFormatType.LOG_FILE)}_responder.txt"
            logFile = File(context.cacheDir, filename)
            val fileWriter = FileWriter(logFile)

            // Write the stacktrace to the file:
            fileWriter.append(currentStacktrace)
            fileWriter.flush()
            fileWriter.close()

            // Copy the file to the downloads directory so that it can be found:
            val writtenFile = copyFileToDownloads(context, logFile)

            // Log the stacktrace if it couldn't be written to Downloads:
            if (writtenFile == null) {
                Log.e("CrashLogger", "Could not write crash log\n\n$currentStacktrace")
            }
        } catch (e: Exception) {
            // If creating, writing or copying the file throws, the stack trace is still printed to
            // logcat.
            Log.e("CrashLogger", "Could not write crash log\n\n$currentStacktrace")
        } finally {
            // Runs on success or failure: the cache copy is always removed.
            logFile?.delete()
        }
    }
}
