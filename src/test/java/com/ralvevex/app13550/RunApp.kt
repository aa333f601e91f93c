package com.ralvevex.app13550

import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric outside a test run: mvn -q test-compile exec:java
 * (-Dserver.data=substance.json picks another data file of the stand-in server).
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val junit = JUnitCore()
        junit.addListener(TextListener(System.out))
        val result = junit.run(AppLauncher::class.java)
        // Robolectric leaves a non-daemon main thread behind: exit, or exec:java waits forever
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
