/*
 * Numeric helpers round a Double to a number of decimal places, sum Longs over an iterable, and
 * pass boxed numbers through JSON text with a type tag. serialize writes a "type" name and the
 * number's toString text as "value". deserializeNumber reads that pair and parses the text by
 * type, so the result has the same boxed kind that was written.
 */
package com.esri.responder.eleven.common.util

import org.json.JSONObject

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * NaN returns 0.0. Other values are scaled, rounded to a Long and scaled back; for example 2.346
 * with 2 places gives 234.6, then 235, then 2.35.
 */
fun Double.round(numberOfDecimalPlaces: Int): Double {
    if (isNaN()) {
        return 0.0
    }

    val multiplier = 10.0.pow(numberOfDecimalPlaces.toDouble())
    return (this * multiplier).roundToLong() / multiplier
}

/**
 * Any other Number subclass, such as BigDecimal, throws. For example, a Long 5 becomes
 * {"type":"Long","value":"5"}.
 */
fun Number.serialize(): String {
    val obj = JSONObject()
    if (this is Long) {
        obj.put("type", "Long")
        obj.put("value", this.toString())
    } else if (this is Int) {
        obj.put("type", "Int")
        obj.put("value", this.toString())
    } else if (this is Short) {
        obj.put("type", "Short")
        obj.put("value", this.toString())
    } else if (this is Byte) {
        obj.put("type", "Byte")
        obj.put("value", this.toString())
    } else if (this is Double) {
        obj.put("type", "Double")
        obj.put("value", this.toString())
    } else if (this is Float) {
        obj.put("type", "Float")
        obj.put("value", this.toString())
    } else {
        throw RuntimeException("Unknown or unsupported numeric type")
    }

    return obj.toString()
}

/**
 * A missing "type" or "value" key makes JSONObject.get throw, and a "value" that is not a string
 * fails the cast.
 */
fun String.deserializeNumber(): Number {
    val obj = JSONObject(this)
    val type = obj.get("type")
    val value = when (type) {
        "Long" -> java.lang.Long.parseLong(obj.get("value") as String)
        "Int" -> Integer.parseInt(obj.get("value") as String)
        "Short" -> java.lang.Short.parseShort(obj.get("value") as String)
        "Byte" -> java.lang.Byte.parseByte(obj.get("value") as String)
        "Double" -> java.lang.Double.parseDouble(obj.get("value") as String)
        "Float" -> java.lang.Float.parseFloat(obj.get("value") as String)
        else -> throw RuntimeException("Unknown or unsupported numeric type")
    }

    return value as Number
}

/**
 * The sum starts at 0, so an empty iterable returns 0. The additions use plain Long arithmetic,
 * which wraps on overflow.
 */
inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum: Long = 0
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
