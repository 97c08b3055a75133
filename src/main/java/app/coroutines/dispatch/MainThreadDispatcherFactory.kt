/*
 * Supplies Dispatchers.Main as a Handler-backed dispatcher on Android's main looper.
 */
package app.coroutines.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Creates the Main dispatcher on Android's main looper.
 */
@InternalCoroutinesApi
class MainThreadDispatcherFactory : MainDispatcherFactory {
    /**
     * The coroutines library takes Dispatchers.Main from the loaded factory with the highest
     * loadPriority. Int.MAX_VALUE / 2 ranks this one above ordinary priorities.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    /**
     * allFactories is ignored, and every dispatch posts to the main looper under the name Main.
     */
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
