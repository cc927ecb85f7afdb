/*
 * Each getViewContainer call returns a new ViewContainer whose forActivity looks up
 * android.R.id.content. It fails with a null-pointer exception if the activity has no such view.
 */
package com.solraria.android.conticonnectdriver.ui

import android.app.Activity
import android.view.ViewGroup

/**
 * UI module of the graph: the activity's content view is the container.
 */
class ViewContainerProvider {
    fun getViewContainer(): ViewContainer = object : ViewContainer {
        override fun forActivity(activity: Activity): ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!
    }
}
