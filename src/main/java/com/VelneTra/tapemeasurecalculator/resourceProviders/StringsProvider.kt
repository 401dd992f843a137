/*
 * Declares every piece of display text the app asks for as a suspend function returning one
 * String, so callers must be inside a coroutine and implementations may suspend while looking text
 * up. The getters cover settings titles, descriptions and categories, keypad labels, unit and
 * fraction abbreviations, arithmetic error messages, rating and survey dialogs, and informational
 * items. No getter depends on another, so they can be called in any order.
 */
package com.VelneTra.tapemeasurecalculator.resourceProviders

interface StringsProvider {
    /**
     * The GoPro label and its dialog body; the matching settings entry has its own getters further
     * down.
     */
    suspend fun getGoPro(): String
    suspend fun getGoProDialogContent(): String
    /**
     * Settings entries come as title and description pairs, and the category names they are
     * grouped under are fetched separately.
     */
    suspend fun getTutorialSettingsTitle(): String
    suspend fun getTutorialSettingsDescription(): String
    suspend fun getTutorialSettingsCategory(): String
    suspend fun getGoProSettingsTitle(): String
    suspend fun getGoProSettingsDescription(): String
    suspend fun getMetricValuesEnabledSettingTitle(): String
    suspend fun getMetricValuesEnabledSettingDescription(): String
    suspend fun getShowTapeMeasureImageSettingsTitle(): String
    suspend fun getShowTapeMeasureImageSettingsDescription(): String
    suspend fun getDefaultFractionPrecisionSettingsTitle(): String
    suspend fun getDefaultFractionPrecisionSettingsDescription(): String
    suspend fun getOrderOfOperationSettingsTitle(): String
    suspend fun getOrderOfOperationSettingsDescription(): String
    suspend fun getFractionTutorialSettingsTitle(): String
    suspend fun getFractionTutorialSettingsDescription(): String
    suspend fun getWakeLockSettingsTitle(): String
    suspend fun getWakeLockSettingDescription(): String
    suspend fun getUsageSurveySettingsTitle(): String
    suspend fun getUsageSurveySettingsDescription(): String
    suspend fun getSettingsTitle(): String
    suspend fun getMiscSettingsCategory(): String
    suspend fun getCalculatorSettingsCategory(): String
    suspend fun getAppInfoTitle(): String
    suspend fun getAppInfoDescription(): String
    suspend fun getExpressionTitle(): String
    suspend fun getInchAbbreviation(): String
    /**
     * Digit labels run from zero through six here and resume with seven through nine after the
     * fraction size strings.
     */
    suspend fun getZeroButton(): String
    suspend fun getOneButton(): String
    suspend fun getTwoButton(): String
    suspend fun getThreeButton(): String
    suspend fun getFourButton(): String
    suspend fun getFiveButton(): String
    suspend fun getSixButton(): String
    /**
     * Each fraction size has both a full name and an abbreviation getter.
     */
    suspend fun getSixteenth(): String
    suspend fun getSixteenthAbbreviation(): String
    suspend fun getSixtyFourth(): String
    suspend fun getSixtyFourthAbbreviation(): String
    suspend fun getThirtySecond(): String
    suspend fun getThirtySecondAbbreviation(): String
    suspend fun getSevenButton(): String
    suspend fun getEightButton(): String
    suspend fun getNineButton(): String
    suspend fun getFtButton(): String
    suspend fun getInButton(): String
    suspend fun getDecimalButton(): String
    suspend fun getDecimalAbbreviation(): String
    suspend fun getFractionButton(): String
    suspend fun getFractionButtonAbbreviation(): String
    suspend fun getFractionAbbreviation(): String
    suspend fun getFractionFormatAbbreviation(): String
    suspend fun getEqualsButton(): String
    suspend fun getMultiplyButton(): String
    /**
     * Each arithmetic key label is followed by the error text for combining a plain number with an
     * inch value under that operation.
     */
    suspend fun getMultiplyNumberByInchValueError(): String
    suspend fun getDivideButton(): String
    suspend fun getDivideNumberByInchValueError(): String
    suspend fun getAddButton(): String
    suspend fun getAddNumberAndInchValueError(): String
    suspend fun getSubtractButton(): String
    suspend fun getSubtractNumberAndInchValueError(): String
    suspend fun getClearButton(): String
    suspend fun getFeetButtonAbbreviation(): String
    suspend fun getMeterIndicator(): String
    suspend fun getCentimeterIndicator(): String
    suspend fun getMillimetersIndicator(): String
    suspend fun getInfoItemTryIt(): String
    suspend fun getInfoItemDismiss(): String
    suspend fun getAnswerTitle(): String
    suspend fun getDeleteButton(): String
    suspend fun getAnswerFormatFeetInches(): String
    suspend fun getFeetAndInch(): String
    suspend fun getInch(): String
    suspend fun getIncompatibleTypeError(): String
    suspend fun getExportTitle(): String
    suspend fun getHistoryTitle(): String
    suspend fun getAppName(): String
    suspend fun getSplashScreen(): String
    /**
     * Rate dialog text is a title, a body and three choices: rate now, later and no thanks.
     */
    suspend fun getRateAppDialogTitle(): String
    suspend fun getRateAppDialogContent(): String
    suspend fun getRateAppDialogRateNow(): String
    suspend fun getRateAppDialogLater(): String
    suspend fun getRateAppDialogNoThanks(): String
    suspend fun getDefaultFractionPrecision(): String
    suspend fun getDeveloperMenuActionText(): String
    suspend fun getStandardOrderOfOperation(): String
    /**
     * These are generic actions; the survey screens use their own next, previous, finish, done and
     * no-thanks strings below.
     */
    suspend fun getSkip(): String
    suspend fun getStart(): String
    suspend fun getTakeSurvey(): String
    suspend fun getNoThanks(): String
    suspend fun getLoadingSurvey(): String
    suspend fun getSurveyTitle(): String
    suspend fun getSurveyFinish(): String
    suspend fun getSurveyDone(): String
    suspend fun getSurveyNext(): String
    suspend fun getSurveyPrevious(): String
    suspend fun getSurveyNoThanks(): String
    /**
     * The developer menu title and description; its action text comes from
     * getDeveloperMenuActionText above.
     */
    suspend fun getDeveloperMenuTitle(): String
    suspend fun getDeveloperMenuDescription(): String
    /**
     * What's new text is a description, an action label and a title.
     */
    suspend fun getWhatsNewDescription(): String
    suspend fun getWhatsNewActionText(): String
    suspend fun getWhatsNewTitle(): String
    suspend fun getUsageSurveyText(): String
    suspend fun getDefaultValueTypeSettingsTitle(): String
    suspend fun getDefaultValueTypeSettingsDescription(): String
    suspend fun getNumberAbbreviation(): String
    suspend fun getSickOfAds(): String
    suspend fun getOk(): String
    suspend fun getSimpleAppName(): String
    /**
     * New UI text is an info item title plus a settings category, title and description for the
     * option that turns it on.
     */
    suspend fun getNewUiInfoItemTitle(): String
    suspend fun getUiSettingsCategory(): String
    suspend fun getUseNewUiTitle(): String
    suspend fun getUseNewUiDescription(): String
}
