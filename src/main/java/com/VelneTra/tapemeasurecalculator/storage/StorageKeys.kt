/*
 * Converts between app settings types (fraction precision, answer format, unit with precision,
 * metric unit flags, survey state) and the Int, String or Boolean values DataStore preferences can
 * hold, and declares one StorageKey per setting. Each key pairs a preference name and raw type
 * with a data type, a raw default and, for non-primitive settings, a mapper in each direction.
 * Reading a setting runs the storage-to-data mapper and writing runs the data-to-storage mapper,
 * so each pair must agree on format. Most string parsers log malformed input and fall back to a
 * default value, but the precision mapper throws instead.
 */
package com.VelneTra.tapemeasurecalculator.storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velvadex.logger.LogController
import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.MetricValues
import com.velvadex.parser.ValueType
import com.velvadex.parser.toFractionPrecision

/**
 * Persists the precision as its denominator, so storageToPrecisionMapper must recognise every
 * denominator this can produce.
 */
val precisionDataToStorageMapper: (FractionPrecision) -> Int = { it.denominator }
val answerFormatDataToStorageMapper: (AnswerFormat) -> Int = { it.value }
val usageSurveyTriggerToStorageMapper: (UsageSurveyTrigger) -> String = { it.asPrefsString() }

/**
 * Only the three listed precisions come back; any other stored integer throws
 * IllegalStateException, and nothing here catches it.
 */
val storageToPrecisionMapper: (Int) -> FractionPrecision = {
    when (it) {
        FractionPrecision.Sixteenth.denominator -> FractionPrecision.Sixteenth
        FractionPrecision.ThirtySecond.denominator -> FractionPrecision.ThirtySecond
        FractionPrecision.SixtyFourth.denominator -> FractionPrecision.SixtyFourth
        else -> throw IllegalStateException("Unknown fraction $it")
    }
}
/**
 * Only an exact match with Decimal's value yields Decimal; every other integer, including unknown
 * or corrupt ones, reads as Fraction.
 */
val storageToAnswerFormatMapper: (Int) -> AnswerFormat = {
    if (it == AnswerFormat.Decimal.value) {
        AnswerFormat.Decimal
    } else {
        AnswerFormat.Fraction
    }
}
val storageToUsageSurveyTriggerMapper: (String) -> UsageSurveyTrigger = { it.asUsageSurveyTrigger() }

// Stored as "<unit>:<denominator>", e.g. "inch:16"
val valueTypeToString: (ValueType) -> String = {
    when (it) {
        is ValueType.Inch -> "inch:${it.precision.denominator}"
        is ValueType.Feet -> "feet:${it.precision.denominator}"
        is ValueType.Metric -> "${it.symbol}:${it.precision.denominator}"
    }
}
/**
 * Accepts "feet", "inch", "m", "cm" and "mm" as unit names, so any Metric symbol written by
 * valueTypeToString must be one of the three metric names. For example, "cm:32" gives Centimeters
 * with the precision for 32.
 */
val stringToValueType: (String) -> ValueType = {
    try {
        // A string with no ':' has too few parts to destructure and throws, and a non-numeric
        // denominator fails in toInt; the catch below handles both. Any parts after the second are
        // ignored.
        val (name, denominatorValue) = it.split(":")
        val precision = denominatorValue.toInt().toFractionPrecision()
        // A well-formed string with an unrecognised unit does not throw, so it is logged and
        // defaulted in this branch instead of in the catch.
        when (name) {
            "feet" -> ValueType.Feet(precision)
            "inch" -> ValueType.Inch(precision)
            "m" -> ValueType.Meters(precision)
            "cm" -> ValueType.Centimeters(precision)
            "mm" -> ValueType.Millimeters(precision)
            else -> {
                LogController.logError("Found unknown ValueType ($name) in DataStorage")
                ValueType.Inch(FractionPrecision.Sixteenth)
            }
        }
    } catch (ex: Exception) {
        LogController.logError(message = "An error occurred when retrieving the ValueType from DataStorage", error = ex)
        ValueType.Inch(FractionPrecision.Sixteenth)
    }
}

/**
 * Parses strings such as "m=true,cm=false". A missing unit defaults to enabled, so that example
 * gives mm enabled. A value other than "true" (ignoring case) reads as false, and for a repeated
 * unit the last entry wins. An entry without '=' throws during destructuring and falls back to
 * MetricValues().
 */
val storageToMetricValuesMapper: (String) -> MetricValues = {
    try {
        it
            .split(',')
            .associate { entry -> entry.split('=').let { (k, v) -> k to v } }
            .let { all ->
                MetricValues(
                    all["m"]?.toBoolean() ?: true,
                    all["cm"]?.toBoolean() ?: true,
                    all["mm"]?.toBoolean() ?: true
                )
            }
    } catch (ex: Exception) {
        LogController.logError(message = "Failed to load MetricValues ($it) from DataStore", error = ex)
        MetricValues()
    }
}

/**
 * The keys m, cm and mm must match the lookups in storageToMetricValuesMapper; a renamed key would
 * read back as enabled.
 */
val metricValuesToStorageMapper: (MetricValues) -> String = {
    "m=${it.metersEnabled},cm=${it.centimetersEnabled},mm=${it.millimetersEnabled}"
}

/**
 * Defaults are stored in serialized form, so they pass through storageToDataMapper like any saved
 * value.
 */
val defaultValueTypeStorageKey = StorageKey(
    key = stringPreferencesKey("DefaultValueType"),
    storageType = String::class,
    dataType = ValueType::class,
    defaultStorageValue = valueTypeToString(ValueType.Inch(FractionPrecision.Sixteenth)),
    dataToStorageMapper = valueTypeToString,
    storageToDataMapper = stringToValueType
)

/**
 * Uses the same serialization and fallback as the default unit but is stored under its own
 * preference name, so the two can differ.
 */
val currentValueTypeStorageKey = StorageKey(
    key = stringPreferencesKey("CurrentValueType"),
    storageType = String::class,
    dataType = ValueType::class,
    defaultStorageValue = valueTypeToString(ValueType.Inch(FractionPrecision.Sixteenth)),
    dataToStorageMapper = valueTypeToString,
    storageToDataMapper = stringToValueType
)

val answerFormatStorageKey = StorageKey(
    key = intPreferencesKey("AnswerFormat"),
    storageType = Int::class,
    dataType = AnswerFormat::class,
    defaultStorageValue = AnswerFormat.Fraction.value,
    dataToStorageMapper = answerFormatDataToStorageMapper,
    storageToDataMapper = storageToAnswerFormatMapper
)

/**
 * The raw default 0 goes through storageToAnswerFormatMapper, so it reads as Decimal only when
 * Decimal's value is 0 and as Fraction otherwise.
 */
val tapeMeasureFormatStorageKey = StorageKey(
    key = intPreferencesKey("TapeMeasureFormat"),
    storageType = Int::class,
    dataType = AnswerFormat::class,
    defaultStorageValue = 0,
    dataToStorageMapper = answerFormatDataToStorageMapper,
    storageToDataMapper = storageToAnswerFormatMapper
)

/**
 * Saved data is found by the preference name string, not by the property name, so changing that
 * string abandons every count already stored.
 */
val expressionSolvedCountStorageKey = StorageKey(
    key = intPreferencesKey("EquationSolvedCount"),
    storageType = Int::class,
    dataType = Int::class,
    defaultStorageValue = 0
)

val orderOfOpsStorageKey = StorageKey(
    key = booleanPreferencesKey("order_of_ops"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = true
)

val displayTapeMeasureImageStorageKey = StorageKey(
    key = booleanPreferencesKey("display_tape_image"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = false
)

val hasSeenTutorialStorageKey = StorageKey(
    key = booleanPreferencesKey("HasSeenTutorial"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = false
)

val hasSeenRateAppDialogStorageKey = StorageKey(
    key = booleanPreferencesKey("HasSeenRateAppDialog"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = true
)

val screenLockEnabledStorageKey = StorageKey(
    key = booleanPreferencesKey("ScreenLockEnabled"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = false
)

val showDeveloperMenuStorageKey = StorageKey(
    key = booleanPreferencesKey("SHOW_DEVELOPER_MENU"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = false
)

val isStrictModeStorageKey = StorageKey(
    key = booleanPreferencesKey("IS_STRICT_MODE"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = true
)

/**
 * The default is the serialized all-false, zero-count trigger, which parses back through
 * asUsageSurveyTrigger to an equal object.
 */
val usageSurveyTriggerStorageKey = StorageKey(
    key = stringPreferencesKey("UsageSurveyTrigger"),
    storageType = String::class,
    dataType = UsageSurveyTrigger::class,
    defaultStorageValue = UsageSurveyTrigger(
        hasSeenDialog = false,
        hasTakenSurvey = false,
        solvedExpressionCount = 0
    ).asPrefsString(),
    dataToStorageMapper = usageSurveyTriggerToStorageMapper,
    storageToDataMapper = storageToUsageSurveyTriggerMapper
)

val metricEnabledStorageKey = StorageKey(
    key = booleanPreferencesKey("metricEnabled"),
    storageType = Boolean::class,
    dataType = Boolean::class,
    defaultStorageValue = false
)

/**
 * The default serializes to "m=true,cm=true,mm=true", so a fresh install reads all three metric
 * units as enabled.
 */
val enabledMetricValuesStorageKey = StorageKey(
    key = stringPreferencesKey("enabledMetricValues"),
    storageType = String::class,
    dataType = MetricValues::class,
    defaultStorageValue = MetricValues(
        metersEnabled = true,
        centimetersEnabled = true,
        millimetersEnabled = true
    ).let(metricValuesToStorageMapper),
    dataToStorageMapper = metricValuesToStorageMapper,
    storageToDataMapper = storageToMetricValuesMapper
)

val whatsNewVersionStorageKey = StorageKey(
    key = stringPreferencesKey("WHATS_NEW_VERSION"),
    storageType = String::class,
    dataType = String::class,
    defaultStorageValue = ""
)

/**
 * Encodes three states in one string: an empty string is UseNewUI(null) and writing null stores an
 * empty string. Any other text becomes true or false by toBoolean, so "yes" reads as false.
 */
val useNewUIStorageKey = StorageKey(
    key = stringPreferencesKey("UseNewUI"),
    storageType = String::class,
    dataType = UseNewUI::class,
    defaultStorageValue = "",
    dataToStorageMapper = { it.value?.toString() ?: ""},
    storageToDataMapper = { if (it.isEmpty()) UseNewUI(null) else UseNewUI(it.toBoolean())}
)
