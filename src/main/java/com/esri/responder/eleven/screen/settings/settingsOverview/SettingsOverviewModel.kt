/*
 * Backs the settings overview screen by holding one immutable view state and pushing every change
 * to the UI as a state stream. Taps from the view arrive as actions and are mostly stored on the
 * state for the view to read back. Three coroutines follow the smart button connection, the
 * taldeRa connection and taldeRa system info, and each one copies the state under a lock on the
 * model. observeActions must be called first: it starts those collectors and then reads the smart
 * button already known to Flic2Manager. Forgetting a button turns off connecting until removal and
 * a 1500 ms wait are over.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import android.bluetooth.BluetoothManager
import android.content.Context
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.dependencyInjection.activity
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator.BluetoothSystemInfo
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener.TaldeRaConnectionState
import com.esri.responder.eleven.feature.bluetooth.smartButton.Flic2ButtonStateListener.Flic2ConnectionState
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.ForgetFlic2Sensor
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.ShowAbout
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.ShowTaldeRaSettings
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.ShowQRCode
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.ShowWebHelp
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.SignOut
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.StartConnectFlic2Sensor
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent.Action.StartConnectTaldeRa
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Construction reads sessionInfo with !! and the first sensor integration, so it throws unless
 * session info is present and has at least one integration.
 */
class SettingsOverviewModel(
        sessionInfo: ResponderSessionInfoRepository,
        private val smartButton: BluetoothMediator,
        private val taldeRa: BluetoothMediator
) : MviModel<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action> {

    /**
     * allowConnect is false only while forgetSensor is running. action holds the last forwarded
     * action, wrapped with Type.SingleRetrieval.
     */
    data class ViewState(
            val currentUser: Member,
            val isSensorEnabled: Boolean,
            val allowConnect: Boolean = true,
            val sensor: Flic2Button? = null,
            val sensorError: ConnectionError? = null,
            val taldeRa: BluetoothSystemInfo? = null,
            val taldeRaError: ConnectionError? = null,
            val action: TransientValue<Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * ERROR comes from Failed states. RECONNECTING comes from a Disconnected smart button, or a
     * Paired or Scanning taldeRa.
     */
    enum class ConnectionError { ERROR, RECONNECTING }

    /**
     * Every collector and the action scope are started from this job or its child.
     */
    override var parentJob = ParentJob()

    /**
     * The init block creates this from the initial viewState. After that, each assignment to
     * viewState reaches it through sendViewState on the UI dispatcher.
     */
    override val viewStateStream: MutableStateFlow<ViewState>

    // Variables
    private var viewState
        by Delegates.observable(
                ViewState(
                        currentUser = sessionInfo.sessionInfo!!.currentUser,
                        isSensorEnabled = sessionInfo.sessionInfo!!.currentPortalSelfInfo.sensorIntegrations.first().enabled,
                        allowConnect = true
                ),
                { _, _, _ -> sendViewState() }
        )

    // Initializers
    init {
        // Set up the view state stream
        viewStateStream = MutableStateFlow(viewState)
    }

    // MVI functions
    override fun observeActions(flow: Flow<Action>) {
        // View actions
        flow
                .flowOn(CoroutineDispatchers.MVI)
                .onEach { handleAction(it) }
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Smart button connectivity
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Disconnected and Failed keep the button but set an error, so the view can still show
            // which button it is. Only Unpaired drops the button. For example, Connected followed
            // by Failed leaves sensor set and sensorError as ERROR.
            smartButton.connectionState.collect {
                // All three collectors read, copy and write viewState. Holding the model's lock
                // keeps one collector from overwriting a copy made by another at the same moment.
                synchronized(this@SettingsOverviewModel) {
                    when (it) {
                        is Flic2ConnectionState.Paired -> viewState = viewState.copy(sensor = it.button, sensorError = null)
                        is Flic2ConnectionState.Connected -> viewState = viewState.copy(sensor = it.button, sensorError = null)
                        is Flic2ConnectionState.Disconnected -> viewState = viewState.copy(sensor = it.button, sensorError = ConnectionError.RECONNECTING)
                        is Flic2ConnectionState.Unpaired -> viewState = viewState.copy(sensor = null, sensorError = null)
                        is Flic2ConnectionState.Failed -> viewState = viewState.copy(sensor = it.button, sensorError = ConnectionError.ERROR)
                    }
                }
            }
        }

        // taldeRa connectivity and system info
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            taldeRa.connectionState.collect {
                // Paired and Scanning count as reconnecting. Connected clears only the error, and
                // taldeRa info comes from the systemInfo stream.
                synchronized(this@SettingsOverviewModel) {
                    // taldeRa info is cleared only on Disconnected or Unpaired. Failed keeps the
                    // last info and adds ERROR.
                    when (it) {
                        is TaldeRaConnectionState.Paired,
                        is TaldeRaConnectionState.Scanning -> viewState = viewState.copy(taldeRaError = ConnectionError.RECONNECTING)
                        is TaldeRaConnectionState.Connected -> viewState = viewState.copy(taldeRaError = null)
                        is TaldeRaConnectionState.Failed -> viewState = viewState.copy(taldeRaError = ConnectionError.ERROR)
                        is TaldeRaConnectionState.Disconnected,
                        is TaldeRaConnectionState.Unpaired -> viewState = viewState.copy(taldeRa = null, taldeRaError = null)
                    }
                }
            }
        }
        // A later systemInfo emission sets taldeRa again after a Disconnected or Unpaired state
        // cleared it.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            taldeRa.systemInfo.collect {
                synchronized(this@SettingsOverviewModel) {
                    viewState = viewState.copy(taldeRa = it)
                }
            }
        }

        // This runs after the collectors start. It seeds the sensor from the manager before any
        // state arrives, and any later connection state replaces it.
        getInitialSensorButtonState()
    }

    // State handlers
    internal fun sendViewState(): Unit = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    /**
     * This runs on the UI scope. Every action except ForgetFlic2Sensor is only stored on the
     * state, and the view acts on it.
     */
    private fun handleAction(action: Action) {
        when (action) {
            is SignOut,
            is ShowAbout,
            is ShowWebHelp,
            is ShowQRCode,
            is ShowTaldeRaSettings,
            is StartConnectFlic2Sensor,
            is StartConnectTaldeRa -> viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
            is ForgetFlic2Sensor -> forgetSensor(action.button)
        }
    }

    // Smart button helpers
    private fun getInitialSensorButtonState() {
        // With two known buttons, the first in the manager's list is shown. With none, sensor
        // becomes null.
        viewState = if (Flic2Manager.getInstance().buttons.isEmpty()) viewState.copy(sensor = null) else viewState.copy(sensor = Flic2Manager.getInstance().buttons.first())
    }

    /**
     * This disables connecting, forgets the button in the Flic library, removes the device's
     * system Bluetooth bond, and re-enables connecting 1.5 s later.
     */
    private fun forgetSensor(button: Flic2Button) {
        // Prevent connecting or disconnecting
        viewState = viewState.copy(allowConnect = false)

        // Forget the button and also remove the system bond of its device
        runCatching {
            // The removal work and the wait run on the computation dispatcher, not on the UI scope
            // that delivered the action.
            parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
                // Any failure while forgetting or unbonding is swallowed here, so the wait and the
                // re-enable below still run.
                runCatching {
                    Flic2Manager.getInstance().forgetButton(button)
                    val btManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    // The Bluetooth device is looked up by the button's bdAddr, so the bond
                    // removed is the one for this physical button.
                    val bluetoothDevice = btManager.adapter.getRemoteDevice(button.bdAddr)
                    val bluetoothDeviceClass = bluetoothDevice.javaClass
                    // removeBond is not part of the public BluetoothDevice API, so it is found by
                    // name through reflection and invoked on the device.
                    bluetoothDeviceClass.getMethod("removeBond").invoke(bluetoothDevice)
                }

                // Wait before allowing connections again
                delay(1500)
                // This runs after the wait whether or not the removal succeeded.
                viewState = viewState.copy(allowConnect = true)
            }
        }.onFailure {
            // This is reached only if launching the coroutine itself fails, and in that case
            // connecting is re-enabled at once with no wait.
            viewState = viewState.copy(allowConnect = true)
        }
    }
}
