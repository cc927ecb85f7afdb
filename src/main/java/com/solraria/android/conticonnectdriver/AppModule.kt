/*
 * Supplies the Application passed in at construction to the Dagger graph.
 */
package com.solraria.android.conticonnectdriver

import android.app.Application
import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application
}
