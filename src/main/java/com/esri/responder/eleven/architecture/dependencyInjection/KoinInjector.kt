/*
 * Holds one KoinApplication globally so code outside Koin-aware classes can reach its container;
 * setKoinApplicationContext must run before koin() is called.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import org.koin.core.Koin
import org.koin.core.KoinApplication

object KoinInjector {
    private lateinit var koinApplication: KoinApplication
    fun setKoinApplicationContext(koinApplication: KoinApplication) {
        this.koinApplication = koinApplication
    }
    fun koin(): Koin {
        return koinApplication.koin
    }
}
