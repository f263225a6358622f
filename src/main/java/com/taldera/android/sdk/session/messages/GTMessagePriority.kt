/*
 * Message priorities whose byte value falls as priority rises; HIGHEST is 0.
 */
package com.taldera.android.sdk.session.messages

enum class GTMessagePriority(internal val value: Byte) {

    HIGHEST(0),
    HIGH(1),
    NORMAL(2),
    LOWEST(3)
}
