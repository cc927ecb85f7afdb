/*
 * Priorities Log.VERBOSE to Log.ASSERT map to their letter, any other number is printed as is, and
 * a null tag becomes "-". For example, priority 0 with a null tag and "x" gives "0/-: x".
 */
package com.solraria.android.conticonnectdriver.logging

import android.util.Log

/**
 * One log entry as a single line for the crash reports: priority letter, tag and message, e.g.
 * "E/CcdService: Service was stopped".
 */
object LogMessageFormatter {

    fun format(priority: Int, tag: String?, message: String): String =
        "${letter(priority)}/${tag ?: "-"}: $message"

    private fun letter(priority: Int): String = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> priority.toString()
    }
}
