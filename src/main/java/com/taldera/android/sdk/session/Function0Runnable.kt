package com.taldera.android.sdk.session

/**
 * Generic runnable constructed by passing a (kotlin) function that takes no parameters
 *
 * @param function	The Kotlin function to be run
 */
internal class Function0Runnable(private val function: () -> (Any)) : Runnable {

    /**
     * The function's return value is discarded; this only adapts a Kotlin lambda to the Runnable
     * interface.
     */
    override fun run() {
        function.invoke()
    }
}
