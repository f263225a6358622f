package com.taldera.android.sdk.firmware

import java.math.BigDecimal
import java.util.Comparator

/**
 * Model object for GTFirmwareVersion
 *
 */
@Suppress("MemberVisibilityCanBePrivate")
class GTFirmwareVersion : Comparable<GTFirmwareVersion>, Comparator<GTFirmwareVersion> {

    /**
     * Major revision number of taldera
     */
    val majorRevision: Int

    /**
     * Minor revision number of taldera
     */
    val minorRevision: Int

    /**
     * Build revision number of taldera
     */
    val buildRevision: Int

    /**
     * Firmware version of taldera with the confirmed build revision decimal scale.
     */
    val firmwareVersion: Double

    /**
     * Constructor for the minimum information needed for an GTFirmwareVersion object
     * The firmware version value is derived from these
     *
     * @param majorRevision Major revision to be set
     * @param minorRevision Minor revision to be set
     * @param buildRevision Build revision to be set
     */
    constructor(majorRevision: Int, minorRevision: Int, buildRevision: Int) {
        this.majorRevision = majorRevision
        this.minorRevision = minorRevision
        this.buildRevision = buildRevision

        // The build revision starts at the fourth decimal place: build 10 adds 0.001.
        val buildRevisionBigDecimal = BigDecimal(buildRevision).divide(BigDecimal(10000))
        // Minor is divided as a double, so minor 1 adds 0.01; e.g. 1.1.1 gives 1 + 0.01 + 0.0001 =
        // 1.0101. BigDecimal(Double) keeps the binary error of that division, and setScale(4)
        // rounds it away.
        val firmwareVersionBigDecimal = BigDecimal(majorRevision + (minorRevision / 100.0))
            .add(buildRevisionBigDecimal)
            .setScale(BUILD_REVISION_DECIMAL_SCALE, BigDecimal.ROUND_HALF_DOWN)

        this.firmwareVersion = firmwareVersionBigDecimal.toDouble()
    }

    override fun toString(): String {
        return "" + majorRevision + "." + minorRevision + "." + buildRevision
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GTFirmwareVersion

        if (majorRevision != other.majorRevision) return false
        if (minorRevision != other.minorRevision) return false
        if (buildRevision != other.buildRevision) return false
        // firmwareVersion is derived from the three fields above, so this last test only repeats
        // them.
        return firmwareVersion == other.firmwareVersion
    }

    override fun hashCode(): Int {
        var result = majorRevision
        result = 31 * result + minorRevision
        result = 31 * result + buildRevision
        result = 31 * result + firmwareVersion.hashCode()
        return result
    }

    override fun compareTo(other: GTFirmwareVersion): Int {
        return compare(this, other)
    }

    override fun compare(o1: GTFirmwareVersion, o2: GTFirmwareVersion): Int {
        // Ordering compares the three fields one by one: the derived double lets a minor or build
        // revision of 100 or more carry into the place above.
        return compareValuesBy(o1, o2, { it.majorRevision }, { it.minorRevision }, { it.buildRevision })
    }

    companion object {
        /**
         * Build revision decimal scale for precision of the derived firmware version
         */
        private const val BUILD_REVISION_DECIMAL_SCALE = 4
    }
}
