/*
 * Sets up process-wide services when the app process starts. onCreate stores the instance so the
 * companion's context getter can serve code that has no Context of its own. It then starts Koin
 * with the app, database and network modules and hands the result to KoinInjector. Last, it
 * licenses the ArcGIS runtime from an encrypted string resource and initializes Flic2 and taldeRa.
 */
package com.esri.responder.eleven

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.databaseModule
import com.esri.responder.eleven.architecture.dependencyInjection.networkModule
import com.esri.responder.eleven.architecture.dependencyInjection.responderAppModule
import com.esri.responder.eleven.common.util.arcGIS.Cryptographer
import com.esri.responder.eleven.common.util.logError
import com.taldera.android.sdk.TaldeRa

import io.flic.flic2libandroid.Flic2Manager

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class ResponderApplication : Application() {

    companion object {

        private var instance: ResponderApplication? = null
        /**
         * Throws rather than returning null when no instance has been stored yet, as before
         * onCreate runs.
         */
        val context: Context
            get() = instance?.applicationContext
                    ?: throw Exception("Application Context not available when application not running")
        var isSwitchingNightModes: Boolean = false
    }

    override fun onCreate() {
        // Stored first so the companion context is already available to anything that reads it
        // during the setup below.
        instance = this

        super.onCreate()

        // startKoin throws if Koin is already running in the process.
        val koinApp = startKoin {
            androidLogger()
            androidContext(this@ResponderApplication)
            koin.loadModules(
                    listOf(
                            responderAppModule,
                            databaseModule,
                            networkModule
                    )
            )
            koin.createRootScope()
        }

        KoinInjector.setKoinApplicationContext(koinApp)

        ArcGISRuntimeEnvironment.setLicense(
                Cryptographer().decrypt(getString(R.string.arcgis_runtime_license_encrypted))
        )

        Flic2Manager.initAndGetInstance(this, Handler(Looper.getMainLooper()))

        // Init failures are only logged, so the app still starts without taldeRa.
        try {
            val taldeRaAppToken = getString(R.string.taldera_app_token)
            TaldeRa.initialize(this, taldeRaAppToken)
        } catch (error: Throwable) {
            error.logError()
        }
    }
}
