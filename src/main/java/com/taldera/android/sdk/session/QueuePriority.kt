/*
 * Queue ranks whose priority values rise by ten from VERY_LOW to REQUIRED.
 */
package com.taldera.android.sdk.session

enum class QueuePriority(internal val priority: Int) {

    VERY_LOW(0),
    LOW(10),
    MEDIUM(20),
    HIGH(30),
    REQUIRED(40)
}
