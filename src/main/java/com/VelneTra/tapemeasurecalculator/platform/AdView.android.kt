/*
 * Hosts a Google Mobile Ads banner inside Compose and reports the banner's pixel height so other
 * layout code can reserve room for it.
 */
package com.VelneTra.tapemeasurecalculator.platform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.VelneTra.tapemeasurecalculator.AndroidTMCApp
import com.VelneTra.tapemeasurecalculator.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun AdView(
    showAd: Boolean,
    modifier: Modifier
) {
    // When showAd is false nothing is composed, so no ad view is created or loaded.
    if (showAd){
        AndroidView(
            factory = { context ->
                // Creates a view of type AdView in Android
                AdView(context).apply {
                    // The size and unit id must be set before loadAd, and this same BANNER size is
                    // what adViewHeight measures.
                    setAdSize(AdSize.BANNER)
                    // Sets the adUnitId.
                    adUnitId = context.getString(R.string.banner_ad_unit_id)
                    loadAd(AdRequest.Builder().build())
                }
            },
            modifier = modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

fun adViewHeight(): Int {
    return AdSize.BANNER.getHeightInPixels(AndroidTMCApp.instance)
}
