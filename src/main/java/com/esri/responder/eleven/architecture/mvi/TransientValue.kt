package com.esri.responder.eleven.architecture.mvi

import java.util.concurrent.TimeUnit

/**
 * Holds a value whose availability depends on [Type]: never available,
 * available for a single retrieval, or available until a timer started on first access runs out.
 */
class TransientValue<VALUE>(type: Type = Type.EmptyValue, value: VALUE? = null) {

    sealed class Type {
        object EmptyValue : Type()
        object SingleRetrieval : Type()
        class TimerRetrieval(timeAlive: Long, unit: TimeUnit) : Type() {
            /**
             * For example, TimerRetrieval(2, SECONDS) gives 2000 milliseconds.
             */
            val timeAliveMilliseconds = TimeUnit.MILLISECONDS.convert(timeAlive, unit)
        }
    }

    /**
     * A null value forces EmptyValue, whatever type was requested.
     */
    private val mType = if (value != null) type else Type.EmptyValue
    private var timerStartTime: Long? = null
    /**
     * Held until it is retrieved or expires: a state set on a background thread keeps its value
     * until the view renders it, even if a garbage collection runs meanwhile.
     */
    private var valueRef = Held(value)

    private class Held<VALUE>(private var value: VALUE?) { fun get() = value; fun clear() { value = null } }

    fun getValue(onAvailable: (VALUE) -> Unit, onUnavailable: () -> Unit = {}) {
        when (mType) {
            Type.EmptyValue -> {
                onUnavailable()
            }
            Type.SingleRetrieval -> {
                valueRef.get()?.let { value ->
                    onAvailable(value)
                    // Cleared after the callback, so any later retrieval reports unavailable.
                    valueRef.clear()
                } ?: onUnavailable()
            }
            is Type.TimerRetrieval -> {
                val currentTime = System.currentTimeMillis()
                // The timer starts on the first retrieval attempt
                timerStartTime = timerStartTime ?: currentTime
                // Strict comparison: with start 1000 and 500 ms alive, the value is available up
                // to 1499 and expired at 1500. A zero time alive expires on the first call.
                val isWithinTimeAlive = (timerStartTime!! + mType.timeAliveMilliseconds) > currentTime
                valueRef.get()?.let { value ->
                    if (isWithinTimeAlive) {
                        onAvailable(value)
                    } else {
                        // Expired values are dropped so they are not kept alive.
                        valueRef.clear()
                        onUnavailable()
                    }
                } ?: run {
                    valueRef.clear()
                    onUnavailable()
                }
            }
        }
    }

    fun getValueOrNull(): VALUE? {
        return when (mType) {
            Type.EmptyValue -> {
                return null
            }
            Type.SingleRetrieval -> {
                valueRef.get()?.let { value ->
                    valueRef.clear()
                    return value
                } ?: null
            }
            is Type.TimerRetrieval -> {
                val currentTime = System.currentTimeMillis()
                // The timer starts on the first retrieval attempt
                timerStartTime = timerStartTime ?: currentTime
                val isWithinTimeAlive = (timerStartTime!! + mType.timeAliveMilliseconds) > currentTime
                valueRef.get()?.let { value ->
                    if (isWithinTimeAlive) {
                        return value
                    }
                }
                // Reached when the value is expired or already collected.
                valueRef.clear()
                return null
            }
        }
    }
}
