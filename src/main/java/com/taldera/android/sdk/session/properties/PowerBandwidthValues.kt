package com.taldera.android.sdk.session.properties

import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTPowerLevel

/**
 * Data class responsible for encapsulating frequency-specific values
 * such as bandwidth and power
 */
data class PowerBandwidthValues(
        var power: GTPowerLevel,
        var bandwidth: GTBandwidth
)
