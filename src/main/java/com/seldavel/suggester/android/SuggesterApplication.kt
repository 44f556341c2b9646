package com.seldavel.suggester.android

import android.app.Application

/** The application object: the one instance that the screens reach for shared state. */
class SuggesterApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: SuggesterApplication
    }
}
