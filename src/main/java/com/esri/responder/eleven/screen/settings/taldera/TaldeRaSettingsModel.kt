/*
 * Holds the settings-screen state for a Bluetooth radio's frequency channels and turns user
 * actions into validated channel changes that are sent to the device. observeActions routes
 * actions to handleAction, which dispatches to validation, add, remove or forget steps. At the
 * same time, the mediator's connection state is watched, and a failure becomes an error. An add
 * first checks the frequency; add and remove then normalise the combined list through
 * resolveChannelUpdates and replace the control and data lists only when the device's save
 * callback reports success. All state lives in viewState, whose observable delegate pushes each
 * new value to viewStateStream on the UI dispatcher.
 */
package com.esri.responder.eleven.screen.settings.taldera

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel.ChannelConfigurationError.ALREADY_EXISTS
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel.ChannelConfigurationError.CONFIGURATION_FAILED
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel.ChannelConfigurationError.DIFFERING_FREQUENCY_RANGE
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel.ChannelConfigurationError.INVALID_FREQUENCY_NUMBER
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import kotlin.properties.Delegates.observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TaldeRaSettingsModel(private val taldeRa: BluetoothMediator) :
    MviModel<TaldeRaSettingsModel.ViewState, TaldeRaSettingsIntent.Action> {

    /**
     * Every assignment to viewState runs sendViewState, so a handler only has to assign a new copy
     * to publish it. viewStateStream is seeded with the initial value, which the delegate does not
     * emit.
     */
    private var viewState by observable(
        ViewState(
            controlChannels = initialControlChannels(),
            dataChannels = initialDataChannels()
        )
    ) { _, _, _ -> sendViewState() }

    /**
     * The action collector and the connection-state collector both run under children of this job.
     */
    override var parentJob = ParentJob()

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<TaldeRaSettingsIntent.Action>) {
        // flowOn moves only the upstream action emission to the MVI dispatcher. handleAction, and
        // with it every viewState change it makes, runs on the UI dispatcher in a child of
        // parentJob.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Connection state is collected separately on the computation dispatcher. Only the Failed
        // state changes viewState; every other state is ignored.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            taldeRa.connectionState
                .collect {
                    when (it) {
                        is TaldeRaListener.TaldeRaConnectionState.Failed -> {
                            viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, CONFIGURATION_FAILED))
                        }
                    }
                }
        }
    }

    internal fun sendViewState(): Unit = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    private fun handleAction(action: TaldeRaSettingsIntent.Action) {
        when (action) {
            is TaldeRaSettingsIntent.Action.CheckFrequencyValue ->
                with(isValidFrequencyValue(action.frequency, action.isControl)) {
                    // CheckFrequencyValue only validates. A non-null result becomes a one-shot
                    // error, and a valid value sets error back to an empty TransientValue,
                    // replacing any earlier error.
                    if (this != null) {
                        viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, this))
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                        return
                    }

                    viewState = viewState.copy(error = TransientValue())
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            is TaldeRaSettingsIntent.Action.AddChannel -> addChannel(action)
            is TaldeRaSettingsIntent.Action.RemoveChannel -> removeChannel(action)
            // ForgetTaldeRaDevice is matched as a single object, without an is check.
            TaldeRaSettingsIntent.Action.ForgetTaldeRaDevice -> forgetTaldeRa(action)
        }
    }

    /**
     * A mediator that is not a TaldeRaListener has no channels, so both lists start empty.
     */
    private fun initialControlChannels(): List<GTFrequencyChannel> =
        if (taldeRa is TaldeRaListener) {
            // taldeRa is a private val, so the is check smart-casts it. freqChannels is read once
            // at construction; after that, the lists are replaced only by a successful addChannel
            // or removeChannel.
            taldeRa.freqChannels.filter { it.isControlChannel }
        } else {
            emptyList()
        }

    private fun initialDataChannels(): List<GTFrequencyChannel> =
        if (taldeRa is TaldeRaListener) {
            taldeRa.freqChannels.filterNot { it.isControlChannel }
        } else {
            emptyList()
        }

    private fun addChannel(action: TaldeRaSettingsIntent.Action.AddChannel): Unit =
        with(isValidFrequencyValue(action.frequency, action.isControl)) {
            if (this != null) {
                viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, this))
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                return
            }

            // The lists are joined with controls first, the same order resolveChannelUpdates
            // returns, so an unchanged configuration compares equal.
            val originalConfig = viewState.controlChannels + viewState.dataChannels

            // Example: on an empty configuration, adding control 150.0 resolves to [control 150.0,
            // data 150.0], because the first channel is mirrored into the other list.
            val newConfig = resolveChannelUpdates(
                channels = originalConfig,
                update = originalConfig + GTFrequencyChannel(action.frequency, action.isControl)
            )

            // A list that resolves back to the original is reported as CONFIGURATION_FAILED
            // without contacting the device.
            if (newConfig != originalConfig) {
                // The lists are replaced only after the device reports success. If taldeRa is not
                // a TaldeRaListener, the callback never runs and the state stays unchanged.
                saveFrequencyConfigurations(newConfig) { isSuccess ->
                    when {
                        isSuccess -> {
                            // Both lists are rebuilt from newConfig, and the triggering action is
                            // stored as a SingleRetrieval value.
                            viewState = viewState.copy(
                                controlChannels = newConfig.filter { it.isControlChannel },
                                dataChannels = newConfig.filterNot { it.isControlChannel },
                                action = TransientValue(Type.SingleRetrieval, action)
                            )
                            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                        }

                        else -> {
                            viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, CONFIGURATION_FAILED))
                            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                        }
                    }
                }
            } else {
                viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, CONFIGURATION_FAILED))
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }

    private fun removeChannel(action: TaldeRaSettingsIntent.Action.RemoveChannel) {
        val originalConfig = viewState.controlChannels + viewState.dataChannels
        // find and minus compare by equality, so an equal channel matches even if it is another
        // instance, and minus removes only the first equal element.
        val newConfig = viewState.controlChannels
            .plus(viewState.dataChannels)
            .find {
                it == action.channel
            }
            .let {
                // A channel that is not present leaves the list as it is. resolveChannelUpdates
                // then returns it unchanged, newConfig equals originalConfig, and
                // CONFIGURATION_FAILED is reported.
                if (it == null) {
                    viewState.controlChannels + viewState.dataChannels
                } else {
                    viewState.controlChannels + viewState.dataChannels - it
                }
            }
            .let { remainder ->
                resolveChannelUpdates(originalConfig, remainder)
            }

        // Example: with controls [150.0] and data [160.0], removing 150.0 leaves no control
        // channel, so resolveChannelUpdates clears both lists. The empty list differs from the
        // original and is passed to saveFrequencyConfigurations.
        if (newConfig != originalConfig) {
            saveFrequencyConfigurations(newConfig) { isSuccess ->
                when {
                    isSuccess -> {
                        viewState = viewState.copy(
                            controlChannels = newConfig.filter { it.isControlChannel },
                            dataChannels = newConfig.filterNot { it.isControlChannel },
                            action = TransientValue(Type.SingleRetrieval, action)
                        )
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }

                    else -> {
                        viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, CONFIGURATION_FAILED))
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
            }
        } else {
            viewState = viewState.copy(error = TransientValue(Type.SingleRetrieval, CONFIGURATION_FAILED))
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
        }
    }

    // The first channel of an empty configuration is mirrored into the other list;
    // an update that would leave either list empty is rejected as an empty result.
    private fun resolveChannelUpdates(
        channels: List<GTFrequencyChannel>,
        update: List<GTFrequencyChannel>
    ): List<GTFrequencyChannel> {
        // A configuration that starts one-sided, with one list empty and the other not, matches no
        // case below and passes through unchanged.
        val originalControls = channels.filter { it.isControlChannel }
        val originalData = channels.filterNot { it.isControlChannel }
        var newControls = update.filter { it.isControlChannel }.toMutableList()
        var newData = update.filterNot { it.isControlChannel }.toMutableList()

        when {
            // This case applies only from an empty start with exactly one new control channel; the
            // copy keeps its frequencyMhz and has the control flag set to false.
            originalControls.isEmpty() && originalData.isEmpty() && newControls.size == 1 && newData.isEmpty() -> {
                newData.add(GTFrequencyChannel(newControls.first().frequencyMhz, false))
            }
            originalControls.isEmpty() && originalData.isEmpty() && newControls.isEmpty() && newData.size == 1 -> {
                newControls.add(GTFrequencyChannel(newData.first().frequencyMhz, true))
            }
            originalControls.isNotEmpty() &&
                    originalData.isNotEmpty() &&
                    (newControls.isEmpty() || newData.isEmpty()) -> {
                newControls.clear()
                newData.clear()
            }
        }

        // Controls always come before data in the result, whatever the order of update.
        return newControls + newData
    }

    private fun saveFrequencyConfigurations(channels: List<GTFrequencyChannel>, onResult: ((isSuccessful: Boolean) -> Unit)) =
        if (taldeRa is TaldeRaListener) {
            taldeRa.setFrequencyConfigurations(channels, onResult)
        } else {
            Unit
        }

    private fun forgetTaldeRa(action: TaldeRaSettingsIntent.Action) {
        // The device is forgotten at once with no callback to wait for, and the viewState
        // assignment publishes the action through the delegate.
        taldeRa.forgetDevice()
        viewState = viewState.copy(action = TransientValue(Type.SingleRetrieval, action))
    }

    private fun isValidFrequencyValue(frequency: Double, isControl: Boolean): ChannelConfigurationError? {
        // The if yields null for a data channel, so the elvis picks dataChannels. Only the list
        // matching isControl is searched, so a frequency already in the other list is not reported
        // here.
        val channels = (if (isControl) viewState.controlChannels else null) ?: viewState.dataChannels
        return when {
            // The duplicate test uses exact Double equality and runs before either range check.
            channels.map { it.frequencyMhz }.contains(frequency) -> ALREADY_EXISTS
            // Example: with control list [150.0], a control frequency of 460.0 is not a duplicate
            // and is in the UHF range, but 150.0 is not UHF, so DIFFERING_FREQUENCY_RANGE results.
            // A value of 200.0 is in neither range and gives INVALID_FREQUENCY_NUMBER.
            isValidVHFValue(frequency) ->
                when {
                    channels.isEmpty() -> null
                    !channels.all { isValidVHFValue(it.frequencyMhz) } -> DIFFERING_FREQUENCY_RANGE
                    else -> null
                }
            isValidUHFValue(frequency) ->
                when {
                    channels.isEmpty() -> null
                    !channels.all { isValidUHFValue(it.frequencyMhz) } -> DIFFERING_FREQUENCY_RANGE
                    else -> null
                }
            else -> INVALID_FREQUENCY_NUMBER
        }
    }

    /**
     * Both bounds are inclusive, so 445.0 and 480.0 count as valid UHF values.
     */
    private fun isValidUHFValue(frequency: Double): Boolean = frequency in UHF_MIN..UHF_MAX

    private fun isValidVHFValue(frequency: Double): Boolean = frequency in VHF_MIN..VHF_MAX

    /**
     * action and error default to an empty TransientValue; the handlers fill them with
     * Type.SingleRetrieval values for one-off events.
     */
    data class ViewState(
        val controlChannels: List<GTFrequencyChannel>,
        val dataChannels: List<GTFrequencyChannel>,
        val action: TransientValue<TaldeRaSettingsIntent.Action> = TransientValue(),
        val error: TransientValue<ChannelConfigurationError> = TransientValue()
    ) : MviModel.ViewState

    /**
     * ALREADY_EXISTS and the two frequency errors come from isValidFrequencyValue.
     * CONFIGURATION_FAILED comes from a failed save, an unchanged resolved configuration, or a
     * Failed connection state.
     */
    enum class ChannelConfigurationError {
        INVALID_FREQUENCY_NUMBER,
        DIFFERING_FREQUENCY_RANGE,
        ALREADY_EXISTS,
        CONFIGURATION_FAILED
    }

    companion object {
        /**
         * These bounds are compared with frequencyMhz values. The VHF range 142.0 to 175.0 and the
         * UHF range 445.0 to 480.0 do not overlap, so a frequency matches at most one range branch
         * in isValidFrequencyValue.
         */
        private const val UHF_MIN = 445.0
        private const val UHF_MAX = 480.0
        private const val VHF_MIN = 142.0
        private const val VHF_MAX = 175.0
    }
}
