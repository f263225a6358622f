package com.esri.responder.eleven.common.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription

/** Emit a value with the given CoroutineContext, allowing the caller to control the Dispatcher.
 * Only a shared or state flow takes values from another coroutine; a flow builder's collector
 * must emit from its own, so it has no such function.
 * @param coroutineContext: the CoroutineContext to use when emitting the value.
 */
@ExperimentalCoroutinesApi
fun <T> MutableSharedFlow<T>.emitWithContext(value: T, coroutineContext: CoroutineContext) {
    CoroutineScope(coroutineContext).launch {
        emit(value)
    }
}

/**
 * Convert a list into a timed-emitter stream.
 * @param delayInMs an optional time in milliseconds to delay the next item emission
 * @return A Flow whose values are the emitted values from the timed list
 * Example:
val (flow, job) = listOf(1,2,3).timerStream()
launch {
    delay(25)
    flow.collect {
    println("Emitted: $it")
  }
}
// results in
Emitted: 1
Emitted: 2
Emitted: 3
 */
@ExperimentalCoroutinesApi
fun <E> List<E>.timerStream(delayInMs: Long = 10, onComplete: () -> Unit = {}): Pair<Flow<E>, Job> {
    // Throws on an empty list. The first item is already the initial value, so a collector sees it
    // at once and then again when it is emitted. StateFlow keeps only the latest value and skips
    // values equal to the current one.
    val stateFlow = MutableStateFlow(this[0])
    // Runs in its own scope, not the caller's; stop it through the returned Job.
    val job = CoroutineScope(CoroutineDispatchers.COMPUTATION).launch {
        repeat(this@timerStream.size) {
            delay(delayInMs)
            stateFlow.emit(this@timerStream[it])
        }
        // Runs on the COMPUTATION dispatcher once the last item is emitted, unless the job was
        // cancelled.
        onComplete()
    }

    return Pair(stateFlow, job)
}

/**
 * Convert a list into a timed-emitter stream.
 * @param delayInMs an optional time in milliseconds to delay the next item emission
 * @return A suspend function returning a Flow whose values are the emitted values from the timed list
 * Example:
val flow1 = suspend { listOf(1,2,3).timerStream(25) }
launch {
    flow1().collect {
    println("Emitted: $it")
  }
}
// results in
Emitted: 1
Emitted: 2
Emitted: 3
 */
@ExperimentalCoroutinesApi
suspend fun <E> List<E>.timerStream(delayInMs: Long = 10): Flow<E> {
    return flow {
        // Cold flow: each collector gets its own run, and every item waits delayInMs first. With 3
        // items and 25 ms, the last arrives after about 75 ms.
        repeat(this@timerStream.size) {
            delay(delayInMs)
            emit(this@timerStream[it])
        }
    }
}

/**
 * Emits Unit every [delayInMs] milliseconds while [coroutineScope] is active.
 */
@ExperimentalCoroutinesApi
fun createFixedRateTimer(coroutineScope: CoroutineScope, delayInMs: Long): Flow<Unit> {
    // There is no replay or buffer, so a tick emitted while nobody collects is dropped. Ticks come
    // at least delayInMs apart, plus the time spent in emit.
    val fixedRateTimer = MutableSharedFlow<Unit>()

    coroutineScope.launch {
        while (isActive) {
            delay(delayInMs)
            fixedRateTimer.emit(Unit)
        }
    }

    return fixedRateTimer
}

/** convert an Android x Architecture component LiveData to a Kotlin coroutine Flow.
 * */
fun <T> LiveData<T>.toFlow(): Flow<T> {
    val liveData: LiveData<T> = this
    // Values that arrive before anyone collects are not replayed.
    val channel = MutableSharedFlow<T>()
    // observeForever must be called on the main thread.
    CoroutineScope(CoroutineDispatchers.UI).launch {
        val observer: Observer<T> = Observer {
            CoroutineScope(CoroutineDispatchers.UI).launch { channel.emit(it) }
        }
        channel.subscriptionCount.collect { count ->
            if (count > 0) liveData.observeForever(observer) else liveData.removeObserver(observer)
        }
    }
    return channel
}

/*
usage: to convert a LiveData variable called liveData <T> to a one-time-trigger LiveData
use liveData.observeOnce(<LifecycleOwner>, <Observer>)
to be able to use a supported lambda function instead of an object implementation for the Observer:
use liveData.observeOnce(<LifecycleOwner>) {
   <use data value>
}
 */
/**
 * A lifecycle-aware observe extension function that observes will automatically stop after the first change is received.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            // Removes itself after the first delivery. observe also delivers the current value
            // when the owner becomes active, so that value can be the one received.
            removeObserver(this)
        }
    })
}

/**
 * Passes on the latest value of this flow each time [maxTime] has elapsed since the previous emission,
 * and right away when [changeFilter] reports a change against the previously emitted value.
 */
@ObsoleteCoroutinesApi
@ExperimentalCoroutinesApi
suspend fun <T> Flow<T>.maxTimeOrValueTrigger(
    maxTime: Long, changeFilter: (value1: T, value2: T) -> Boolean = { _, _ -> false }
): Flow<T> {
    var hadTrigger = false
    var prevValue: T? = null
    val triggerChannel = MutableSharedFlow<Boolean>()
    val maxTimeTrigger = flow {
        delay(maxTime)
        emit(Unit)
    }
    // Seeds the trigger so combine can emit once this flow has produced a value.
    val combinedFlow = triggerChannel.onSubscription { this@onSubscription.emit(true) }
        .combine(this@maxTimeOrValueTrigger) { trigger: Boolean, value: T -> Pair(trigger, value) }
    return flow {
        combinedFlow.collect { (trigger, value) ->
            if (trigger != hadTrigger || prevValue?.let { changeFilter(it, value) } == true) {
                // Each value passed starts one timer, which flips the trigger after maxTime.
                CoroutineScope(coroutineContext).launch {
                    maxTimeTrigger.collect {
                        triggerChannel.emit(!trigger)
                    }
                }
                hadTrigger = trigger
                prevValue = value
                emit(value)
            }
        }
    }
}

/**
 * A suspend function suspends the coroutine until success callback returns or timeout is reached. Times out the coroutine if
 * the specified time limit passes and the success callback hasn't returned yet.
 *
 * @param [timeMillis] Specified amount of time where the coroutine should be blocked.
 * @param [block] The suspending block, returning the promise.
 */
internal suspend inline fun <T> suspendCoroutineWithTimeout(timeMillis: Long, crossinline block: (CancellableContinuation<T>) -> Unit): T {
    // Throws TimeoutCancellationException and cancels the continuation if block has not resumed it
    // in time.
    return withTimeout(timeMillis) {
        suspendCancellableCoroutine { cont: CancellableContinuation<T> -> block(cont) }
    }
}
