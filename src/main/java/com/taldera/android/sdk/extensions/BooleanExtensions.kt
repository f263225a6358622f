/*
 * Maps true to 1 and false to 0, for flags stored as integers.
 */
package com.taldera.android.sdk.extensions

fun Boolean.toInt(): Int = if (this) 1 else 0
