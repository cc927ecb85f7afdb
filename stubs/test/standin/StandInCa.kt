package standin

import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x509.BasicConstraints
import org.spongycastle.asn1.x509.Extension
import org.spongycastle.asn1.x509.GeneralName
import org.spongycastle.asn1.x509.GeneralNames
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.openssl.jcajce.JcaPEMWriter
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import java.io.StringWriter
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Stand-in for the fleet backend's certificate authority (part of the stand-in backend, see
 * FleetBackend): signs the device certificates and the stand-in servers' own certificates.
 */
class StandInCa {

    private val keyPair = newKeyPair()
    private val serials = AtomicLong(1)
    private val name = X500Name("CN=Stand-in Fleet CA")
    val certificate: X509Certificate = issue(name, keyPair.public, authority = true)

    /** PEM text of the CA certificate, as a client that trusts this CA is given it. */
    val pem: String get() = pem(certificate)

    fun issue(subject: X500Name, publicKey: PublicKey, authority: Boolean = false, loopbackServer: Boolean = false): X509Certificate {
        val now = System.currentTimeMillis()
        val builder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serials.getAndIncrement()),
            Date(now - 60_000), Date(now + 86_400_000), subject, publicKey)
        if (authority) builder.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        if (loopbackServer) builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(arrayOf(
            GeneralName(GeneralName.dNSName, "localhost"),
            GeneralName(GeneralName.iPAddress, InetAddress.getLoopbackAddress().hostAddress))))
        val signer = JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private)
        return JcaX509CertificateConverter().getCertificate(builder.build(signer))
    }

    /** A server key and certificate for loopback, and the SSLContext that serves them and trusts this CA. */
    fun loopbackServer(): Triple<KeyPair, X509Certificate, SSLContext> {
        val serverKeys = newKeyPair()
        val serverCertificate = issue(X500Name("CN=localhost"), serverKeys.public, loopbackServer = true)
        val store = KeyStore.getInstance("JKS")
        store.load(null, null)
        store.setKeyEntry("server", serverKeys.private, PASSWORD, arrayOf(serverCertificate, certificate))
        store.setCertificateEntry("ca", certificate)
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        val context = SSLContext.getInstance("TLSv1.2")
        context.init(keys.keyManagers, trust.trustManagers, null)
        return Triple(serverKeys, serverCertificate, context)
    }

    companion object {
        private val PASSWORD = "stand-in".toCharArray()

        fun newKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

        fun pem(item: Any): String {
            val text = StringWriter()
            JcaPEMWriter(text).use { it.writeObject(item) }
            return text.toString()
        }
    }
}
