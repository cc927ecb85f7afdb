/*
 * Security.addProvider returns -1 and changes nothing when a provider of that name is already
 * installed, so calling initialize twice installs it once.
 */
package com.solraria.android.conticonnectdriver.security

import android.app.Application
import org.spongycastle.jce.provider.BouncyCastleProvider
import java.security.Security

/**
 * Security set-up at start: the SpongyCastle provider that the key, CSR and TLS code rely on is
 * registered before any of it runs, after the platform's own providers.
 */
object StartupInitializer {
    fun initialize(application: Application) {
        Security.addProvider(BouncyCastleProvider())
    }
}
