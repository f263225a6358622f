/*
 * Connects app code to a background ResponderService. Commands are packed into Bundles under
 * "COMMAND", checked against the last known service state, and started as Intents whose action is
 * the CommandType name. The service answers through onReceiveResult, where the result code selects
 * a CommandType. Service state updates feed stateObservable, notification updates replace the
 * cached notification state, and mission network results are re-emitted to
 * aggregateServerResultObservable. Only START_SERVICE is sent while the state is not RUNNING, so
 * the service must report RUNNING before any other command goes out.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService.CommandType
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService.PayloadType
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService.ServiceResult.NOTIFICATION_STATE_UPDATE
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService.ServiceResult.SERVICE_STATE_UPDATE
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService.State
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A [ResultReceiver] that sends commands to a [ResponderService] and relays its results.
 * Broadcasts that are intended for the server will be sent via [CommandType.MISSION_NETWORK]
 * and picked up by the ResponderService instance.
 */
class ResponderServiceReceiver : ResultReceiver(Handler()) {
    companion object {
        const val TAG = "ResponderServiceReceiver"
    }

    private val serviceClass: Class<*> = ResponderService::class.java

    /**
     * Starts at NOT_RUNNING and changes only when the service reports SERVICE_STATE_UPDATE;
     * sendAction reads it to decide whether each command is sent or just logged.
     */
    private val serviceStateChannel = MutableStateFlow(ResponderService.State.NOT_RUNNING)
    val stateObservable: StateFlow<ResponderService.State> = serviceStateChannel

    /**
     * Created with no replay, so a collector that subscribes after a result was emitted never sees
     * that result.
     */
    private val aggregateServerResultChannel = MutableSharedFlow<Bundle>()
    val aggregateServerResultObservable: SharedFlow<Bundle> = aggregateServerResultChannel

    /**
     * Cache behind the notificationState getter, written only when a NOTIFICATION_STATE_UPDATE
     * result arrives, so a value passed to the setter shows here only after the service reports it
     * back.
     */
    private var notificationStateValue = ResponderService.NotificationState()
    var notificationState: ResponderService.NotificationState
        get() = notificationStateValue
        set(value) {
                // The setter never writes notificationStateValue itself; it sends
                // SET_NOTIFICATION_STATE, which sendAction drops unless the service is RUNNING.
                val commandBundle = Bundle()
                commandBundle.putSerializable("COMMAND", ResponderService.ServiceCommand.SET_NOTIFICATION_STATE)
                commandBundle.putPayloadValue(PayloadType.NOTIFICATION_STATE, value)
                sendAction(CommandType.SERVICE, commandBundle)
        }


    fun startService() {
        val commandBundle = Bundle()
        commandBundle.putSerializable("COMMAND", ResponderService.ServiceCommand.START_SERVICE)
        sendAction(CommandType.SERVICE, commandBundle)
    }

    fun stopService() {
        val commandBundle = Bundle()
        commandBundle.putSerializable("COMMAND", ResponderService.ServiceCommand.STOP_SERVICE)
        sendAction(CommandType.SERVICE, commandBundle)
    }

    /**
     * Send the specified command if the [ResponderService] instance with which this [ResultReceiver] instance
     * is associated is in a state required by the command.
     */
    fun sendAction(commandType: CommandType, payload: Bundle = Bundle()) {
        val isAlive = stateObservable.value == State.RUNNING
        when (commandType) {
            CommandType.SERVICE -> {
                // The payload must hold a ServiceCommand under "COMMAND"; if that entry is missing
                // or of another type, this cast throws.
                val serviceCommand = payload.getSerializable("COMMAND") as ResponderService.ServiceCommand
                // START_SERVICE is sent only while the state is not RUNNING, and any other service
                // command only while it is RUNNING. For example, a second startService call after
                // RUNNING was reported is only logged.
                if (serviceCommand == ResponderService.ServiceCommand.START_SERVICE && !isAlive) {
                    Log.d(TAG, "Sent ${serviceCommand.name}")
                    // also send a reference to this instance so the service can send the result
                    payload.putParcelable(PayloadType.SERVICE_RECEIVER.name, this)
                    sendIntent(getActivity(), commandType, payload)
                } else if (serviceCommand == ResponderService.ServiceCommand.START_SERVICE && isAlive) {
                    Log.d(TAG, "Tried ${serviceCommand.name}, but service not in state ${State.RUNNING}")
                } else if (isAlive) {
                    Log.d(TAG, "Sent ${serviceCommand.name}")
                    sendIntent(getActivity(), commandType, payload)
                } else {
                    Log.d(TAG, "Tried ${serviceCommand.name}, but service not in state ${State.RUNNING}")
                }
            }
            CommandType.MISSION_NETWORK -> {
                // Mission network payloads must carry an AggregateServerCommand under "COMMAND";
                // they are sent only while RUNNING and otherwise dropped after a log line.
                val serverCommand = payload.getSerializable("COMMAND") as ResponderService.AggregateServerCommand
                if(isAlive) {
                    Log.d(TAG, "Sent ${serverCommand.name}")
                    sendIntent(getActivity(), commandType, payload)
                } else {
                    Log.d(TAG, "Tried ${serverCommand.name}, but service not in state ${State.RUNNING}")
                }
            }
        }
    }

    /**
     * Every command, including stop, reaches the service as a start request carrying the
     * CommandType name as its action and the whole Bundle under "PAYLOAD".
     */
    private fun sendIntent(activity: Activity, commandType: CommandType, payload: Bundle = Bundle.EMPTY) {
        val intent = Intent(activity, serviceClass).apply {
            action = commandType.name
            putExtra("PAYLOAD", payload)
        }
        // From Android O on, startForegroundService is used, and Android then requires the started
        // service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        super.onReceiveResult(resultCode, resultData)

        // Every result must include a "PAYLOAD" bundle; without it, the non-null assertion throws.
        val resultPayload = resultData.getBundle("PAYLOAD")!!
        // The result code is read as a CommandType ordinal, so 0 maps to the first declared
        // constant. A code outside the enum range throws, and both sides must keep the same enum
        // order.
        val resultCommandType = CommandType.values()[resultCode]

        when (resultCommandType) {
            CommandType.SERVICE -> {
                val serviceResult = resultData.getResultType() as ResponderService.ServiceResult

                when (serviceResult) {
                    SERVICE_STATE_UPDATE -> {
                        val serviceState = resultPayload.getPayloadValue<State>(PayloadType.SERVICE_STATE)
                        // Publishing the new state also changes the gate that sendAction checks
                        // before every later command.
                        serviceStateChannel.emitWithContext(serviceState, CoroutineDispatchers.NETWORK)
                    }
                    NOTIFICATION_STATE_UPDATE -> {
                        notificationStateValue = resultPayload.getPayloadValue(PayloadType.NOTIFICATION_STATE)
                    }
                }
            }
            CommandType.MISSION_NETWORK -> {
                // Forwards the whole resultData, not just its PAYLOAD bundle, so subscribers must
                // unpack the payload themselves.
                aggregateServerResultChannel.emitWithContext(resultData, CoroutineDispatchers.NETWORK)
            }
        }
    }
}
