/*
 * Runs a fixed sequence that applies a frequency slot to the device: it checks the connection,
 * sends the power level and bandwidth, then sends the channel list, reporting each step to one
 * listener. A private state field tracks progress, and moveToNextState is the only forward
 * transition. Each step's success path calls moveToNextState again, so the chain advances through
 * asynchronous callbacks rather than a loop. Any failure reports an error code and returns
 * straight to IDLE. Every step shares the stored slot and listener, so only one run may be in
 * progress at a time.
 */
package com.taldera.android.sdk.frequency

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.GTConnectionManager

class SetFrequencySlotInfoInteractor(var connectionManager: GTConnectionManager) {
    /**
     * These are the outcomes reported to the caller, and several arrive in one run, for example
     * SET_POWER_LEVEL_SUCCESS, then SET_FREQUENCIES_SUCCESS, then SET_ALL_SUCCESS.
     */
    enum class SetInfoState { IDLE, NON_IDLE_STATE_ERROR, NOT_CONNECTED_ERROR, SET_POWER_LEVEL_SUCCESS, SET_POWER_LEVEL_ERROR, SET_BANDWIDTH_BITRATE_SUCCESS, SET_BANDWIDTH_BITRATE_ERROR, SET_FREQUENCIES_SUCCESS, SET_FREQUENCIES_ERROR, SET_ALL_SUCCESS }
    internal enum class State { IDLE, CHECKING_CONNECTION, SETTING_POWER_LEVEL, SETTING_BANDWIDTH_AND_BITRATE, SETTING_FREQUENCIES, COMPLETED }

    private val powerLevelInteractor: PowerLevelInteractor
    private val setFrequenciesInteractor: SetFrequenciesInteractor

    private var state = State.IDLE
    private var frequencySlot: FrequencySlot? = null
    private var setFrequencySlotInfoListener: SetFrequencySlotInfoListener? = null

    interface SetFrequencySlotInfoListener {
        fun onInfoStateChanged(setInfoState: SetInfoState)
    }

    fun setFrequencySlotInfoOnTaldera(frequencySlot: FrequencySlot, setFrequencySlotInfoListener: SetFrequencySlotInfoListener) {
        // Protects the shared slot and listener fields. A second request during a run is rejected
        // without touching them, and the rejection goes to the new caller's listener, not the
        // stored one.
        if (state === State.IDLE) {
            this.frequencySlot = frequencySlot
            this.setFrequencySlotInfoListener = setFrequencySlotInfoListener
            moveToNextState()
        } else {
            Logger.w("Attempted to set slot info while in non idle state")
            setFrequencySlotInfoListener.onInfoStateChanged(SetInfoState.NON_IDLE_STATE_ERROR)
        }
    }

    private fun moveToNextState() {
        when (state) {
            State.IDLE -> {
                state = State.CHECKING_CONNECTION
                checkConnectionState()
            }
            State.CHECKING_CONNECTION -> {
                state = State.SETTING_POWER_LEVEL
                setPowerLevel()
            }
            State.SETTING_POWER_LEVEL -> {
                state = State.SETTING_FREQUENCIES
                setFrequencies()
            }
            State.SETTING_FREQUENCIES -> {
                state = State.COMPLETED
                completeSuccessfully()
            }
            // COMPLETED only resets to IDLE. completeSuccessfully reaches it after sending
            // SET_ALL_SUCCESS, so a new request made inside that callback still sees a non-idle
            // state and is rejected.
            State.COMPLETED -> state = State.IDLE
            else -> {
            }
        }
    }

    /**
     * Every error path notifies the listener before calling this. A retry issued from inside an
     * error callback therefore still finds the old state and gets NON_IDLE_STATE_ERROR.
     */
    private fun moveToIdleStateFromError() {
        Logger.w("Moving to idle after error occurred")
        state = State.IDLE
    }

    private fun checkConnectionState() {
        Logger.d("Checking taldeRa connection")
        if (connectionManager.isConnected) {
            Logger.d("We are connected to the taldeRa")
            moveToNextState()
        } else {
            Logger.w("Not connected failure")
            setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.NOT_CONNECTED_ERROR)
            moveToIdleStateFromError()
        }
    }

    private fun setPowerLevel() {
        Logger.d("Attempting to set the power level")
        var selectedPowerLevel: GTPowerLevel? = null
        // Watts are matched exactly against the slot's maxPowerWatts: 2.0 selects TWO, while 3.0
        // matches nothing and ends the run with SET_POWER_LEVEL_ERROR.
        for (powerLevel in GTPowerLevel.values()) {
            if (powerLevel.watts == frequencySlot!!.maxPowerWatts) {
                selectedPowerLevel = powerLevel
                break
            }
        }
        var selectedBandwidth: GTBandwidth? = null
        for (bandwidth in GTBandwidth.values()) {
            if (bandwidth.value == frequencySlot!!.deviation) {
                selectedBandwidth = bandwidth
                break
            }
        }
        // Power is checked before bandwidth, so when both lookups fail only SET_POWER_LEVEL_ERROR
        // is reported.
        if (selectedPowerLevel == null) {
            Logger.e("Unable to find selected power level")
            setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_POWER_LEVEL_ERROR)
            moveToIdleStateFromError()
            return
        }
        if (selectedBandwidth == null) {
            Logger.e("Unable to find selected bandwidth")
            setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_BANDWIDTH_BITRATE_ERROR)
            moveToIdleStateFromError()
            return
        }
        // Power and bandwidth go out in one command, so a single success here covers both, and the
        // listener hears SET_POWER_LEVEL_SUCCESS for the pair.
        powerLevelInteractor.setPowerAndBandwidthLevel(selectedPowerLevel, selectedBandwidth, object : PowerLevelInteractor.PowerLevelListener {
            override fun onSetPowerSuccess() {
                Logger.d("Successfully set the power level")
                setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_POWER_LEVEL_SUCCESS)
                moveToNextState()
            }

            override fun onSetPowerFailure() {
                Logger.w("Failed to set the power level")
                setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_POWER_LEVEL_ERROR)
                moveToIdleStateFromError()
            }
        })
    }

    private fun setFrequencies() {
        Logger.d("Attempting to set the frequencies")
        setFrequenciesInteractor.setTaldeRaFrequencies(frequencySlot!!.frequencyChannels, object : SetFrequenciesInteractor.SetTaldeRaFrequenciesListener {
            override fun onFrequenciesSetSuccessfully() {
                Logger.d("Successfully set frequencies")
                setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_FREQUENCIES_SUCCESS)
                moveToNextState()
            }

            override fun onFrequenciesSetFailure() {
                Logger.w("Failed to set frequencies")
                setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_FREQUENCIES_ERROR)
                moveToIdleStateFromError()
            }
        })
    }

    private fun completeSuccessfully() {
        Logger.d("Completed successfully")
        setFrequencySlotInfoListener!!.onInfoStateChanged(SetInfoState.SET_ALL_SUCCESS)
        moveToNextState()
    }

    init {
        powerLevelInteractor = PowerLevelInteractor(connectionManager)
        setFrequenciesInteractor = SetFrequenciesInteractor(connectionManager)
    }
}
