/*
 * Launches external Android activities for rating the app and for emailing saved expressions,
 * using the context it was built with.
 */
package com.VelneTra.tapemeasurecalculator.platform

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf

import com.VelneTra.tapemeasurecalculator.R

class AndroidIntentHandler(private val context: Context) : IntentHandler {
    override fun goToRateApp() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity;
            // AndroidPlatform passes the application object.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.data = Uri.parse(context.getString(R.string.market_app_url))
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // If no app handles the market_app_url link, the same intent is retried with the
            // google_play_app_url resource.
            intent.data = Uri.parse(context.getString(R.string.google_play_app_url))
            context.startActivity(intent)
        }
    }

    override fun exportExpressions(expressions: List<String>, onError: () -> Unit) {
        val mailIntent = Intent(Intent.ACTION_SENDTO).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // A bare mailto: data URI with ACTION_SENDTO limits the choice to email apps.
            data = Uri.parse("mailto:")
        }
        // Expressions are joined by commas with no spaces, so ["1+2", "3"] becomes 1+2,3.
        mailIntent.putExtras(
            bundleOf(
                Intent.EXTRA_SUBJECT to "TMC Expressions",
                Intent.EXTRA_TEXT to expressions.joinToString(",")
            )
        )
        if (mailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(mailIntent)
        } else {
            onError()
        }
    }
}
