/*
 * Keeps byte arrays as AES-GCM ciphertext under the app's files directory and decrypts them on
 * request. writeEncrypted and readDecrypted both get their key from key(), which creates and saves
 * it on the first call, so every file here shares one key. Nothing ties a file to its IV except
 * the string the caller holds, so a read needs the IV from the latest write of that name.
 */
package app.crypto.vault

import android.content.Context
import android.util.Base64
import java.io.File
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Files in the app's private storage, each encrypted with AES-GCM. The AES key is a file of its own
 * in the app's no-backup storage. Every write draws a fresh IV and returns it as Base64 text, which
 * the caller keeps for reading the file back.
 */
class EncryptedFileStore(context: Context) {

    private val directory: File = context.applicationContext.filesDir
    private val keyFile = File(context.applicationContext.noBackupFilesDir, "vault.key")

    fun fileExists(name: String): Boolean = File(directory, name).exists()

    fun deleteFile(name: String): Boolean = File(directory, name).delete()

    fun writeEncrypted(bytes: ByteArray, name: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // Init without a parameter spec lets the provider draw a random IV, which cipher.iv reads
        // afterwards; the IV returned is therefore the one used for this ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key())
        // writeBytes replaces any earlier file of this name, so an IV kept from an earlier write
        // no longer matches its content.
        File(directory, name).writeBytes(cipher.doFinal(bytes))
        return Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
    }

    /**
     * Null when the file or its IV is missing, or when the content does not decrypt with them.
     */
    fun readDecrypted(name: String, iv: String?): ByteArray? {
        val file = File(directory, name)
        // Empty IV text is rejected here just like null, before any Base64 decoding or key access.
        if (iv.isNullOrEmpty() || !file.exists()) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The 128 is the GCM tag length in bits, and decryption checks that tag, so changed
            // bytes, a wrong IV or a different key all fail in doFinal.
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)))
            cipher.doFinal(file.readBytes())
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    // made on first use and kept from then on
    @Synchronized
    private fun key(): SecretKey {
        // Only the existence check guards generation; the lock keeps two first calls from each
        // generating a key and overwriting the other's file.
        if (!keyFile.exists()) {
            val generator = KeyGenerator.getInstance("AES")
            generator.init(256)
            keyFile.writeBytes(generator.generateKey().encoded)
        }
        // The key bytes are read back from the file on every call, so all later reads and writes
        // use the same 256-bit key.
        return SecretKeySpec(keyFile.readBytes(), "AES")
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
