/*
 * Counts up to a fixed max under a lock, running one action per counted call and another once max
 * is reached.
 */
package com.esri.responder.eleven.common.util.arcGIS

@PublishedApi
internal class SynchronizedCounter(private val max: Int) {
    private val lock = Any()
    private var count = 0

    fun increment(incrementAction: () -> Unit, maxAction: () -> Unit) {
        synchronized(lock) {
            // Calls past max do nothing, so maxAction runs at most once; both actions run while
            // holding the lock.
            if (count < max) {
                count++
                incrementAction()
                if (count == max) {
                    maxAction()
                }
            }
        }
    }
}
