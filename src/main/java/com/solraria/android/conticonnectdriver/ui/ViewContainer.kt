/*
 * Maps an activity to the ViewGroup its screens are inflated into.
 */
package com.solraria.android.conticonnectdriver.ui

import android.app.Activity
import android.view.ViewGroup

/**
 * The container that an activity shows its screens in.
 */
interface ViewContainer {
    fun forActivity(activity: Activity): ViewGroup
}
