package com.VelneTra.tapemeasurecalculator.platform

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.velvadex.logger.Logger

/**
 * What the shared code needs of the device it runs on.
 */
interface Platform {
    val name: String
    val version: String
    val debugMode: Boolean
    val threadName: String
    val intentHandler: IntentHandler
    val logger: Logger
    val clipboard: TMCClipboard
    val privateFilesPath: String
    val analytics: TmcAnalytics

    fun getDatabaseToFileMigration(expressionRepository: ExpressionRepository): DatabaseToFileMigration
}

/**
 * Always returns AndroidPlatform; the platform property calls this again on each access.
 */
fun getPlatform(): Platform = AndroidPlatform

/**
 * Without this name, the getter of platform would compile to getPlatform() and clash with the
 * function above.
 */
@get:JvmName("currentPlatform")
val platform: Platform get() = getPlatform()

/**
 * Process-wide holders that AndroidPlatform fills on first use.
 */
var analytics: TmcAnalytics? = null
var intentHandler: IntentHandler? = null
var logger: Logger? = null

/**
 * Keeps at most [maxLength] characters.
 */
fun String.limit(maxLength: Int): String = take(maxLength)
