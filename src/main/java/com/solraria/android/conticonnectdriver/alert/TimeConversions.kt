/*
 * Converts milliseconds to whole seconds by integer division, so 1999 gives 1.
 */
package com.solraria.android.conticonnectdriver.alert

fun millisToSeconds(millis : Long) : Long {
    return millis/1000
}
