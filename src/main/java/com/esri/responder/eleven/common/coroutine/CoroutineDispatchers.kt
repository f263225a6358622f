/*
 * Maps named roles to coroutine contexts; only UI runs on the main thread, while COMPUTATION, MVI
 * and NETWORK all share the IO dispatcher.
 */
package com.esri.responder.eleven.common.coroutine

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {

    val UI: CoroutineContext = Dispatchers.Main

    val IO: CoroutineContext = Dispatchers.IO

    val COMPUTATION: CoroutineContext = Dispatchers.IO

    val MVI: CoroutineContext = Dispatchers.IO

    val NETWORK: CoroutineContext = Dispatchers.IO
}
