/*
 * Entry activity that draws edge to edge, sets App as its content, and keeps the keep-screen-on
 * window flag in step with the stored screen-lock setting. A coroutine tied to the activity
 * lifecycle collects each storage update and compares the new value with the last one applied,
 * kept in screenIsLocked.
 */
package com.VelneTra.tapemeasurecalculator

import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.screenLockEnabledStorageKey

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {
    val dataStorage: DataStorage by inject()
    /**
     * It starts false, so a first emission of true adds the flag, while a first false changes
     * nothing.
     */
    private var screenIsLocked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        lifecycleScope.launch {
            dataStorage.dataProvider.collect { provider ->
                val currentLockedState = provider.getStrict(screenLockEnabledStorageKey)
                if (screenIsLocked != currentLockedState) {
                    if (currentLockedState) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
                screenIsLocked = currentLockedState
            }
        }

        setContent { App() }
    }
}
