/*
 * Wraps the socket factory of a TLS SSLContext built from the given key and trust managers, and
 * limits every SSL socket it returns to TLSv1.2. Cipher suite queries pass straight through to the
 * wrapped factory, and instances are made only through FACTORY.create.
 */
package app.net.ssl

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

internal class Tls12SocketFactory private constructor(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    class Factory {
        fun create(managers: Array<KeyManager>?, trustManagers: Array<TrustManager>): Tls12SocketFactory {
            val sslContext = SSLContext.getInstance("TLS")
            // A null SecureRandom makes the context use its default source; null key managers mean
            // no client certificate.
            sslContext.init(managers, trustManagers, null)

            return Tls12SocketFactory(sslContext.socketFactory)
        }
    }

    companion object {
        val FACTORY = Factory()
    }

    override fun createSocket() = enableTls12(delegate.createSocket())
    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int) = enableTls12(delegate.createSocket(host, port))
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))
    override fun createSocket(host: InetAddress, port: Int) = enableTls12(delegate.createSocket(host, port))
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * Setting enabledProtocols replaces the whole list, so TLSv1.3 and older versions are turned
     * off; non-SSL sockets are returned unchanged.
     */
    private fun enableTls12(socket: Socket?): Socket? {
        if (socket is SSLSocket) {
            socket.enabledProtocols = arrayOf("TLSv1.2")
        }
        return socket
    }
}
