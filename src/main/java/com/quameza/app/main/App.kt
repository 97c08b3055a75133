/*
 * The application entry point. It stores the context used by the static helpers, then starts Koin
 * with the app's modules.
 */
package com.quameza.app.main

import android.app.Application
import android.content.Context
import app.di.modules.modules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    companion object {
        /**
         * The application context, set in onCreate before anything else runs.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Set before startKoin, so any module or helper that reads App.context finds it
        // initialised.
        context = this
        startKoin {
            androidContext(this@App)
            // Registers the module list, so screens such as FeedbackActivity can resolve their
            // view models.
            modules(modules)
        }
    }
}
