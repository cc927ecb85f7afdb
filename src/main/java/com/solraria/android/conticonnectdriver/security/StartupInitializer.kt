package com.solraria.android.conticonnectdriver.security

import android.app.Application
import org.spongycastle.jce.provider.BouncyCastleProvider
import java.security.Security

/**
 * Security set-up at start: the SpongyCastle provider that the key, CSR and TLS code rely on is
 * registered first, before any of it runs.
 */
object StartupInitializer {
    fun initialize(application: Application) {
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }
}
