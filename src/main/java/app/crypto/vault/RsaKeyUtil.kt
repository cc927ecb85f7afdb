/*
 * Creates 2048-bit RSA key pairs and turns keys into and back from the byte forms that KeyFactory
 * reads, plus PEM text for public keys. Bytes from privateKeyToBytes and publicKeyToBytes go
 * straight into parsePrivateKey and parsePublicKey.
 */
package app.crypto.vault

import org.spongycastle.openssl.jcajce.JcaPEMWriter
import java.io.StringWriter
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * RSA keys to and from their encoded bytes: PKCS#8 for the private key, X.509 for the public key.
 */
class RsaKeyUtil {

    /**
     * One KeyFactory per instance, shared by both parse methods.
     */
    private val keyFactory = KeyFactory.getInstance("RSA")

    fun generateKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(2048)
        return generator.generateKeyPair()
    }

    fun privateKeyToBytes(key: PrivateKey): ByteArray = key.encoded

    fun publicKeyToBytes(key: PublicKey): ByteArray = key.encoded

    // null bytes or bytes that are no key give null
    fun parsePrivateKey(bytes: ByteArray?): PrivateKey? = try {
        // Only InvalidKeySpecException is turned into null here; null input returns before the
        // factory is reached.
        bytes?.let { keyFactory.generatePrivate(PKCS8EncodedKeySpec(it)) }
    } catch (e: InvalidKeySpecException) {
        null
    }

    fun parsePublicKey(bytes: ByteArray?): PublicKey? = try {
        bytes?.let { keyFactory.generatePublic(X509EncodedKeySpec(it)) }
    } catch (e: InvalidKeySpecException) {
        null
    }

    fun encodePublicKeyPem(key: PublicKey): String {
        val text = StringWriter()
        // use closes the PEM writer, which flushes its text into the StringWriter before toString
        // reads it.
        JcaPEMWriter(text).use { it.writeObject(key) }
        return text.toString()
    }
}
