/*
 * Decides whether the internet is usable in two stages. First a local connectivity check picks the
 * ConnectivityManager API that fits the running SDK level. Then the host of a backend URL taken
 * from string resources is resolved by DNS on the background pool. checkInternet chains the two
 * stages and reports one Boolean. When the network is down, it reports right away on the calling
 * thread. Otherwise it reports later on the main thread.
 */
package app.certificate

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.solraria.android.conticonnectdriver.R
import java.net.InetAddress
import java.net.URL
import java.net.UnknownHostException

class NetworkAvailability(context: Context) {

    companion object {
        private const val TAG = "d"
        fun getTag(): String {
            return TAG
        }
    }

    // init connectivity manager
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val reachabilityUrl = context.getString(R.string.backend_reachability_url)

    // check network connection
    private fun isNetworkConnected(): Boolean = when {
        connectivityManager == null -> {
            false
        } Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            hasInternetCapability(connectivityManager)
        } Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            isConnectedApi21(connectivityManager)
        } else -> {
            isConnectedLegacy(connectivityManager)
        }
    }

    // API 29+
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun hasInternetCapability(manager: ConnectivityManager): Boolean {
        val activeNetwork: Network? = manager.activeNetwork
        val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
        // Only the active network is checked, and a missing network or missing capabilities gives
        // false.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    // API < 21
    @Suppress("DEPRECATION")
    private fun isConnectedLegacy(manager: ConnectivityManager): Boolean {
        // True if any known network reports a connection.
        return manager.allNetworkInfo.any { it.isConnected }
    }

    // API < 29, but >= 21
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun isConnectedApi21(manager: ConnectivityManager): Boolean {
        // getNetworkInfo can return null for a network, and such entries count as not connected.
        val networkInfoList = manager.allNetworks.map { network ->
            manager.getNetworkInfo(network)
        }
        return if (networkInfoList.isEmpty()) {
            false
        } else {
            networkInfoList.any {
                it?.isConnected == true
            }
        }
    }

    // resolve server host in background, report result on main thread
    private fun checkHostInBackground(callback: (Boolean) -> Unit) {
        // The DNS lookup blocks, so it runs on the background pool, and each handled outcome is
        // posted back to the main thread.
        AppExecutors.runInBackground(Runnable {
            try {
                // Resolving the host proves DNS works, but no connection to the server is opened.
                val ip = InetAddress.getByName(URL(reachabilityUrl).host)
                Log.d(getTag(), "IP: ${ip.hostAddress}")
                AppExecutors.runOnMainThread(Runnable {
                    callback(true)
                })
            } catch (e: UnknownHostException) {
                Log.d(getTag(), "ERROR [Unknown Host]: ${e.message}")
                AppExecutors.runOnMainThread(Runnable {
                    callback(false)
                })
            } catch (e: SecurityException) {
                Log.d(getTag(), "ERROR [Security]: ${e.message}")
                AppExecutors.runOnMainThread(Runnable {
                    callback(false)
                })
            }
        })
    }

    // check network connection, then server host resolution
    fun checkInternet(callback: (Boolean) -> Unit){
        // Without a connection the callback fires at once on the caller's thread. With one, it
        // fires later on the main thread.
        if (isNetworkConnected()) {
            Log.d(TAG, "Network available!")
            checkHostInBackground { reachable ->
                if (reachable) {
                    Log.d(getTag(), "Internet available!")
                    callback(true)
                } else {
                    Log.d(getTag(), "Internet NOT available!")
                    callback(false)
                }
            }
        } else {
            Log.d(TAG, "Network NOT available!")
            callback(false)
        }
    }


}
