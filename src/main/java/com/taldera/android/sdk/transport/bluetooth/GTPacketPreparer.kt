/*
 * Cuts a command's payload into MTU-sized packets for sequential characteristic writes.
 */
package com.taldera.android.sdk.transport.bluetooth

import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.transport.packets.GTPacket
import com.taldera.android.sdk.utils.ByteUtils
import java.util.LinkedList

/**
 * Splits a command frame into packets that each fit one characteristic write.
 */
internal object GTPacketPreparer {

    /**
     * The chunking is left to ByteUtils.splitDataIntoChunks; a LinkedList is returned so the
     * caller can take packets off the front one write at a time.
     */
    internal fun generatePackets(command: GTCommand, mtuRate: Int): LinkedList<GTPacket> {
        val packets = LinkedList<GTPacket>()
        ByteUtils.splitDataIntoChunks(command.payload, mtuRate).forEach { packets.add(GTPacket(it)) }
        return packets
    }
}
