/*
 * Registers Koin singletons that bind the app's database, file, network and Bluetooth interfaces
 * to concrete implementations, all created with the Android context supplied at Koin startup. Each
 * single is built lazily on its first lookup and then shared. Plain get() resolves a constructor
 * argument by its type, and named qualifiers tell apart the several bindings of
 * AggregateServerMediator, MissionServerMediator and BluetoothMediator. The non-background
 * aggregate server is built from both mission servers, and the P2P server uses the TaldeRa
 * listener.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository
import com.esri.responder.eleven.architecture.database.impl.FileRepository
import com.esri.responder.eleven.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.eleven.architecture.database.impl.room.ResponderSessionInfoRepositoryImpl
import com.esri.responder.eleven.architecture.network.arcgis.PortalNetworkMediator
import com.esri.responder.eleven.architecture.network.arcgis.impl.PortalNetworkImpl
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.impl.AggregateServer
import com.esri.responder.eleven.architecture.network.missionServer.impl.BackgroundAggregateServer
import com.esri.responder.eleven.architecture.network.missionServer.impl.TalderaP2PServer
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.impl.ResponderFileTransferImpl
import com.esri.responder.eleven.architecture.network.responderNetwork.impl.ResponderNetworkImpl
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import com.esri.responder.eleven.feature.bluetooth.smartButton.BackgroundFlic2ButtonStateListener
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

//For initializing Koin dependency injection
val databaseModule = module {

    single<ResponderDatabaseMediator> {
        ResponderRoomDatabaseImpl(androidContext())
    }

    single<ResponderSessionInfoRepository> {
        ResponderSessionInfoRepositoryImpl(androidContext())
    }

    single<FileRepo> {
        // If getExternalFilesDir returns null, the repository gets an empty path string instead.
        FileRepository(androidContext().getExternalFilesDir(null)?.absolutePath ?: "")
    }
}

val networkModule = module {

    // The one receiver instance is shared with every consumer, including the background aggregate
    // server below.
    single<ResponderServiceReceiver> { ResponderServiceReceiver() }

    // The unqualified binding, so a plain get<AggregateServerMediator>() returns this background
    // version.
    single<AggregateServerMediator> {
        BackgroundAggregateServer(get<ResponderServiceReceiver>())
    }


    // The qualifier keeps this second definition of the same type from clashing with the
    // unqualified one.
    single<AggregateServerMediator>(named("NonBackground")) {
        // These qualifier strings must exactly match the names at the MissionServerMediator
        // definitions; Koin checks them only when this single is first resolved.
        AggregateServer(get(), get<MissionServerMediator>(named("MissionServer")), get<MissionServerMediator>(named("P2PServer")))
    }


    // Both Bluetooth bindings are named, so an unqualified get<BluetoothMediator>() matches
    // neither of them.
    single<BluetoothMediator>(named("Flic2")) {
        BackgroundFlic2ButtonStateListener(androidContext())
    }

    single<BluetoothMediator>(named("TaldeRa")) {
        TaldeRaListener(get<SharedPreferencesRepository>())
    }

    single<PortalNetworkMediator> {
        PortalNetworkImpl(get(), get())
    }

    single<ResponderFileTransferMediator> {
        ResponderFileTransferImpl(get(), get<ResponderDatabaseMediator>())
    }

    single<ResponderNetworkMediator> {
        ResponderNetworkImpl(get(), get(), get())
    }

    single<MissionServerMediator>(named("MissionServer")) {
        MissionServer(get(), get(), get(), get())
    }

    single<MissionServerMediator>(named("P2PServer")) {
        // Takes the TaldeRa listener explicitly, not the Flic2 one.
        TalderaP2PServer(get(), get(), get<BluetoothMediator>(named("TaldeRa")))
    }
}
