/*
 * Converts between JVM numbers and big-endian byte arrays, with the most significant byte first.
 * Encoders write a value into a fixed-size ByteBuffer and return its backing array. Decoders
 * left-pad a shorter array with zero bytes up to the type's width, then read it back big-endian,
 * so a short input is read as an unsigned low-order tail. integerMinByteCount works with the
 * two-argument integerToBigEndianBytes to emit only as many trailing bytes as a value's magnitude
 * needs.
 */
package com.taldera.android.sdk.utils

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

object EndianUtils {
    /**
     * Byte widths of each encoded type: encoders allocate exactly this many bytes, and decoders
     * pad shorter input up to this length.
     */
    const val INT_BYTE_LEN = 4
    const val SHORT_BYTE_LEN = 2
    const val LONG_BYTE_LEN = 8
    const val DOUBLE_BYTE_LEN = 8
    const val BOOL_BYTE_LEN = 1

    /**
     * Largest unsigned values that fit in one, two and three bytes, used as thresholds by
     * integerMinByteCount.
     */
    const val MAX_INT_ONE_BYTE = 255
    const val MAX_INT_TWO_BYTES = 65535
    const val MAX_INT_THREE_BYTES = 16777215

    fun doubleToBigEndianBytes(doubleValue: Double): ByteArray {
        // A freshly allocated ByteBuffer is big-endian by default, so both branches write the most
        // significant byte first; the native order only decides which branch runs.
        return if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            val b = ByteBuffer.allocate(DOUBLE_BYTE_LEN)
            b.order(ByteOrder.BIG_ENDIAN).putDouble(doubleValue)
            b.array()
        } else {
            val b = ByteBuffer.allocate(DOUBLE_BYTE_LEN)
            b.putDouble(doubleValue)
            b.array()
        }
    }

    fun longToBigEndianBytes(longValue: Long): ByteArray {
        return if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            val b = ByteBuffer.allocate(LONG_BYTE_LEN)
            b.order(ByteOrder.BIG_ENDIAN).putLong(longValue)
            b.array()
        } else {
            val b = ByteBuffer.allocate(LONG_BYTE_LEN)
            b.putLong(longValue)
            b.array()
        }
    }

    fun integerToBigEndianBytes(integer: Int): ByteArray {
        val originalOrder = ByteOrder.nativeOrder()
        val b = ByteBuffer.allocate(INT_BYTE_LEN)
        b.putInt(integer)
        return if (originalOrder == ByteOrder.LITTLE_ENDIAN) {
            val b2 = ByteBuffer.allocate(INT_BYTE_LEN)
            b2.order(ByteOrder.BIG_ENDIAN).putInt(integer)
            b2.array()
        } else {
            val b2 = ByteBuffer.allocate(INT_BYTE_LEN)
            b2.putInt(integer)
            b2.array()
        }
    }

    /**
     * Keeps the low-order byteCount bytes of the four-byte encoding, capped at four. For example,
     * 0x01020304 with byteCount 2 gives [0x03, 0x04], and byteCount 0 gives an empty array.
     */
    fun integerToBigEndianBytes(integer: Int, byteCount: Int): ByteArray {
        val size = if (byteCount > 4) 4 else byteCount
        val rawEndian = integerToBigEndianBytes(integer)
        return Arrays.copyOfRange(rawEndian, rawEndian.size - size, rawEndian.size)
    }

    fun shortToBigEndianBytes(shortValue: Short): ByteArray {
        return if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            val b = ByteBuffer.allocate(SHORT_BYTE_LEN)
            b.order(ByteOrder.BIG_ENDIAN).putShort(shortValue)
            b.array()
        } else {
            val b = ByteBuffer.allocate(SHORT_BYTE_LEN)
            b.putShort(shortValue)
            b.array()
        }
    }

    fun boolToBigEndian(boolFlag: Boolean): Byte {
        return if (boolFlag) 1.toByte() else 0.toByte()
    }

    fun bytesToBoolean(bytes: ByteArray?): Boolean {
        // True only for exactly one nonzero byte; null, empty or longer arrays all read as false.
        return bytes != null && bytes.size == BOOL_BYTE_LEN && bytes[0] != 0.toByte()
    }

    fun bytesToDouble(bytes: ByteArray): Double {
        val baos = ByteArrayOutputStream(DOUBLE_BYTE_LEN)
        try {
            // Prepends one zero byte for each missing position, so fewer than eight bytes become a
            // big-endian value with leading zeros. An array longer than eight bytes is written
            // whole, and only its first eight bytes are read.
            var i = bytes.size
            while (i < DOUBLE_BYTE_LEN) {
                baos.write(ByteArray(1))
                i++
            }

            baos.write(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val b = ByteBuffer.wrap(baos.toByteArray())
        b.order(ByteOrder.BIG_ENDIAN)
        return b.double
    }

    fun bytesToLong(bytes: ByteArray): Long {
        val baos = ByteArrayOutputStream(LONG_BYTE_LEN)
        try {
            var i = bytes.size
            while (i < LONG_BYTE_LEN) {
                baos.write(ByteArray(1))
                i++
            }

            baos.write(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val b = ByteBuffer.wrap(baos.toByteArray())
        b.order(ByteOrder.BIG_ENDIAN)
        return b.long
    }

    fun byteToInteger(theByte: Byte): Int {
        val b = ByteBuffer.allocate(INT_BYTE_LEN)
        // Three zero bytes ahead of theByte make the result unsigned: byte 0xFF becomes 255, not
        // -1.
        b.put(0x00.toByte())
        b.put(0x00.toByte())
        b.put(0x00.toByte())
        b.put(theByte)
        return bytesToInteger(b.array())
    }

    fun bytesToInteger(bytes: ByteArray): Int {
        val baos = ByteArrayOutputStream(INT_BYTE_LEN)
        try {
            // Zero padding means no sign extension: [0xFF] decodes to 255 and [0x01, 0x00] to 256.
            var i = bytes.size
            while (i < INT_BYTE_LEN) {
                baos.write(ByteArray(1))
                i++
            }

            baos.write(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val b = ByteBuffer.wrap(baos.toByteArray())
        b.order(ByteOrder.BIG_ENDIAN)
        return b.int
    }

    fun bytesToShort(bytes: ByteArray): Short {
        val baos = ByteArrayOutputStream(SHORT_BYTE_LEN)
        try {
            var i = bytes.size
            while (i < SHORT_BYTE_LEN) {
                baos.write(ByteArray(1))
                i++
            }

            baos.write(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val b = ByteBuffer.wrap(baos.toByteArray())
        b.order(ByteOrder.BIG_ENDIAN)
        return b.short
    }

    fun integerMinByteCount(integer: Int): Int {
        // Counts bytes by magnitude, so 300 and -300 both need 2 bytes, and 16777216 needs 4.
        val myInt = Math.abs(integer)
        return when {
            myInt <= MAX_INT_ONE_BYTE -> {
                1
            }
            myInt <= MAX_INT_TWO_BYTES -> {
                2
            }
            myInt <= MAX_INT_THREE_BYTES -> {
                3
            }
            else -> {
                4
            }
        }
    }
}
