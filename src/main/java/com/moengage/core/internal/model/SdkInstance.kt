/*
 * Gives each SDK instance, keyed by its id, its own Logger and its own TaskHandler. The Logger
 * writes to Android's log under one tag at error or debug level, and the TaskHandler runs
 * runnables off the caller's thread.
 */
package com.moengage.core.internal.model

import android.util.Log
import com.moengage.core.LogLevel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One instance of the SDK: its meta, the logger and the handler of its background tasks.
 */
class SdkInstance(val instanceMeta: InstanceMeta) {
    val logger = Logger()
    val taskHandler = TaskHandler()
}

class InstanceMeta(val instanceId: String)

class Logger {
    fun log(level: LogLevel = LogLevel.DEBUG, throwable: Throwable? = null, message: () -> String) {
        when (level) {
            LogLevel.ERROR -> Log.e(TAG, message(), throwable)
            LogLevel.DEBUG -> Log.d(TAG, message(), throwable)
        }
    }

    private companion object {
        const val TAG = "MoEngage"
    }
}

class TaskHandler {
    /**
     * A single thread, so tasks run one at a time in the order given.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun executeRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }
}
