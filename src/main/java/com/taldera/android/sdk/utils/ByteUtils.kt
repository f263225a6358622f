package com.taldera.android.sdk.utils

import com.taldera.android.sdk.extensions.toUInt
import com.taldera.android.sdk.logs.Logger

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.Pair

object ByteUtils {

    private const val UNSIGNED_BYTE_SIZE = 256


    /**
     * Array consisting of all "0123456789ABCDEF" chars
     * used by [bytesToHexString] as a translation guide
     */
    private val hexArray: CharArray = "0123456789ABCDEF".toCharArray()


    /**
     * Determine if two byte arrays contain the same data by [Byte] values
     *
     * @param arrayA byte array to be compared against [arrayB]
     * @param arrayB byte array to be compared with [arrayA]
     * @return true if [arrayA] and [arrayB] are the same size and contain the
     * same [Byte] values in the same order
     */
    fun containsSameData(arrayA: ByteArray, arrayB: ByteArray): Boolean {
        // Arrays of different lengths never match, even when one is a prefix of the other.
        if (arrayA.size != arrayB.size) return false

        for (i in arrayA.indices) {
            if (arrayA[i] != arrayB[i]) return false
        }

        return true
    }


    /**
     * Convert a [ByteArray] into a String
     *
     * @param bytes byte array to be converted into a [String]
     * @return [String] representation of all bytes within the [bytes] byte array
     */
    fun bytesToHexString(bytes: ByteArray?): String {
        // A null array gives an empty string, the same result as an empty array.
        if (bytes == null) return ""

        val hexChars = CharArray(bytes.size * 2)

        for (index in bytes.indices) {
            // Masking with 0xFF undoes sign extension, so a byte of -85 becomes 171 and prints as
            // "AB".
            val byteToConvert = bytes[index].toInt() and 0xFF

            hexChars[index * 2] = hexArray[byteToConvert ushr 4]
            hexChars[index * 2 + 1] = hexArray[byteToConvert and 0x0F]
        }

        return String(hexChars)
    }


    /**
     * Given a string, check if the contents of the string resemble an even numbered
     * hexadecimal string representation of a byte array.
     *
     * A "Hexadecimal String" refers to any [String] that contains only an even number of
     * hex characters:
     *
     * ABE > fail (uneven)
     * 56CF22CF6DDF3940 > success
     * FFFFFFFFFFFFFFFF > success
     * FFFFFFFFFFFFFFFFF > fail (uneven)
     * CCAA > success
     *
     * @param string the [String] to check
     * @return true if [string] contains only an even number of [a-fA-F0-9] characters
     */
    fun isStringHexString(string: String): Boolean {
        // An odd length fails before any characters are checked, so "ABE" is rejected without
        // inspecting its contents.
        if (string.length % 2 != 0) return false

        string.forEach {
            if (it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F') return false
        }

        return true
    }


    /**
     * Convert a [String] into a [ByteArray]
     *
     * @param string the string representation of all bytes to be placed in a
     * [ByteArray]
     *
     * @return [ByteArray] matching the string representation of [string]
     */
    fun hexStringToByteArray(string: String): ByteArray {
        // The input must have even length and contain only hex characters, which isStringHexString
        // checks. With an odd length, the index + 1 read runs past the end and throws.
        val data = ByteArray(string.length / 2)

        var index = 0
        while (index < string.length) {
            // Each pair of characters gives one byte. For example, "A5" is (10 shl 4) + 5 = 165,
            // stored as the signed byte -91.
            data[index / 2] = ((Character.digit(string[index], 16) shl 4) + Character.digit(string[index + 1], 16)).toByte()
            index += 2
        }
        return data
    }


    /**
     * Allocates a 8 byte buffer and converts decToVal to a little endian byte array
     *
     * @param decToVal The decimal to be converted to a byte array
     * @return little endian byte array representation of decToVal
     */
    fun longToByteArray(decToVal: Long): ByteArray {
        // For example, 1L becomes 01 00 00 00 00 00 00 00, with the least significant byte first.
        val bb = ByteBuffer.allocate(8)
        bb.order(ByteOrder.LITTLE_ENDIAN)
        bb.putLong(decToVal)
        return bb.array()
    }


    /**
     * Return a [ByteArray] shortToBytes
     *
     * @param shortToBytes short with a primitive length of 2 bytes
     * @return little endian [ByteArray] representation of shortToBytes
     */
    fun shortToLittleEndianBytes(shortToBytes: Short): ByteArray {
        val byteBuffer = ByteBuffer.allocate(2)
        // For example, 0x1234 becomes the bytes 34 12.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).putShort(shortToBytes)
        return byteBuffer.array()
    }


    /**
     * Splits a [ByteArray] of data into an array of [ByteArray]'s that firmware is
     * able to handle.  Each [ByteArray] contains [maxDataSize] number of bytes.
     *
     * @param data the byte array of data to be chunked into byte arrays that each contain no
     * more than [maxDataSize] number of bytes
     *
     * @param maxDataSize the maximum number of bytes that each byte array within the byte array
     * can contain
     *
     * @return the array of byte arrays that contains [data] data
     */
    fun splitDataIntoChunks(data: ByteArray, maxDataSize: Int): Array<ByteArray> {
        // For example, 10 bytes with a maxDataSize of 4 give ceil(2.5) = 3 chunks. Empty data
        // gives 0 chunks and an empty array.
        val dataChunkSize = Math.ceil(data.size.toDouble().div(maxDataSize)).toInt()

        // These placeholder arrays are all replaced in the loop below.
        val dataToSend = Array(size = dataChunkSize, init = {
            ByteArray(size = maxDataSize)
        })

        var dataToSendIndex = 0
        for (packetNumber in dataToSend.indices) {
            // The last chunk takes whatever remains, so it can be shorter than maxDataSize. For
            // example, 10 bytes split by 4 leave a last chunk of 2 bytes.
            if (packetNumber == dataToSend.size - 1) {
                dataToSend[packetNumber] = data.copyOfRange(dataToSendIndex, data.size)
            } else {
                dataToSend[packetNumber] = data.copyOfRange(dataToSendIndex, dataToSendIndex + maxDataSize)
                dataToSendIndex += maxDataSize
            }
        }

        return dataToSend
    }


    /**
     * Returns a new byte array that is a subset of the [original] array defined
     * by the [start] value, inclusive, and the [end] value, exclusive.
     *
     * This is endianess agnostic.
     *
     * @param original the original byte array to extract a subset for
     * @param start the start index, inclusive
     * @param end the end index, exclusive
     *
     * @return byte array that is a subset of the [original] array defined
     * by the [start] value, inclusive, and the [end] value, exclusive.
     */
    fun safeCopyOfRange(original: ByteArray, start: Int, end: Int): ByteArray {
        // Out-of-range bounds return an empty array without logging. A negative start, or a start
        // greater than end, throws inside copyOfRange and is logged before returning empty. A
        // start equal to the array size also gives an empty array.
        if (start < original.size && end <= original.size) {
            try {
                return original.copyOfRange(start, end)
            } catch (exception: Exception) {
                Logger.w(exception)
            }
        }
        return byteArrayOf()
    }


    /**
     * Returns a new byte array that has [length] number of bytes
     * starting at the index specified by [startIndex].
     *
     * This is endianess agnostic.
     *
     * @param original the original byte array to extract a subset from
     * @param startIndex the start index, inclusive, of the copy operation
     * @param length the number of bytes to include from [startIndex], inclusive
     *
     * @return byte array that is a subset of the [original] array defined
     * by the [startIndex] value, inclusive, and the [startIndex] + [length]
     * value, exclusive.
     */
    fun safeSubData(original: ByteArray, startIndex: Int, length: Int): ByteArray {
        // When the array is too short for startIndex + length, the result is an empty array rather
        // than a shorter partial copy.
        if (original.size >= (startIndex + length))
            return safeCopyOfRange(original, startIndex, (startIndex + length))

        return byteArrayOf()
    }


    /**
     * Map the [data] bytes into a new [Map] of [T] to [Int] from information
     * given by [values], a [List] of type [Pair]<[T], [Int]> where the [Pair.first]
     * value is an identifying [T] and the [Pair.second] value is the number of
     * bytes to include for [Pair.first].
     *
     * @param data the input byte array from which the data will be extracted from
     * @param values the [List] of type [Pair]<[T],[Int]> that is used as a guide
     * to map the bytes in [data]
     *
     * @return [Map] of type [T] to [Int] where [T] comes from [values].[Pair.first] and
     * [Int] is the value read using [values].[Pair.second] as the number of bytes for [T]
     */
    internal fun <T> bytesToMap(data: ByteArray, values: List<Pair<T, Int>>): Map<T, Int> {
        val map: MutableMap<T, Int> = mutableMapOf()
        // ByteBuffer.wrap reads big-endian, unlike the little-endian writers above.
        val wrappedBuffer = ByteBuffer.wrap(data)

        var index = 0
        // Reading stops when either the data or the field list runs out. A 2- or 4-byte field with
        // fewer bytes left throws BufferUnderflowException. A duplicate key keeps the last value
        // read.
        while (wrappedBuffer.hasRemaining() && index < values.size) {
            //Allow the map to hold signed data that could be negative.
            val value = when (values[index].second) {
                // Any field width other than 2 or 4 reads exactly one byte.
                2 -> wrappedBuffer.short.toInt()
                4 -> wrappedBuffer.int
                else -> wrappedBuffer.get().toInt()
            }
            map.put(values[index].first, value)
            index++
        }
        return map
    }


    /**
     * Create a [List] of unsigned values, held as [Int]'s, from a [ByteArray]
     *
     * @param bytes the [ByteArray] to be converted
     * @return [List] of unsigned values as [Int]'s
     */
    fun toUnsignedList(bytes: ByteArray): List<Int> {
        return bytes.map { it.toUInt() }
    }


    /**
     * Get the unsigned value of a signed byte
     *
     * @param signedByte the signed byte to convert to an unsigned byte value
     * @return the unsigned value of the [signedByte], represented as a [UByte]
     */
    fun toUnsigned(signedByte: Byte): UByte =
            if (isNegative(signedByte)) {
                (signedByte + UNSIGNED_BYTE_SIZE).toUByte()
            } else {
                // Non-negative bytes keep their value. The branch above adds 256, so -1 maps to
                // 255.
                signedByte.toUByte()
            }


    /**
     * Check if a [Byte] is negative
     *
     * @param value the [Byte] to interrogate for a negative value
     * @return true if [value] is negative, false otherwise
     */
    private fun isNegative(value: Byte): Boolean {
        return value < 0
    }


    /**
     * Check if a bit is active inside a byte by performing a right shift
     * operation on the byte [byteToCheck] and checking if the bit is true
     * when bitwise masking the shifted byte with 1.
     *
     * Suppose the input byte is 0b00001010 and checking bit 1.
     * You would right shift 0b00001010 by the bit position
     * to get 0b00000101, and then mask that with 0b00000001.
     *
     *
     * @param byteToCheck the byte that will be interrogated for an active
     * bit at the given [bitPosition].
     *
     * @param bitPosition the index of the bit to check.  E.g. 3 would check
     * for the 4th bit from right to left.
     *
     * @return true if the bit at the given [bitPosition] is "on", false otherwise
     */
    fun hasActiveBit(byteToCheck: Int, bitPosition: Int): Boolean {
        // For example, byteToCheck 0b1010 gives true for bit 1 and false for bit 0. Int shr uses
        // only the low 5 bits of the shift count, so bitPosition 33 tests bit 1.
        return ((byteToCheck shr bitPosition) and 1) != 0
    }
}
