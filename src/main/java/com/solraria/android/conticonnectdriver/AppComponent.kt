/*
 * Declares the singleton Dagger component that builds the app's injector from AppModule.
 */
package com.solraria.android.conticonnectdriver

import dagger.Component
import javax.inject.Singleton

/**
 * Component providing inject() methods.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : AppInjector {

    object AppComponentFactory {
        /**
         * Passes the app to AppModule so Application can be injected.
         */
        fun create(app: CpcConnectApp): AppInjector =
                DaggerAppComponent
                        .builder()
                        .setAppModule(AppModule(app))
                        .build()
    }

}
