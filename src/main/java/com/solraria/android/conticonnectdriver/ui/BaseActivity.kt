package com.solraria.android.conticonnectdriver.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's screens: an AppCompat activity with the support action bar and
 * fragment manager its subclasses use.
 */
abstract class BaseActivity : AppCompatActivity()
