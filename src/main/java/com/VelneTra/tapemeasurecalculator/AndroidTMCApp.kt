/*
 * Application class that, on start, stores itself in a static instance, builds the Room database,
 * gets the analytics instance and starts Koin with appModule. Both instance and database are
 * lateinit, so reading either before onCreate runs throws.
 */
package com.VelneTra.tapemeasurecalculator

import android.app.Application

import androidx.room.Room

import com.VelneTra.tapemeasurecalculator.database.CalculatorDatabase
import com.VelneTra.tapemeasurecalculator.di.appModule
import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class AndroidTMCApp : Application() {
    companion object {
        lateinit var instance: AndroidTMCApp
    }

    lateinit var database: CalculatorDatabase
        private set
    lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun onCreate() {
        super.onCreate()
        instance = this
        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the tables, and stored data is lost.
        database = Room.databaseBuilder(
            this,
            CalculatorDatabase::class.java, "tape.measure.calculator"
        ).fallbackToDestructiveMigration(true)
            .build()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        startKoin {
            androidContext(this@AndroidTMCApp)
            modules(appModule)
        }
    }
}
