/*
 * Keeps the client's key pair and certificate as encrypted files in EncryptedFileStore. The
 * per-file IV each write returns is kept in IvStore under the same file name. Every save writes
 * the file and then records its IV, and every load fetches the IV and passes it back to
 * readDecrypted. Deletes remove the file and then drop its IV. RsaKeyUtil converts keys to and
 * from bytes, and CertificateReader parses the stored certificate. The private helpers handle
 * single keys, and the public methods work on the pair or the certificate.
 */
package app.certificate

import android.content.Context
import android.util.Log
import app.crypto.vault.EncryptedFileStore
import app.crypto.vault.RsaKeyUtil
import app.net.prefs.IvStore
import java.io.ByteArrayInputStream
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.X509Certificate

class ClientCredentials(applicationContext: Context) {

    companion object {
        private const val TAG = "c"
    }

    private val cryptoStore = EncryptedFileStore(applicationContext)
    /**
     * Maps each stored file name to the IV that the last write for it returned.
     */
    private val ivStore = IvStore(applicationContext)
    private val certificateReader = CertificateReader()
    private val keyConverter = RsaKeyUtil()

    // delete private key
    private fun deletePrivateKey(): Boolean {
        if (!hasPrivateKey()) return true // nothing to delete
        // The IV is removed only after the file itself is gone. A missing file counts as success.
        return if (cryptoStore.deleteFile("client_private.key")) {
            ivStore.removeIv("client_private.key")
            true
        } else {
            false
        }
    }

    // delete public key
    private fun deletePublicKey(): Boolean {
        if (!hasPublicKey()) return true // nothing to delete
        // Same rule as the private key: the IV goes only once deletion succeeds.
        return if (cryptoStore.deleteFile("client_public.key")) {
            ivStore.removeIv("client_public.key")
            true
        } else {
            false
        }
    }

    // check if private key exist
    private fun hasPrivateKey(): Boolean {
        return cryptoStore.fileExists("client_private.key")
    }

    // check if public key exist
    private fun hasPublicKey(): Boolean {
        return cryptoStore.fileExists("client_public.key")
    }

    // load private key
    private fun loadPrivateKey(): PrivateKey? {
        val iv: String? = ivStore.getIv("client_private.key")
        // A missing IV is passed through as null, and parsePrivateKey decides the result from
        // whatever bytes come back.
        val rawPrivateKey = cryptoStore.readDecrypted("client_private.key", iv)
        val privateKey = keyConverter.parsePrivateKey(rawPrivateKey)
        // Only presence is logged, so key material never reaches the log.
        val privateKeyText = if (privateKey != null) "<hidden>" else "null"
        Log.d(TAG, "Private Key (Cert): $privateKeyText")
        return privateKey
    }

    // load public key
    private fun loadPublicKey(): PublicKey? {
        val iv: String? = ivStore.getIv("client_public.key")
        val rawPublicKey = cryptoStore.readDecrypted("client_public.key", iv)
        val publicKey = keyConverter.parsePublicKey(rawPublicKey)
        // The public key is logged in full as PEM, and null is logged when parsing fails.
        val publicKeyPem = publicKey?.let { keyConverter.encodePublicKeyPem(it) } ?: "null"
        Log.d(TAG, "Public Key: $publicKeyPem")
        return publicKey
    }

    // save private key
    private fun savePrivateKey(key: PrivateKey) {
        val rawPrivateKey = keyConverter.privateKeyToBytes(key)
        Log.d(TAG, "New Private Key: <hidden>")
        // The IV returned by the write is what loadPrivateKey later needs to decrypt this file.
        val iv = cryptoStore.writeEncrypted(rawPrivateKey, "client_private.key")
        ivStore.saveIv("client_private.key", iv)
    }

    // save public key
    private fun savePublicKey(key: PublicKey) {
        val rawPublicKey = keyConverter.publicKeyToBytes(key)
        Log.d(TAG, "New Public Key: ${keyConverter.encodePublicKeyPem(key)}")
        val iv = cryptoStore.writeEncrypted(rawPublicKey, "client_public.key")
        ivStore.saveIv("client_public.key", iv)
    }

    // delete certificate
    fun deleteCertificate(): Boolean {
        if (!hasCertificate()) return true // nothing to delete
        // Absent certificate returns true. The IV is dropped only after the file is deleted.
        return if (cryptoStore.deleteFile("client_cert.pem")) {
            ivStore.removeIv("client_cert.pem")
            true
        } else {
            false
        }
    }

    // delete public and private key
    fun deleteKeys(): Boolean {
        val publicKeyDeleted = deletePublicKey()
        // Both deletions run even if the first fails, because both results are computed before
        // `and` combines them.
        val privateKeyDeleted = deletePrivateKey()
        return publicKeyDeleted and privateKeyDeleted
    }

    // check if certificate exist
    fun hasCertificate(): Boolean {
        return cryptoStore.fileExists("client_cert.pem")
    }

    // check if keypair exist
    fun hasKeyPair(): Boolean {
        // Checks only that both files exist, not that they decrypt or parse.
        return hasPrivateKey() && hasPublicKey()
    }

    // load certificate
    fun loadCertificate(): X509Certificate? {
        val iv: String? = ivStore.getIv("client_cert.pem")
        val rawCert = cryptoStore.readDecrypted("client_cert.pem", iv)
        // Decrypted bytes are wrapped in a stream that readCertificate closes, and it returns null
        // if they don't parse.
        return certificateReader.readCertificate(ByteArrayInputStream(rawCert))
    }

    // load private and public key
    fun loadKeyPair(): KeyPair? {
        val privateKey = loadPrivateKey()
        val publicKey = loadPublicKey()
        // The pair is built even when a load returned null, so its members can be null.
        return KeyPair(publicKey, privateKey)
    }

    // save certificate
    fun saveCertificate(certificate: X509Certificate) {
        // `encoded` gives the DER bytes, which are stored under the .pem name and read back by the
        // same certificate factory.
        val rawCert: ByteArray = certificate.encoded
        val iv = cryptoStore.writeEncrypted(rawCert, "client_cert.pem")
        ivStore.saveIv("client_cert.pem", iv)
    }

    // generate private and public key
    fun generateKeyPair(): KeyPair {
        // The private key is saved before the public key, each with its own IV, and the in-memory
        // pair is returned to the caller.
        val keyPair = keyConverter.generateKeyPair()
        savePrivateKey(keyPair.private)
        savePublicKey(keyPair.public)
        return keyPair
    }
}
