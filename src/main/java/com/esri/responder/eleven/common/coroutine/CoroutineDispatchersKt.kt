/*
 * Each factory builds a fresh scope from a CoroutineDispatchers context plus its own new Job, so
 * cancelling one scope stops only the coroutines launched in it.
 */
@file:JvmName("CoroutineDispatchersKt")

package com.esri.responder.eleven.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The Job has no parent, so only the caller can cancel this scope.
 */
fun createUICoroutineScope(): CoroutineScope =
    CoroutineScope(CoroutineDispatchers.UI + Job())

fun createIOCoroutineScope(): CoroutineScope =
    CoroutineScope(CoroutineDispatchers.IO + Job())

fun createComputationCoroutineScope(): CoroutineScope =
    CoroutineScope(CoroutineDispatchers.COMPUTATION + Job())

fun createMVICoroutineScope(): CoroutineScope =
    CoroutineScope(CoroutineDispatchers.MVI + Job())

fun createNetworkCoroutineScope(): CoroutineScope =
    CoroutineScope(CoroutineDispatchers.NETWORK + Job())
