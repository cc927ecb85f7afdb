/*
 * Chooses the upload interval from the build type. The getter runs the when on every read, though
 * BUILD_TYPE does not change at run time.
 */
package com.solraria.android.conticonnectdriver.util

import com.solraria.android.conticonnectdriver.BuildConfig

class UploadInterval {
    companion object {
        /**
         * Read as milliseconds, 1800000 is 30 minutes; the fast build types use 1000 instead.
         */
        val uploadInterval: Long
            get() = when (BuildConfig.BUILD_TYPE) {
                "fastDebug", "fastRelease" -> 1000L
                else -> 1800000L
            }
    }
}
