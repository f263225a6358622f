package com.esri.responder.eleven.architecture.dependencyInjection

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * Held weakly so the activity can still be collected. Every accessor below throws if it was never
 * set or is gone.
 */
private lateinit var activity: WeakReference<AppCompatActivity>

fun setCurrentActivity(currentActivity: AppCompatActivity) {
	activity = WeakReference(currentActivity)
}

fun getString(stringId: Int): String {
	return activity.get()!!.resources.getString(stringId)
}

fun getString(stringId: Int, vararg formatArgs: Any) : String {
	return activity.get()!!.resources.getString(stringId, *formatArgs)
}

fun getContext(): Context {
	return activity.get()!!
}

fun getActivity(): Activity {
	return activity.get()!!
}
