package com.VelneTra.tapemeasurecalculator.platform

import org.jetbrains.compose.resources.ExperimentalResourceApi

import tmc.composeapp.generated.resources.Res

interface ResourceManager {
    suspend fun getWhatsNewJsonString(): String
}

/**
 * Reads the raw files that ship with the app as Compose resources.
 */
class BasicResourceManager : ResourceManager {
    /**
     * Reads the whole file into memory and decodes it as UTF-8.
     */
    @OptIn(ExperimentalResourceApi::class)
    override suspend fun getWhatsNewJsonString(): String = Res.readBytes("files/whats_new.json").decodeToString()
}
