/*
 * Extension functions store and read screen arguments in an Android Bundle under each Screen.Args
 * key. The put functions change the receiver and return it, so several calls can be chained on one
 * bundle. Required getters throw an Exception naming args.name when the bundle is null or the key
 * gives back null. Optional getters return null, or an empty set, in those cases. Single-use
 * getters remove the key after a non-null read, so a second read of the same argument returns
 * null.
 */
package com.esri.responder.eleven.common.util

import android.os.Bundle
import android.os.Parcelable

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen

import java.io.Serializable

fun Bundle?.containScreenArgs(args: Screen.Args): Boolean {
    return this?.containsKey(args.key) ?: false
}

fun Bundle.putScreenArgs(args: Screen.Args, value: String?): Bundle {
    this.putString(args.key, value)
    return this
}

fun Bundle.putScreenArgsBoolean(args: Screen.Args, value: Boolean): Bundle {
    this.putBoolean(args.key, value)
    return this
}

/**
 * Bundle has no put for a Set, so the values are copied into an ArrayList;
 * getOptionalScreenArgsSet turns that list back into a set, and the original set order is not
 * kept.
 */
fun Bundle.putScreenArgsSet(args: Screen.Args, value: Set<String>): Bundle {
    val arg = arrayListOf<String>()
    arg.addAll(value)
    this.putStringArrayList(args.key, arg)
    return this
}

fun Bundle?.getRequiredScreenArgs(args: Screen.Args): String {
    return this?.getString(args.key)
        ?: throw Exception("Required value not found: ${args.name}")
}

/**
 * Only a null bundle throws here, because getBoolean gives false for a missing key. A missing
 * argument therefore reads the same as a stored false.
 */
fun Bundle?.getRequiredScreenArgsBoolean(args: Screen.Args): Boolean {
    if (this == null) {
        throw Exception("Required value not found: ${args.name}")
    }

    return this.getBoolean(args.key)
}

fun Bundle.putScreenArgsSerializable(args: Screen.Args, value: Serializable?): Bundle {
    this.putSerializable(args.key, value)
    return this
}

fun Bundle?.getRequiredScreenArgsSerializable(args: Screen.Args): Serializable {
    return this?.getSerializable(args.key)
        ?: throw Exception("Required value not found: ${args.name}")
}

fun Bundle?.getOptionalScreenArgsSerializable(args: Screen.Args): Serializable? {
    return this?.getSerializable(args.key)
}

/**
 * Removal happens on the same receiver and only when a value was found, so an absent key or a null
 * bundle leaves everything unchanged.
 */
fun Bundle?.getOptionalSingleUseScreenArgsSerializable(args: Screen.Args): Serializable? {
    return this?.getSerializable(args.key).also {
        if (it != null)
            removeScreenArgs(args)
    }
}

fun Bundle.putScreenArgsParcelable(args: Screen.Args, value: Parcelable?): Bundle {
    this.putParcelable(args.key, value)
    return this
}

fun Bundle?.getRequiredScreenArgsParcelable(args: Screen.Args): Parcelable {
    return this?.getParcelable(args.key)
        ?: throw Exception("Required value not found: ${args.name}")
}

fun Bundle?.getOptionalScreenArgsParcelable(args: Screen.Args): Parcelable? {
    return this?.getParcelable(args.key)
}

fun Bundle.putScreenArgsBundle(args: Screen.Args, value: Bundle?): Bundle {
    this.putBundle(args.key, value)
    return this
}

fun Bundle?.getRequiredScreenArgsBundle(args: Screen.Args): Bundle {
    return this?.getBundle(args.key)
        ?: throw Exception("Required value not found: ${args.name}")
}

fun Bundle?.getOptionalScreenArgsBundle(args: Screen.Args): Bundle? {
    return this?.getBundle(args.key)
}

fun Bundle?.getOptionalSingleUseScreenArgsBundle(args: Screen.Args): Bundle? {
    return this?.getBundle(args.key).also {
        if (it != null)
            removeScreenArgs(args)
    }
}

fun Bundle?.getOptionalScreenArgs(args: Screen.Args): String? {
    return this?.getString(args.key)
}

/**
 * For example, if key K holds "a", the first call returns "a" and removes K, and the next call
 * returns null.
 */
fun Bundle?.getOptionalSingleUseScreenArgs(args: Screen.Args): String? {
    return this?.getString(args.key).also {
        if (it != null)
            removeScreenArgs(args)
    }
}

/**
 * Returns an empty set, not null, when the bundle is null or the key is absent.
 */
fun Bundle?.getOptionalScreenArgsSet(args: Screen.Args): Set<String> {
    return this?.getStringArrayList(args.key)?.toSet() ?: setOf()
}

fun Bundle?.removeScreenArgs(args: Screen.Args) {
    this?.remove(args.key)
}
