/*
 * Connects the app to a TaldeRa radio through the GTConnectionManager singleton and exposes the
 * link through the BluetoothMediator flows for connection state, system info and received actions.
 * setupConnection registers this class as the connection listener and scans, preferring the saved
 * serial number. When the SDK reports CONNECTED, a chain of three callbacks runs in order: set a
 * random GID, read system info and save the serial, then set bandwidth and power. Only after that
 * chain succeeds do isConfigured, the message listener, the system info polling timer, the adapter
 * receiver and the Connected state come into play. Incoming text messages are parsed as
 * LocationTrack JSON and emitted as actions, while sendTrack broadcasts tracks only once
 * isConfigured is true.
 */
package com.esri.responder.eleven.feature.bluetooth.taldeRa

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.feature.bluetooth.BluetoothError
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.session.messages.GTMessage
import com.taldera.android.sdk.session.messages.GTMessageListener
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.session.messages.GTTextOnlyMessage
import com.taldera.android.sdk.transport.GTConnectionError
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTConnectionState
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.SystemInfoResponseData
import com.taldera.android.sdk.utils.GIDUtils
import kotlin.concurrent.scheduleAtFixedRate
import kotlin.text.Charsets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Timer
import java.util.TimerTask

/**
 * Acts both as the mediator the app observes and as the SDK's connection listener. Field
 * initializers read sharedPrefs and the SDK singleton, so both must be usable when the constructor
 * runs.
 */
class TaldeRaListener(private val sharedPrefs: SharedPreferencesRepository) :
  BluetoothMediator,
  GTConnectionManager.GTConnectionListener {
  companion object {
    private const val TAG = "TaldeRaListener"
  }

  /**
   * Built by the polling timer: id is the model serial number and batteryLevel is the battery
   * percentage, with the full response kept for other fields.
   */
  class TaldeRaSystemInfo(
    override val id: String,
    override val batteryLevel: Int,
    val systemInfo: SystemInfoResponseData
  ) : BluetoothMediator.BluetoothSystemInfo

  /**
   * SDK states map to these as SCANNING to Scanning, CONNECTING to Paired and DISCONNECTED to
   * Disconnected. Connected is emitted only after the bandwidth and power step succeeds, or
   * initially when the SDK already reports a connection. Unpaired comes only from
   * cancelConnectionSetup.
   */
  sealed class TaldeRaConnectionState : BluetoothMediator.ConnectionState {
    class Scanning : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Scanning

    class Paired : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Paired

    class Connected : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Connected

    class Disconnected : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Disconnected

    class Unpaired : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Unpaired

    /**
     * connectionState is filled only by onConnectionError, while failed command responses leave it
     * null and set just the error.
     */
    class Failed(
      val connectionState: GTConnectionState? = null,
      override val error: BluetoothError? = null
    ) : TaldeRaConnectionState(),
      BluetoothMediator.ConnectionState.Failed
  }

  /**
   * These errors travel inside Failed states rather than being thrown.
   */
  sealed class TaldeRaException(override val message: String? = null) :
    BluetoothError(message) {
    class ConnectionException(override val message: String? = null) :
      TaldeRaException(message)

    class OutdatedFirmwareException(override val message: String? = null) :
      TaldeRaException(message)

    class ResponseException(override val message: String? = null) :
      TaldeRaException(message)
  }

  /**
   * Emitted on actions. ReceivedTrack is produced once for each incoming text message that parses
   * as a LocationTrack.
   */
  sealed class TaldeRaMessage : BluetoothMediator.Action {
    class ReceivedTrack(val locationTrack: LocationTrack) :
      TaldeRaMessage()
  }

  private var isBluetoothReceiverRegistered = false
  /**
   * Gates sendTrack. It becomes true after a positive bandwidth and power response or a positive
   * frequency response, and false on disconnect or any frequency failure.
   */
  private var isConfigured = false
  /**
   * Holds the polling timer so a new poll or a disconnect can cancel the old one.
   */
  private var systemInfoJob: Timer? = null

  private val parentJob = ParentJob()

  /**
   * Declared before _connectionState because that initializer calls isConnected. A lazy delegate
   * declared later would still be uninitialized at that point.
   */
  private val gtConnectionManager by lazy {
    GTConnectionManager.getInstance()
  }

  /**
   * In-memory copy of the saved channels. It is empty when nothing has been saved, and
   * setFrequencyConfigurations uses that empty case to decide whether to expand a single channel.
   */
  var freqChannels: List<GTFrequencyChannel> = getSavedFrequencySet()
    private set

  /**
   * Null means no current device info. It is reset to null on disconnect, on connection errors and
   * when the adapter turns off.
   */
  private val _systemInfo = MutableStateFlow<TaldeRaSystemInfo?>(null)
  /**
   * No replay is configured, so tracks arriving while nothing collects are lost.
   */
  private val _actions = MutableSharedFlow<TaldeRaMessage>()
  private val _connectionState =
    MutableStateFlow<TaldeRaConnectionState>(initialConnectionState())

  override val systemInfo: Flow<TaldeRaSystemInfo?>
    get() = _systemInfo
  override val actions: Flow<BluetoothMediator.Action>
    get() = _actions
  override val connectionState: Flow<TaldeRaConnectionState>
    get() = _connectionState

  /**
   * Second handshake step. A positive GID reply triggers a system info read, and a non-empty
   * serial is saved as the address used for later reconnects. Message dispatch is then enabled and
   * bandwidth and power are sent. A null response or an empty serial ends the chain without
   * emitting any state. NEGATIVE or INVALID_DATA emits Failed, and other codes are ignored.
   */
  private val taldeRaIdResponseListener = object : GTCommandResponseListener {
    override fun onResponse(response: GTResponse) {
      when (response.responseCode) {
        GTResponseCode.POSITIVE -> {
          gtConnectionManager.commandCenter.sendGetSystemInfoCommand(
            object : GTSystemInfoResponseListener {
              override fun onResponse(
                isInRange: Boolean,
                data: SystemInfoResponseData?
              ) {
                if (data != null) {
                  Log.d(TAG, data.modelSerialNumber)
                  data
                    .modelSerialNumber
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                      saveAddress(id)
                      gtConnectionManager.enableDispatchMessages(
                        true
                      )
                      gtConnectionManager.commandCenter.sendBandwidthAndPowerLevelCommands(
                        GTBandwidth.BW_500,
                        GTPowerLevel.HIGH,
                        bandwidthAndPowerLevelResponseListener,
                        null
                      )
                    }
                } else {
                  Log.d(TAG, "no response data")
                }
              }
            }
          )
        }
        GTResponseCode.NEGATIVE, GTResponseCode.INVALID_DATA -> {
          val taldeRaException = TaldeRaException.ResponseException(
            "taldeRa ID response: ${response.responseCode.name}"
          )
          _connectionState.emitWithContext(
            TaldeRaConnectionState.Failed(error = taldeRaException),
            CoroutineDispatchers.COMPUTATION
          )
        }
        else -> {
          // no-op
        }
      }
    }
  }

  /**
   * Last handshake step. isConfigured is set before Connected is emitted, so collectors reacting
   * to Connected can already send tracks.
   */
  private val bandwidthAndPowerLevelResponseListener =
    object : GTCommandResponseListener {
      override fun onResponse(response: GTResponse) {
        if (response.responseCode == GTResponseCode.POSITIVE) {
          isConfigured = true
          gtConnectionManager.addMessageListener(locationTrackListener)
          observeSystemInfo()
          observeBluetoothState()
          _connectionState.emitWithContext(
            TaldeRaConnectionState.Connected(),
            CoroutineDispatchers.COMPUTATION
          )
        } else {
          Log.d(TAG, response.responseCode.name)
          _connectionState.emitWithContext(
            TaldeRaConnectionState.Failed(
              error = TaldeRaException.ResponseException(
                "bandwidth and power level response: ${response.responseCode.name}"
              )
            ),
            CoroutineDispatchers.COMPUTATION
          )
        }
      }
    }

  /**
   * Ignores anything but text-only messages. JSON that does not parse, or that parses to null, is
   * dropped without an error.
   */
  private val locationTrackListener = object : GTMessageListener {
    override fun onReceiveMessage(message: GTMessage?) {
      (message as? GTTextOnlyMessage)?.let { textMessage ->
        Log.d(TAG, textMessage.message)
        runCatching {
          SystemUtils.gson.fromJson(
            textMessage.message,
            LocationTrack::class.java
          )
        }.getOrNull()?.let { locationTrack ->
          _actions.emitWithContext(
            TaldeRaMessage.ReceivedTrack(locationTrack),
            CoroutineDispatchers.COMPUTATION
          )
        }
      }
    }
  }

  /**
   * Lazy so that registering and unregistering use the same instance. A missing intent yields a
   * null state and is ignored, and only STATE_OFF has an effect.
   */
  private val bluetoothReceiver by lazy {
    object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        val state = intent?.getIntExtra(
          BluetoothAdapter.EXTRA_STATE,
          BluetoothAdapter.ERROR
        )
        if (state == BluetoothAdapter.STATE_OFF) {
          _connectionState.emitWithContext(
            TaldeRaConnectionState.Disconnected(),
            CoroutineDispatchers.COMPUTATION
          )
          _systemInfo.emitWithContext(
            null,
            CoroutineDispatchers.COMPUTATION
          )
        }
      }
    }
  }

  /**
   * Runs after all fields above are set, so the listeners already exist. An already-connected SDK
   * restarts polling and the adapter receiver here without repeating the handshake. A saved
   * address triggers an automatic reconnect.
   */
  init {
    if (gtConnectionManager.isConnected) {
      observeSystemInfo()
      observeBluetoothState()
    }
    if (getSavedAddress() != null) {
      setupConnection()
    }
  }

  /**
   * Failures are only logged, so connectionState stays unchanged when scanning cannot start.
   */
  override fun setupConnection() {
    try {
      gtConnectionManager.addGTConnectionListener(this)
      gtConnectionManager.scanAndConnect(GTDeviceType.PRO, getSavedAddress())
    } catch (e: Throwable) {
      e.logError()
    }
  }

  override fun cancelConnectionSetup() {
    gtConnectionManager.stopScan()
    _connectionState.emitWithContext(
      TaldeRaConnectionState.Unpaired(),
      CoroutineDispatchers.COMPUTATION
    )
  }

  /**
   * unregisterReceiver throws if the receiver was never registered. runCatching absorbs that, and
   * the flag is cleared only on success.
   */
  override fun forgetDevice() {
    gtConnectionManager.disconnect()
    runCatching {
      getContext().unregisterReceiver(bluetoothReceiver)
    }.onSuccess {
      isBluetoothReceiverRegistered = false
    }
  }

  override fun onConnectionError(
    connectionState: GTConnectionState,
    error: GTConnectionError
  ) {
    // For example, an errorState of TIMEOUT with detail "no device" gives "TIMEOUT • no device".
    val gtErrorDetails = "${error.errorState} • ${error.detailString}"
    val gtException = TaldeRaException.ConnectionException(gtErrorDetails)
    _connectionState.emitWithContext(
      TaldeRaConnectionState.Failed(connectionState, gtException),
      CoroutineDispatchers.COMPUTATION
    )
    _systemInfo.emitWithContext(
      null,
      CoroutineDispatchers.COMPUTATION
    )
  }

  /**
   * CONNECTED does not emit Connected itself but starts the handshake through setGID. DISCONNECTED
   * also clears isConfigured and stops polling, so a later connect starts from scratch.
   */
  override fun onConnectionStateUpdated(connectionState: GTConnectionState) =
    when (connectionState) {
      GTConnectionState.SCANNING -> {
        _connectionState.emitWithContext(
          TaldeRaConnectionState.Scanning(),
          CoroutineDispatchers.COMPUTATION
        )
      }
      GTConnectionState.CONNECTING -> {
        _connectionState.emitWithContext(
          TaldeRaConnectionState.Paired(),
          CoroutineDispatchers.COMPUTATION
        )
      }
      GTConnectionState.CONNECTED -> {
        setGID()
      }
      GTConnectionState.DISCONNECTED -> {
        isConfigured = false
        systemInfoJob?.cancel()
        systemInfoJob = null
        _connectionState.emitWithContext(
          TaldeRaConnectionState.Disconnected(),
          CoroutineDispatchers.COMPUTATION
        )
        _systemInfo.emitWithContext(
          null,
          CoroutineDispatchers.COMPUTATION
        )
      }
      else -> {
        // no-op
      }
    }

  fun setFrequencyConfigurations(
    channels: List<GTFrequencyChannel>,
    onResult: (Boolean) -> Unit
  ) {
    // Without saved channels, a single channel is sent both as control and as data channel
    val configuredChannels =
      if (freqChannels.isEmpty() && channels.size == 1) {
        // Example: with nothing saved, a data channel at 915.0 becomes a control channel at 915.0
        // plus the original data channel. A control channel gets a data twin the same way.
        val channel = channels.first()
        listOf(
          if (channel.isControlChannel) channel
          else GTFrequencyChannel(channel.frequencyMhz, true),
          if (channel.isControlChannel) GTFrequencyChannel(channel.frequencyMhz, false)
          else channel
        )
      } else {
        channels
      }
    // The device needs at least one control channel and one data channel. Otherwise the callback
    // gets false at once and no command is sent.
    val hasControlChannel =
      configuredChannels.firstOrNull { it.isControlChannel } != null
    val hasDataChannel =
      configuredChannels.firstOrNull { !it.isControlChannel } != null

    if (hasControlChannel && hasDataChannel) {
      gtConnectionManager.commandCenter.sendSetFrequencyChannels(
        configuredChannels,
        object : GTCommandResponseListener {
          override fun onResponse(response: GTResponse) {
            Log.d(TAG, response.responseCode.name)
            when (response.responseCode) {
              GTResponseCode.POSITIVE -> {
                // This saves the caller's list, not the expanded configuredChannels.
                saveFrequencySet(channels)
                isConfigured = true
                onResult(true)
              }
              GTResponseCode.NEGATIVE -> {
                isConfigured = false
                onResult(false)
              }
              GTResponseCode.INVALID_DATA -> {
                isConfigured = false
                onResult(false)
              }
              else -> {
                // no-op
              }
            }
          }
        },
        object : GTErrorListener {
          // Any transport error counts as a failed configuration and blocks sendTrack.
          override fun onError(error: GTError) {
            super.onError(error)
            Log.d(TAG, error.toString())
            Log.e(TAG, error.toString())
            isConfigured = false
            onResult(false)
          }
        }
      )
    } else {
      onResult(false)
    }
  }

  /**
   * Does nothing while not configured. The payload is a JSON array of twelve values in a fixed
   * order, so receivers must read them by position, and it is sent as a text-only broadcast.
   */
  fun sendTrack(locationTrack: LocationTrack) {
    if (isConfigured) {
      val extras = GTMessageMetaData(
        messageType = GTMessageType.BROADCAST,
        targetGID = 1111111111,
        isTextOnly = true
      )

      val payload = SystemUtils.gson.toJson(
        listOf(
          locationTrack.missionId,
          locationTrack.memberUsername,
          locationTrack.timestamp,
          locationTrack.location.altitude,
          locationTrack.location.latitude,
          locationTrack.location.longitude,
          locationTrack.location.source,
          locationTrack.speed,
          locationTrack.course,
          locationTrack.horizontalAccuracy,
          locationTrack.verticalAccuracy,
          locationTrack.batteryPercentage
        )
      )
      val messageContent = payload.toByteArray(Charsets.UTF_8)
      gtConnectionManager.commandCenter.sendMessage(
        extras,
        messageContent,
        object : GTCommandResponseListener {
          // Non-positive codes are only logged, with no retry and no result for the caller.
          override fun onResponse(response: GTResponse) {
            val responseCode = response.responseCode
            if (responseCode != GTResponseCode.POSITIVE) {
              Log.d(TAG, responseCode.name)
            }
          }
        },
        object : GTErrorListener {
          override fun onError(error: GTError) {
            Log.e(TAG, error.toString())
          }
        }
      )
    }
  }

  /**
   * Holds the device serial number saved during the handshake. When it is null, scanAndConnect
   * receives null.
   */
  private fun getSavedAddress(): String? =
    sharedPrefs.get("taldera_address") as String?

  private fun saveAddress(address: String?) =
    sharedPrefs.set("taldera_address", address)

  private fun getSavedFrequencySet(): List<GTFrequencyChannel> {
    val controlChannels = sharedPrefs.getStringSet("controlChannels")
    val dataChannels = sharedPrefs.getStringSet("dataChannels")
    val savedControlChannels =
      controlChannels?.map { GTFrequencyChannel(it.toDouble(), true) }
        ?: emptyList()
    val savedDataChannels =
      dataChannels?.map { GTFrequencyChannel(it.toDouble(), false) }
        ?: emptyList()
    return savedControlChannels + savedDataChannels
  }

  private fun saveFrequencySet(channels: List<GTFrequencyChannel>) {
    val controlChannels = channels
      .filter { it.isControlChannel }
      .map { it.frequencyMhz.toString() }
      .toSet()
    val dataChannels = channels
      .filter { !it.isControlChannel }
      .map { it.frequencyMhz.toString() }
      .toSet()
    freqChannels = channels
    sharedPrefs.setStringSet("controlChannels", controlChannels)
    sharedPrefs.setStringSet("dataChannels", dataChannels)
  }

  /**
   * First handshake step. Each connection gets a fresh random personal GID, sent as PRIVATE, with
   * no error listener.
   */
  private fun setGID() {
    val gid: Long = GIDUtils.generateRandomizedPersonalGID()

    gtConnectionManager.commandCenter.sendSetGidCommand(
      gid,
      GTMessageType.PRIVATE,
      taldeRaIdResponseListener,
      null
    )
  }

  /**
   * Cancelling first keeps only one timer polling. The first request runs immediately, then
   * repeats every 60000 ms, that is one minute, on the timer's own thread. Null responses leave
   * the last emitted info in place.
   */
  private fun observeSystemInfo() {
    systemInfoJob?.cancel()
    val timer = Timer()

    val timerTask: TimerTask.() -> Unit = {
      gtConnectionManager.commandCenter.sendGetSystemInfoCommand(
        object : GTSystemInfoResponseListener {
          override fun onResponse(
            isInRange: Boolean,
            responseData: SystemInfoResponseData?
          ) {
            responseData?.let { systemInfo ->
              TaldeRaSystemInfo(
                systemInfo.modelSerialNumber,
                systemInfo.batteryLevelPercentage,
                systemInfo
              )
            }?.also { systemInfo ->
              _systemInfo.emitWithContext(
                systemInfo,
                CoroutineDispatchers.COMPUTATION
              )
            }
          }
        }
      )
    }
    timer.scheduleAtFixedRate(0, 60000L, timerTask)

    systemInfoJob = timer
  }

  private fun observeBluetoothState() {
    // The action string is the platform's BluetoothAdapter.ACTION_STATE_CHANGED.
    getContext().registerReceiver(
      bluetoothReceiver,
      IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
    )
    isBluetoothReceiverRegistered = true
  }

  /**
   * Only the SDK flag is checked here, so a connection that exists at construction starts as
   * Connected without running the handshake.
   */
  private fun initialConnectionState() =
    if (gtConnectionManager.isConnected) {
      TaldeRaConnectionState.Connected()
    } else {
      TaldeRaConnectionState.Disconnected()
    }
}
