/*
 * Runs a Bluetooth pairing screen for either a smart button or a taldeRa device, turning scan and
 * connection events into a view state for the view. Calling observeActions starts it all: it
 * subscribes to incoming actions, then starts the flow collectors for the chosen device and begins
 * its scan. Every write to viewState goes through an observable delegate that calls sendViewState,
 * so each state change is emitted on the UI dispatcher. A Cancel action stops that device's work
 * and records the cancel in the state. viewState and button are written from
 * computation-dispatcher coroutines.
 */
package com.esri.responder.eleven.screen.settings.bluetooth

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothError
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.smartButton.Flic2ButtonScanListener
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.collect
import com.esri.responder.eleven.feature.bluetooth.smartButton.Flic2ButtonStateListener
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener

/**
 * The device value picks the mediator in use: smartButton serves SENSOR and taldeRa serves
 * TALDERA, and the other mediator is never touched.
 */
class BluetoothConnectModel(
  private val device: BluetoothConnectView.Device,
  internal val smartButton: BluetoothMediator,
  private val taldeRa: BluetoothMediator
) : MviModel<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action> {

  /**
   * Data class representing the view state.
   */
  data class ViewState(
    val bluetoothScanResult: TransientValue<BluetoothScanResult> = TransientValue(),
    val action: TransientValue<BluetoothConnectIntent.Action> = TransientValue(),
    val error: TransientValue<BluetoothError> = TransientValue()
  ) : MviModel.ViewState

  /**
   * Enum representing a bluetooth scan result.
   */
  enum class BluetoothScanResult {
    SCANNING, CONNECTING, PAIRING, READY, FAILED
  }

  /**
   * The same instance is passed to startScan and collected in observeSensor, so the scan's results
   * reach this model's collector.
   */
  private val smartButtonScanListener = Flic2ButtonScanListener()
  /**
   * Set only on CompleteSuccess. Whether it is null decides how cancelSensorScan stops the work.
   */
  internal var button: Flic2Button? = null

  /**
   * The observable callback runs only on assignment, not on first creation. The initial SCANNING
   * state reaches the view only as the seed of viewStateStream below, so this property must be
   * declared before that stream.
   */
  internal var viewState: ViewState by Delegates.observable(ViewState(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.SCANNING))) { _, _, _ -> sendViewState() }
  override var parentJob = ParentJob()
  override val viewStateStream = MutableStateFlow<ViewState>(viewState)

  override fun observeActions(flow: Flow<BluetoothConnectIntent.Action>) {
    // flowOn affects only the upstream action flow. handleAction runs in a UI scope tied to a
    // child of parentJob.
    flow.flowOn(CoroutineDispatchers.MVI)
      .onEach { action -> handleAction(action) }
      .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

    // Each call launches new collectors and a new scan, so this is meant to run once per model.
    when (this.device) {
      BluetoothConnectView.Device.SENSOR -> observeSensor()
      BluetoothConnectView.Device.TALDERA -> observeTaldeRa()
    }
  }

  internal fun sendViewState() {
    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
  }

  private fun handleAction(action: BluetoothConnectIntent.Action) {
    when (action) {
      is BluetoothConnectIntent.Action.Cancel -> when (this.device) {
        BluetoothConnectView.Device.SENSOR -> cancelSensorScan()
        BluetoothConnectView.Device.TALDERA -> cancelTaldeRaScan()
      }
    }
  }

  private fun observeSensor() {
    parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
      // CompleteFailure and AlreadyPaired map to FAILED, Discovered to CONNECTING and Connected to
      // PAIRING. CompleteSuccess leaves the state unchanged. It stores the button and starts the
      // mediator, whose connectionState then decides READY or FAILED. Other results are ignored.
      smartButtonScanListener.scanResult.collect { result ->
        when (result) {
          is Flic2ButtonScanListener.ScanResult.CompleteFailure -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
          }
          is Flic2ButtonScanListener.ScanResult.AlreadyPaired -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
          }
          is Flic2ButtonScanListener.ScanResult.Connected -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.PAIRING))
          }
          is Flic2ButtonScanListener.ScanResult.CompleteSuccess -> {
            button = result.button
            smartButton.setupConnection()
          }
          is Flic2ButtonScanListener.ScanResult.Discovered -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.CONNECTING))
          }
          else -> Unit
        }
      }
    }

    // This runs in its own coroutine because collect suspends, so both collectors run at the same
    // time.
    parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
      smartButton.connectionState.collect { state ->
        when (state) {
          is Flic2ButtonStateListener.Flic2ConnectionState.Connected -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.READY))
          }
          is Flic2ButtonStateListener.Flic2ConnectionState.Failed -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
          }
        }
      }
    }

    startSensorScan()
  }

  private fun observeTaldeRa() {
    parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
      // Disconnected, Unpaired and Failed all end as FAILED. Paired maps to CONNECTING, not
      // PAIRING, so taldeRa never shows the PAIRING step.
      taldeRa.connectionState.collect { state ->
        when (state) {
          is TaldeRaListener.TaldeRaConnectionState.Disconnected -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
          }
          is TaldeRaListener.TaldeRaConnectionState.Failed -> {
            // A Failed state that carries an error also publishes it. Without an error, only the
            // result changes and the error field keeps its earlier value.
            state.error?.let { error ->
              viewState = viewState.copy(
                bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED),
                error = TransientValue(TransientValue.Type.SingleRetrieval, error)
              )
            } ?: run {
              viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
            }
          }
          is TaldeRaListener.TaldeRaConnectionState.Unpaired -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.FAILED))
          }
          is TaldeRaListener.TaldeRaConnectionState.Scanning -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.SCANNING))
          }
          is TaldeRaListener.TaldeRaConnectionState.Paired -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.CONNECTING))
          }
          is TaldeRaListener.TaldeRaConnectionState.Connected -> {
            viewState = viewState.copy(bluetoothScanResult = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothScanResult.READY))
          }
        }
      }
    }

    startTaldeRaScan()
  }

  private fun startSensorScan() {
    // Stopping first ensures no earlier scan is still running before the scan starts again with
    // this model's listener.
    Flic2Manager.getInstance().stopScan()
    Flic2Manager.getInstance().startScan(smartButtonScanListener)
  }

  private fun startTaldeRaScan() {
    // There is no separate scan here. The mediator's setupConnection drives the Scanning through
    // Connected states seen in observeTaldeRa.
    taldeRa.setupConnection()
  }

  private fun cancelSensorScan() {
    // A stored button means a scan already completed, so the pending connection is aborted.
    // Otherwise only the scan is stopped.
    button?.let { // Connecting
      it.disconnectOrAbortPendingConnection()

    } ?: run { // Scanning
      Flic2Manager.getInstance().stopScan()

    }

    // The Cancel action is echoed back through the state as a single-retrieval value, so the view
    // can react to the cancel once.
    viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothConnectIntent.Action.Cancel()))
  }

  private fun cancelTaldeRaScan() {
    // Cancelling a taldeRa scan also forgets the device, not only the scan.
    taldeRa.forgetDevice()
    // The cancel is recorded the same way as for the sensor, after the device has been forgotten.
    viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothConnectIntent.Action.Cancel()))
  }
}
