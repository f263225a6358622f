/*
 * Describes transport header layouts as ordered field name and byte size pairs, with one private
 * list per layout. Each populate method clears its list, appends the fields in order and returns
 * that same list. Repeated calls therefore refill one shared instance instead of making a new one.
 * The common header is listed byte by byte. The UniMulti and broadcast headers each reuse it as a
 * single 10-byte entry.
 */
package com.taldera.sdk

// Field name and byte size pairs describing the transport headers.
object GtTransportStrVal {

    private var messageMetaData: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var transportheaderUnpack: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var transportCommonHeader: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var uniMultiSpecificHeader: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var uniMultiHeader: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var broadcastHeader: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()


    fun populateMessageMetaData(): List<Pair<String, Int>> {
        messageMetaData.clear()
        // Sizes of 4, 2, 1 and 4 give 11 bytes of metadata.
        messageMetaData.add(Pair("message_type", 4))
        messageMetaData.add(Pair("destination", 2))
        messageMetaData.add(Pair("is_periodic", 1))
        messageMetaData.add(Pair("priority", 4))

        return messageMetaData
    }

    fun populateTransportheaderUnpack(): List<Pair<String, Int>> {
        transportheaderUnpack.clear()
        // Fourteen fields summing to 25 bytes: 1+4+4+1+1+2+1+1+1+1+2+2+2+2.
        transportheaderUnpack.add(Pair("version", 1))
        transportheaderUnpack.add(Pair("message_type", 4))
        transportheaderUnpack.add(Pair("message_prio", 4))
        transportheaderUnpack.add(Pair("segment_is_last_packet", 1))
        transportheaderUnpack.add(Pair("segment_repetition_counter", 1))
        transportheaderUnpack.add(Pair("segment_sequence_number", 2))
        transportheaderUnpack.add(Pair("message_is_ack", 1))
        transportheaderUnpack.add(Pair("message_requires_ack", 1))
        transportheaderUnpack.add(Pair("message_is_periodic", 1))
        transportheaderUnpack.add(Pair("message_tl_originated", 1))
        transportheaderUnpack.add(Pair("message_id", 2))
        transportheaderUnpack.add(Pair("app_id", 2))
        transportheaderUnpack.add(Pair("origin_gid_short", 2))
        transportheaderUnpack.add(Pair("destination_gid_short", 2))

        return transportheaderUnpack
    }

    fun populateTransportCommonHeader(): List<Pair<String, Int>> {
        transportCommonHeader.clear()
        // Ten 1-byte entries make 10 bytes, which is the size used for the "common" entry in the
        // UniMulti and broadcast headers below. Adding or resizing a field here means updating
        // both of those headers too.
        transportCommonHeader.add(Pair("version_type_prio", 1))
        transportCommonHeader.add(Pair("segment0", 1))
        transportCommonHeader.add(Pair("segment1", 1))
        transportCommonHeader.add(Pair("msg_id0", 1))
        transportCommonHeader.add(Pair("msg_id1", 1))
        transportCommonHeader.add(Pair("reserved0", 1))
        transportCommonHeader.add(Pair("app_id0", 1))
        transportCommonHeader.add(Pair("app_id1", 1))
        transportCommonHeader.add(Pair("origin0", 1))
        transportCommonHeader.add(Pair("origin1", 1))


        return transportCommonHeader
    }

    fun populateUniMultiSpecificHeader(): List<Pair<String, Int>> {
        uniMultiSpecificHeader.clear()
        // These two bytes match the 2-byte "unimulti" entry of the UniMulti header.
        uniMultiSpecificHeader.add(Pair("destination0", 1))
        uniMultiSpecificHeader.add(Pair("destination1", 1))

        return uniMultiSpecificHeader
    }

    fun populateUniMultiHeader(): List<Pair<String, Int>> {
        uniMultiHeader.clear()
        // The common header plus its specific part gives 10 + 2 = 12 bytes.
        uniMultiHeader.add(Pair("common", 10))
        uniMultiHeader.add(Pair("unimulti", 2))

        return uniMultiHeader
    }

    fun populateBroadcastHeader(): List<Pair<String, Int>> {
        broadcastHeader.clear()
        broadcastHeader.add(Pair("common", 10))

        return broadcastHeader
    }
}
