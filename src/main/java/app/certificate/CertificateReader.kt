/*
 * Parses X.509 certificates from byte streams with the SpongyCastle certificate factory, either
 * one certificate or every certificate in a stream. Parse failures are logged and never thrown to
 * callers.
 */
package app.certificate

import android.util.Log
import org.spongycastle.jcajce.provider.asymmetric.x509.CertificateFactory
import java.io.InputStream
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

class CertificateReader {

    private val certificateFactory = CertificateFactory()

    fun readCertificate(inputStream: InputStream): X509Certificate? {
        // `use` closes the stream once parsing ends, even when it fails, and a
        // CertificateException yields null.
        inputStream.use {
            return try {
                 certificateFactory.engineGenerateCertificate(inputStream) as X509Certificate
            } catch (e: CertificateException) {
                Log.d("CertificateReader", "Unable to generate CSR certificate: ${e.localizedMessage}")
                null
            }
        }
    }

    /**
     * Leaves the stream open for the caller. Non-X.509 entries are skipped, and a parse failure
     * returns an empty list.
     */
    fun readCertificates(inputStream: InputStream): List<X509Certificate> {
        val x509CertificateList = ArrayList<X509Certificate>()

        try {
            val collection = certificateFactory.engineGenerateCertificates(inputStream)
            for (certificate in collection) {
                if (certificate is X509Certificate) {
                    x509CertificateList.add(certificate)
                }
            }
        } catch (e: CertificateException) {
            Log.d("CertificateReader", "Unable to generate CSR certificates: ${e.localizedMessage}")
        }

        return x509CertificateList
    }
}
