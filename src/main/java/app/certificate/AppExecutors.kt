/*
 * Routes work either to a shared pool of three background threads or onto the Android main thread
 * by posting it to the main looper's queue.
 */
package app.certificate

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutors {
    /**
     * Holds at most three threads, so extra tasks wait in the queue.
     */
    private val networkExecutor: ExecutorService = Executors.newFixedThreadPool(3)

    private val mainThreadExecutor: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable){
            handler.post(command)
        }
    }

    fun runOnMainThread(command: Runnable) = mainThreadExecutor.execute(command)

    fun runInBackground(command: Runnable) = networkExecutor.execute(command)
}
