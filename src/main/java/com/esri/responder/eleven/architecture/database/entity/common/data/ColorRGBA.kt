/*
 * Converts between a packed ARGB integer and separate red, green, blue and alpha channel values.
 */
package com.esri.responder.eleven.architecture.database.entity.common.data

data class ColorRGBA(
        val red: Int,
        val green: Int,
        val blue: Int,
        val alpha: Int
) {

    companion object {
        /**
         * Integer.toHexString drops leading zeros, so the string's length shows how many alpha
         * digits lead it; e.g. 0x80FF0000 gives "80ff0000", length 8, so red 255, green 0, blue 0,
         * alpha 128; strings shorter than six give all channels 0.
         */
        fun fromColorInt(color: Int): ColorRGBA {
            val hex = Integer.toHexString(color)
            return when (hex.length) {
                // Six digits means the top byte is zero, so alpha is 0.
                6 -> ColorRGBA(
                        hex.substring(0, 2).toInt(16),
                        hex.substring(2, 4).toInt(16),
                        hex.substring(4, 6).toInt(16),
                        0)

                // Seven digits means alpha is a single leading hex digit.
                7 -> ColorRGBA(
                        hex.substring(1, 3).toInt(16),
                        hex.substring(3, 5).toInt(16),
                        hex.substring(5, 7).toInt(16),
                        hex.substring(0, 1).toInt(16)
                )

                8 -> ColorRGBA(
                        hex.substring(2, 4).toInt(16),
                        hex.substring(4, 6).toInt(16),
                        hex.substring(6, 8).toInt(16),
                        hex.substring(0, 2).toInt(16)
                )
                else -> ColorRGBA(0, 0, 0, 0)
            }
        }
    }

    /**
     * Packs alpha into the top byte, followed by red, green and blue, rebuilding any value
     * fromColorInt parsed from 6 to 8 digits.
     */
    fun toColorInt(): Int {
        return alpha shl 24 or (red shl 16) or (green shl 8) or blue
    }

}
