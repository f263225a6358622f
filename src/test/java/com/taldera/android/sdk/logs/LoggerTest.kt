/*
 * Checks that Logger formats its arguments and passes lines to the listener only at or above the
 * set level. tearDown clears the listener and restores NORMAL, because both are global to Logger
 * and would otherwise leak into later tests.
 */
package com.taldera.android.sdk.logs

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerTest {

    private val received = mutableListOf<Pair<Int, String>>()

    @After
    fun tearDown() {
        Logger.setLogListener(null)
        Logger.setLogLevel(Logger.LogLevel.NORMAL)
    }

    @Test
    fun listenerGetsLinesAtOrAboveTheLevelOnly() {
        // The listener gets lines on the logging thread: other threads' lines (left over from other tests) stay out.
        val testThread = Thread.currentThread()
        Logger.setLogListener { priority, _, message ->
            if (Thread.currentThread() == testThread) received += priority to message
        }
        Logger.setLogLevel(Logger.LogLevel.NORMAL)

        Logger.v("verbose")
        Logger.d("debug %d", 1)
        Logger.i("info %d", 2)
        Logger.w("warn")
        Logger.e("error 100%")

        // Under NORMAL, v and d are dropped and i, w and e arrive, each paired with its Android
        // priority and its formatted text, so "info %d" with 2 becomes "info 2".
        assertEquals(listOf(Log.INFO to "info 2", Log.WARN to "warn", Log.ERROR to "error 100%"), received)

        received.clear()
        // NONE drops even error lines.
        Logger.setLogLevel(Logger.LogLevel.NONE)
        Logger.e("dropped")
        assertEquals(emptyList<Pair<Int, String>>(), received)
    }
}
