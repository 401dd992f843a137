/*
 * Defines the closed set of analytics events the app reports, each as an object or data class
 * under one sealed interface. Each event exposes params as string keys to string values:
 * field-less events use the empty default, while the others override it with a getter rebuilt from
 * their fields on every read.
 */
package com.VelneTra.tapemeasurecalculator.analytics

import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.ValueType

sealed interface AnalyticsItem {
    /**
     * Default for events with no data; each overriding member replaces it with a single-entry map.
     */
    val params: Map<String, String>
        get() = emptyMap()

    /**
     * A null step becomes "-1", so step 3 yields "3" and no step yields "-1"; the map never holds
     * null.
     */
    data class SkippedTutorial(val currentStep: Int?) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("SkippedTutorialOnStep" to (currentStep?.toString() ?: "-1"))
    }
    data object ClickedIntroTutorial : AnalyticsItem
    data object ClickedFractionTutorial : AnalyticsItem
    data object FinishedIntroTutorial : AnalyticsItem
    data object FinishedFractionTutorial : AnalyticsItem
    data object NoEmailClient : AnalyticsItem
    /**
     * Only the runtime class's simple name is sent, not the value's fields; simpleName is null for
     * anonymous classes, which then report the fallback string.
     */
    data class CycledValueType(val valueType: ValueType) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("ValueType" to (valueType::class.simpleName ?: "UnknownValueType"))
    }
    data class CycledAnswerFormat(val answerFormat: AnswerFormat) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("AnswerFormat" to (answerFormat::class.simpleName ?: "UnknownAnswerFormat"))
    }
    /**
     * Uses the same "Precision" key as SetDefaultPrecision, so the two are told apart by event
     * type, not params.
     */
    data class CycledPrecisions(val newPrecision: FractionPrecision) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("Precision" to (newPrecision::class.simpleName ?: "UnknownPrecision"))
    }
    data object ViewedHistory : AnalyticsItem
    data class SelectedHistoryItem(val expression: String) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("SelectedHistoryItem" to expression)
    }
    data object ViewedSettings : AnalyticsItem
    data class SetDefaultPrecision(val precision: FractionPrecision) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("Precision" to (precision::class.simpleName ?: "UnknownPrecision"))
    }
    data class EnableMetricValuesToggled(val isEnabled: Boolean) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("MetricValuesEnabled" to isEnabled.toString())
    }
    data object RateAppRateNow : AnalyticsItem
    data object RateAppMaybeLatter : AnalyticsItem
    data object RateAppNoThanks : AnalyticsItem
    /**
     * Versions are joined with " > ", so "a" and "b" give "a > b".
     */
    data class ShowWhatsNew(val oldVersion: String, val newVersion: String) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("ShowWhatsNew" to ("$oldVersion > $newVersion"))
    }

    /**
     * Keeps the empty default, so the on flag is absent from params.
     */
    data class ToggleUseNewUI(val on: Boolean) : AnalyticsItem
    data class ToggledOrderOfOperations(val on: Boolean) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("ToggledOrderOfOperations" to on.toString())
    }
    data class ToggledShowTapeMeasureImage(val show: Boolean) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("ToggledShowTapeMeasureImage" to show.toString())
    }
    /**
     * The expression text is passed through unchanged as the value.
     */
    data class ExpressionSolved(val expression: String) : AnalyticsItem {
        override val params: Map<String, String>
            get() = mapOf("Expression" to expression)
    }

    data object RateAppDialogDisplayed : AnalyticsItem
}
