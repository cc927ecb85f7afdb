/*
 * Builds an OkHttpClient for mutual TLS: the trust store holds only certificates read from a
 * stream, and a client certificate with its private key is presented when both are set. Builder
 * gathers these through chained setters; build() then creates the TLSv1.2-only socket factory,
 * which also sets the trust manager that building the client depends on. Every request passes
 * through IoErrorInterceptor, so callers only ever see IOException failures.
 */
package app.net.ssl

import android.util.Log
import app.certificate.CertificateReader
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.spongycastle.jce.provider.BouncyCastleProvider
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Security
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal class SecureHttpClient private constructor(val client: OkHttpClient, val socketFactory: SSLSocketFactory) {

    internal class Builder {

        private val certificateReader: CertificateReader

        private var clientCertificate: X509Certificate? = null
        private var privateKey: PrivateKey? = null
        private var certificates: List<X509Certificate> = emptyList()
        /**
         * Assigned in createSslSocketFactory and read in buildClient; calling buildClient first
         * would throw UninitializedPropertyAccessException.
         */
        private lateinit var trustManager: X509TrustManager

        init {
            certificateReader = CertificateReader()
            // Position 1 makes this provider preferred for every later JCA lookup in the process;
            // if it is already installed, the call has no effect.
            Security.insertProviderAt(BouncyCastleProvider(), 1)
        }

        private fun buildClient(factory: SSLSocketFactory?): OkHttpClient {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .addInterceptor(IoErrorInterceptor())
            if (factory != null) {
                // OkHttp is given the same trust manager the factory was built with, so both agree
                // on which servers are trusted.
                builder.sslSocketFactory(factory, trustManager)
            }
            return builder.build()
        }

        private fun createKeyManagerFactory(certificate: X509Certificate, key: PrivateKey): KeyManagerFactory {
            Log.d("HttpClient.Builder", "Building KeyStore...")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(null, null)
            // The certificate is aliased by its issuer name, and the key entry uses a null
            // password that matches the null password given to keyManagerFactory.init below.
            keyStore.setCertificateEntry(certificate.issuerDN.name, certificate)
            keyStore.setKeyEntry("ContiConnect", key, null, arrayOf(certificate))

            Log.d("HttpClient.Builder", "Retrieving KeyManagerFactory...")
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, null)
            return keyManagerFactory
        }

        private fun createSslSocketFactory(): SSLSocketFactory {
            // Client authentication happens only when both certificate and key are set; otherwise
            // null key managers mean no client certificate is offered.
            val keyManagerFactory = if (clientCertificate != null && privateKey != null) {
                createKeyManagerFactory(clientCertificate!!, privateKey!!)
            } else null
            val trustManagerFactory = createTrustManagerFactory()
            // The first trust manager is taken and cast, so a factory whose first manager is not
            // X509 would throw ClassCastException here.
            trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager

            Log.d("HttpClient.Builder", "Retrieving SSLContext...")
            return Tls12SocketFactory.FACTORY.create(
                keyManagerFactory?.keyManagers,
                trustManagerFactory.trustManagers
            )
        }

        private fun createTrustManagerFactory(): TrustManagerFactory {
            Log.d("HttpClient.Builder", "Building TrustStore...")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(null, null)
            for (certificate in certificates) {
                // Aliases are decimal serial numbers, so two certificates with the same serial
                // collide and only the later one is kept.
                keyStore.setCertificateEntry(certificate.serialNumber.toString(), certificate)
            }

            Log.d("HttpClient.Builder", "Retrieving TrustManagerFactory...")
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Initializing with this store restricts trust anchors to the loaded certificates
            // instead of the platform defaults.
            trustManagerFactory.init(keyStore)
            return trustManagerFactory
        }

        /**
         * The order matters: createSslSocketFactory sets trustManager, which buildClient reads.
         */
        fun build(): SecureHttpClient {
            val factory = createSslSocketFactory()
            val client = buildClient(factory)
            return SecureHttpClient(client, factory)
        }

        fun setClientCertificate(value: X509Certificate?): Builder {
            clientCertificate = value
            return this
        }

        fun setPrivateKey(value: PrivateKey?): Builder {
            privateKey = value
            return this
        }

        fun loadTrustCertificates(value: InputStream): Builder {
            // Replaces any previously loaded list rather than appending to it.
            certificates = certificateReader.readCertificates(value)
            return this
        }
    }

    class IoErrorInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Catches Throwable, including runtime errors from later interceptors, and rethrows
            // IOExceptions unchanged while wrapping everything else in one, so OkHttp treats every
            // failure as an I/O failure.
            return try {
                chain.proceed(chain.request())
            } catch (e: Throwable) {
                if (e is IOException) {
                    throw e
                }
                throw IOException((e))
            }
        }
    }
}
