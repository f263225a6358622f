/*
 * Checks how GTCommand is ordered in a PriorityQueue and how many attempts it gets. Ordering goes
 * by priority first and then by creation order, which is why the LOW commands a and c come out in
 * the order they were made.
 */
package com.taldera.android.sdk.session

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.PriorityQueue

class GTCommandTest {

    private fun command(name: String, priority: QueuePriority) =
        GTCommand(debugName = name, commandType = GTCommandType.ECHO, priority = priority, commandCode = "00", sequenceId = 1, transportData = byteArrayOf(1))

    @Test
    fun higherPriorityGoesFirstThenOrderOfMaking() {
        val queue = PriorityQueue(listOf(command("a", QueuePriority.LOW), command("b", QueuePriority.REQUIRED), command("c", QueuePriority.LOW), command("d", QueuePriority.HIGH)))
        assertEquals(listOf("b", "d", "a", "c"), generateSequence { queue.poll() }.map { it.name }.toList())
    }

    @Test
    fun aCommandIsTriedThreeTimesAtMost() {
        val command = command("write", QueuePriority.VERY_LOW)
        // responseReceived is set only to show that prepareForNextAttempt clears it.
        command.responseReceived = true
        assertTrue(command.shouldRetry)
        command.prepareForNextAttempt()
        assertFalse(command.responseReceived)
        // After two prepareForNextAttempt calls, three attempts have been used, so shouldRetry
        // turns false.
        command.prepareForNextAttempt()
        assertFalse(command.shouldRetry)
    }
}
