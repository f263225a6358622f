/*
 * Bridges ArcGIS Runtime callbacks into Kotlin coroutines and lambdas. Each suspend helper
 * registers a done listener, resumes its cancellable continuation from that listener, and on
 * coroutine cancellation removes the listeners it added. The single-future and single-loadable
 * helpers also cancel their operation then, as does awaitAll on futures. The multi-item helpers
 * share a SynchronizedCounter sized to the input, whose maxAction delivers the gathered results.
 * The loadable helpers keep a per-item retry counter that calls retryLoadAsync after
 * FAILED_TO_LOAD. A last helper writes a dark-style suffix into an OAuth culture string.
 */
package com.esri.responder.eleven.common.util.arcGIS

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.security.OAuthConfiguration
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Callback when future is done, result or error will be null if not available */
fun <T : Any> ListenableFuture<T>.onDone(block: (result: FutureResult<out T>) -> Unit) {
	addDoneListener {
		// get() runs inside runCatching, so a failed future reaches the block as a result instead
		// of throwing out of the listener.
		with(runCatching { get() }) {
			if (isSuccess) block(FutureResult(getOrNull(), null))
			// On success exceptionOrNull is null, so the block runs exactly once, and any
			// Throwable is wrapped in a new Exception.
			exceptionOrNull()?.let { block(FutureResult(null, Exception(it))) }
		}
	}
}

/** Suspends the coroutine until future result is complete. Always removes done listener and cancels on coroutine cancellation */
@PublishedApi
internal suspend inline fun <reified T> ListenableFuture<T>.await(): T = suspendCancellableCoroutine { cont ->
	val isVoid = T::class == Void::class
	// The listener removes itself first and returns if the continuation already finished, so a
	// late callback cannot resume it twice.
	val doneListener = object : Runnable {
		override fun run() {
			removeDoneListener(this)
			if (cont.isCompleted) return
			runCatching { get() }
			// An empty result fails with EmptyResultException unless a Void result is expected
				.mapCatching { if (it == null && !isVoid) throw EmptyResultException() else it }
				.apply { if (isSuccess) cont.resume(getOrNull() as T) }
				.exceptionOrNull()
				?.let { if ((it is NullPointerException || it is EmptyResultException) && isVoid) cont.resume(null as T) else cont.resumeWithException(it.checkForUnknownHostException()) }
		}
	}
	// Registering after the listener is built and pairing it with invokeOnCancellation lets
	// cancellation remove this exact Runnable instance.
	addDoneListener(doneListener)
	cont.invokeOnCancellation {
		removeDoneListener(doneListener)
		// cancel(false) asks the future to stop without interrupting a running task.
		cancel(false)
	}
}

/** Suspends the coroutine until ALL future results are complete. Always removes done listeners and cancels all futures when coroutine is canceled */
internal suspend fun <T> Collection<ListenableFuture<T>>.awaitAll(): Collection<T> = suspendCancellableCoroutine { cont ->
	val counter = SynchronizedCounter(size)
	// Results go into a set, so equal values from different futures appear once in the returned
	// collection.
	val results = mutableSetOf<T>()
	val listenerMap = mutableMapOf<ListenableFuture<T>, Runnable>()

	// An empty collection resumes at once with an empty set, since no listener would ever fire.
	if (isEmpty()) cont.resume(emptySet())
	else forEach { future ->
		val doneListener = object : Runnable {
			override fun run() {
				future.removeDoneListener(this)
				if (cont.isCompleted) return
				runCatching { future.get() }
					.apply {
						// Each success increments the shared counter and adds a non-null value;
						// maxAction resumes with the collected set.
						if (isSuccess) counter.increment(
							incrementAction = { getOrNull()?.let { results.add(it) } },
							maxAction = { if (cont.isActive) cont.resume(results) }
						)
					}
					.exceptionOrNull()
					?.let {
						// The first other failure fails the whole wait; NullPointerException and
						// EmptyResultException never resume it and never increment the counter.
						if (cont.isActive &&
							it !is NullPointerException &&
							it !is EmptyResultException
						) cont.resumeWithException(it)
					}
			}
		}
		listenerMap[future] = doneListener
		future.addDoneListener(doneListener)
	}

	cont.invokeOnCancellation {
		// clean up listeners
		listenerMap.forEach { (future, listener) ->
			future.removeDoneListener(listener)
			future.cancel(false)
		}
	}
}

/** Suspends the coroutine until ALL future results are complete. Suspends the coroutine until future result is complete. Always removes done listeners and cancels when coroutine is canceled */
@PublishedApi
internal suspend inline fun <T, R> Map<T, ListenableFuture<R>>.awaitAll(): Map<T, R> = suspendCancellableCoroutine { cont ->
	val counter = SynchronizedCounter(size)
	val results = mutableMapOf<T, R>()
	val listenerMap = mutableMapOf<ListenableFuture<R>, Runnable>()

	// The empty check also tests isActive, and no cancellation handler is registered for an empty
	// map.
	if (isEmpty()) { if (cont.isActive) cont.resume(emptyMap()) }
	else {
		forEach { (id, query) ->
			val doneListener = object : Runnable {
				override fun run() {
					query.removeDoneListener(this)
					if (cont.isCompleted) return
					runCatching { query.get() }
						.apply {
							// Each success stores its value under the future's key, so the map
							// keeps the caller's ids; a null result adds no entry.
							if (isSuccess) counter.increment(
								incrementAction = { getOrNull()?.let { results[id] = it } },
								maxAction = {
									if (cont.isActive) cont.resume(results)
								}
							)
						}
						.exceptionOrNull()
						?.let {
							if (cont.isActive &&
								it !is NullPointerException &&
								it !is EmptyResultException
							) cont.resumeWithException(it)
						}

				}
			}
			listenerMap[query] = doneListener
			query.addDoneListener(doneListener)
		}

		cont.invokeOnCancellation {
			// clean up listeners
			listenerMap.forEach { (future, listener) ->
				future.removeDoneListener(listener)
				future.cancel(false)
			}
		}
	}
}

/**
 * Resumes with whatever status the loadable reports at its done-loading callback, FAILED_TO_LOAD
 * included, and starts no load itself.
 */
suspend fun <T : Loadable> T.awaitLoadStatus() = suspendCancellableCoroutine<LoadStatus> { cont ->
	val doneLoadingListener = object : Runnable {
		override fun run() {
			cont.resume(loadStatus)
			removeDoneLoadingListener(this)
		}
	}

	addDoneLoadingListener(doneLoadingListener)
	cont.invokeOnCancellation {
		removeDoneLoadingListener(doneLoadingListener)
		// Cancellation also calls cancelLoad on the loadable.
		cancelLoad()
	}
}

/** Suspends the coroutine until ArcGIS Loadable has loaded. Always removes done loading listeners and cancels loading when the coroutine is canceled */
@PublishedApi
internal suspend inline fun <T: Loadable> T.await(maxRetries : Int = 5): T = suspendCancellableCoroutine { cont ->
	val retryCounter = SynchronizedCounter(maxRetries)
	val doneLoadingListener = object : Runnable {
		override fun run() {
			if (cont.isCompleted) return
			when (loadStatus) {
				LoadStatus.LOADED -> {
					removeDoneLoadingListener(this)
					cont.resume(this@await)
				}
				LoadStatus.FAILED_TO_LOAD ->
					retryCounter.increment(
						incrementAction = { retryLoadAsync() },
						maxAction = {
							removeDoneLoadingListener(this)
							cont.resumeWithException(loadError ?: Exception("Unknown load error"))
						}
					)
				else -> { /* no-op */ }
			}
		}
	}

	// The listener is attached before loading starts, so a load that finishes quickly is still
	// observed.
	addDoneLoadingListener(doneLoadingListener)
	cont.invokeOnCancellation {
		removeDoneLoadingListener(doneLoadingListener)
		cancelLoad()
	}

	// A loadable already in FAILED_TO_LOAD is restarted with retryLoadAsync rather than loadAsync.
	if (loadStatus == LoadStatus.FAILED_TO_LOAD) retryLoadAsync()
	else loadAsync()
}

internal suspend inline fun <T: Loadable> Collection<T>.awaitAll(maxRetries : Int = 5): Collection<T> = suspendCancellableCoroutine { cont ->
	val counter = SynchronizedCounter(size)
	val results = mutableSetOf<T>()
	val listenerMap = mutableMapOf<Loadable, Runnable>()

	if (isEmpty()) { if (cont.isActive) cont.resume(emptySet()) }
	else forEach { loadable ->
		val retryCounter = SynchronizedCounter(maxRetries)
		val doneListener = object : Runnable {
			override fun run() {
				if (cont.isCompleted) return
				when (loadable.loadStatus) {
					LoadStatus.LOADED ->
						counter.increment(
							incrementAction = {
								loadable.removeDoneLoadingListener(this)
								results.add(loadable)
							},
							maxAction = {
								if (cont.isActive) cont.resume(results)
							}
						)
					LoadStatus.FAILED_TO_LOAD ->
						retryCounter.increment(
							incrementAction = { loadable.retryLoadAsync() },
							maxAction = {
								loadable.removeDoneLoadingListener(this)
								if (cont.isActive) cont.resumeWithException(loadable.loadError ?: Exception("Unknown load error"))
							}
						)
					else -> { /* no-op */ }
				}
			}
		}
		listenerMap[loadable] = doneListener
		loadable.addDoneLoadingListener(doneListener)
		loadable.loadAsync()
	}

	// Cancellation here only removes listeners and does not call cancelLoad on any item.
	cont.invokeOnCancellation {
		listenerMap.forEach { (loadable, listener) -> loadable.removeDoneLoadingListener(listener) }
	}
}

fun OAuthConfiguration.setCultureAndStyle(languageCode : String, isDarkMode : Boolean) {
	// For example, "en" with dark mode becomes "en&style=dark", and without dark mode it stays
	// "en".
	culture = if (isDarkMode) "$languageCode&style=dark" else languageCode
}
