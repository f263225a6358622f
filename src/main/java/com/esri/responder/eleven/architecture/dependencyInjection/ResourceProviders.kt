/*
 * Top-level holder of a weak reference to the current AppCompatActivity, through which string
 * resources, Context and Activity are served; setCurrentActivity must run first, because
 * activityRef is lateinit.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

private lateinit var activityRef: WeakReference<AppCompatActivity>

fun setCurrentActivity(currentActivity: AppCompatActivity) {
	activityRef = WeakReference(currentActivity)
}

fun getString(stringId: Int): String {
	// This throws once the activity has been garbage collected, because get() then returns null
	// and !! rejects it.
	return activityRef.get()!!.resources.getString(stringId)
}

fun getString(stringId: Int, vararg formatArgs: Any) : String {
	return activityRef.get()!!.resources.getString(stringId, *formatArgs)
}

fun getContext(): Context {
	return activityRef.get()!!
}

fun getActivity(): Activity {
	return activityRef.get()!!
}

// Property forms of getContext()/getActivity(), as most callers read them.
@get:JvmName("currentContext")
val context: Context
	get() = getContext()

@get:JvmName("currentActivity")
val activity: AppCompatActivity
	get() = activityRef.get()!!
