/*
 * Supplies the app's user-facing text by looking each entry up in the Compose Multiplatform string
 * resources. The single class carries no state: each of its 113 suspend getters makes one call to
 * the library's getString with the matching generated Res.string key and returns the String it
 * gets back. Callers reach the text through the StringsProvider contract. Because the accessors
 * are generated from the resource files, renaming or removing a string there breaks compilation
 * here rather than failing at runtime. No value is cached, so each call performs a fresh lookup
 * against the current resource environment.
 */
package com.VelneTra.tapemeasurecalculator.resourceProviders

import org.jetbrains.compose.resources.getString
import tmc.composeapp.generated.resources.Res
import tmc.composeapp.generated.resources.add_button
import tmc.composeapp.generated.resources.add_number_and_inch_value_error
import tmc.composeapp.generated.resources.answer_format_feet_inches
import tmc.composeapp.generated.resources.answer_title
import tmc.composeapp.generated.resources.app_info_description
import tmc.composeapp.generated.resources.app_info_title
import tmc.composeapp.generated.resources.app_name
import tmc.composeapp.generated.resources.calculator_settings_category
import tmc.composeapp.generated.resources.centimeter_indicator
import tmc.composeapp.generated.resources.clear_button
import tmc.composeapp.generated.resources.decimal_abbreviation
import tmc.composeapp.generated.resources.decimal_button
import tmc.composeapp.generated.resources.default_fraction_precision
import tmc.composeapp.generated.resources.default_fraction_precision_settings_description
import tmc.composeapp.generated.resources.default_fraction_precision_settings_title
import tmc.composeapp.generated.resources.default_value_type_settings_description
import tmc.composeapp.generated.resources.default_value_type_settings_title
import tmc.composeapp.generated.resources.delete_button
import tmc.composeapp.generated.resources.developer_menu_action_text
import tmc.composeapp.generated.resources.developer_menu_description
import tmc.composeapp.generated.resources.developer_menu_title
import tmc.composeapp.generated.resources.divide_button
import tmc.composeapp.generated.resources.divide_number_by_inch_value_error
import tmc.composeapp.generated.resources.eight_button
import tmc.composeapp.generated.resources.equals_button
import tmc.composeapp.generated.resources.export_title
import tmc.composeapp.generated.resources.feet_and_inch
import tmc.composeapp.generated.resources.feet_button_abbreviation
import tmc.composeapp.generated.resources.five_button
import tmc.composeapp.generated.resources.four_button
import tmc.composeapp.generated.resources.ft_button
import tmc.composeapp.generated.resources.fraction_abbreviation
import tmc.composeapp.generated.resources.fraction_button
import tmc.composeapp.generated.resources.fraction_button_abbreviation
import tmc.composeapp.generated.resources.fraction_format_abbreviation
import tmc.composeapp.generated.resources.fraction_tutorial_settings_description
import tmc.composeapp.generated.resources.fraction_tutorial_settings_title
import tmc.composeapp.generated.resources.go_pro
import tmc.composeapp.generated.resources.go_pro_dialog_content
import tmc.composeapp.generated.resources.go_pro_settings_description
import tmc.composeapp.generated.resources.go_pro_settings_title
import tmc.composeapp.generated.resources.history_title
import tmc.composeapp.generated.resources.in_button
import tmc.composeapp.generated.resources.inch
import tmc.composeapp.generated.resources.inch_abbreviation
import tmc.composeapp.generated.resources.incompatible_type_error
import tmc.composeapp.generated.resources.info_item_dismiss
import tmc.composeapp.generated.resources.info_item_try_it
import tmc.composeapp.generated.resources.loading_survey
import tmc.composeapp.generated.resources.meter_indicator
import tmc.composeapp.generated.resources.metric_values_enabled_setting_description
import tmc.composeapp.generated.resources.metric_values_enabled_setting_title
import tmc.composeapp.generated.resources.millimeters_indicator
import tmc.composeapp.generated.resources.misc_settings_category
import tmc.composeapp.generated.resources.multiply_button
import tmc.composeapp.generated.resources.multiply_number_by_inch_value_error
import tmc.composeapp.generated.resources.nine_button
import tmc.composeapp.generated.resources.no_thanks
import tmc.composeapp.generated.resources.number_abbreviation
import tmc.composeapp.generated.resources.ok
import tmc.composeapp.generated.resources.one_button
import tmc.composeapp.generated.resources.order_of_operation_settings_description
import tmc.composeapp.generated.resources.order_of_operation_settings_title
import tmc.composeapp.generated.resources.rate_app_dialog_content
import tmc.composeapp.generated.resources.rate_app_dialog_later
import tmc.composeapp.generated.resources.rate_app_dialog_no_thanks
import tmc.composeapp.generated.resources.rate_app_dialog_rate_now
import tmc.composeapp.generated.resources.rate_app_dialog_title
import tmc.composeapp.generated.resources.seven_button
import tmc.composeapp.generated.resources.show_tape_measure_image_settings_description
import tmc.composeapp.generated.resources.show_tape_measure_image_settings_title
import tmc.composeapp.generated.resources.sick_of_ads
import tmc.composeapp.generated.resources.simple_app_name
import tmc.composeapp.generated.resources.six_button
import tmc.composeapp.generated.resources.sixteenth
import tmc.composeapp.generated.resources.sixteenth_abbreviation
import tmc.composeapp.generated.resources.sixty_fourth
import tmc.composeapp.generated.resources.sixty_fourth_abbreviation
import tmc.composeapp.generated.resources.skip
import tmc.composeapp.generated.resources.splash_screen
import tmc.composeapp.generated.resources.standard_order_of_operation
import tmc.composeapp.generated.resources.start
import tmc.composeapp.generated.resources.settings_title
import tmc.composeapp.generated.resources.subtract_button
import tmc.composeapp.generated.resources.subtract_number_and_inch_value_error
import tmc.composeapp.generated.resources.survey_done
import tmc.composeapp.generated.resources.survey_finish
import tmc.composeapp.generated.resources.survey_next
import tmc.composeapp.generated.resources.survey_no_thanks
import tmc.composeapp.generated.resources.survey_previous
import tmc.composeapp.generated.resources.survey_title
import tmc.composeapp.generated.resources.take_survey
import tmc.composeapp.generated.resources.thirty_second
import tmc.composeapp.generated.resources.thirty_second_abbreviation
import tmc.composeapp.generated.resources.three_button
import tmc.composeapp.generated.resources.tutorial_settings_category
import tmc.composeapp.generated.resources.tutorial_settings_description
import tmc.composeapp.generated.resources.tutorial_settings_title
import tmc.composeapp.generated.resources.two_button
import tmc.composeapp.generated.resources.ui_settings_category
import tmc.composeapp.generated.resources.usage_survey_settings_description
import tmc.composeapp.generated.resources.usage_survey_settings_title
import tmc.composeapp.generated.resources.usage_survey_text
import tmc.composeapp.generated.resources.use_new_ui_description
import tmc.composeapp.generated.resources.use_new_ui_title
import tmc.composeapp.generated.resources.whats_new_action_text
import tmc.composeapp.generated.resources.whats_new_description
import tmc.composeapp.generated.resources.whats_new_title
import tmc.composeapp.generated.resources.wake_lock_setting_description
import tmc.composeapp.generated.resources.wake_lock_settings_title
import tmc.composeapp.generated.resources.zero_button
import tmc.composeapp.generated.resources.new_ui_info_item_title
import tmc.composeapp.generated.resources.expression_title

/**
 * The implementation holds no fields and takes no constructor arguments, so any two instances
 * return the same text and one can be shared freely. Every getter is a suspend function because
 * getString suspends while it reads resources. Callers must therefore invoke them from a coroutine
 * or another suspend function, not from plain UI code. Each key mirrors its method name in snake
 * case, so a new StringsProvider entry needs a resource string, an import and a one-line override
 * added together.
 */
class BasicStringsProvider : StringsProvider{
    /**
     * The return types are left to inference from getString, which yields String. Kotlin accepts
     * an inferred override type only if it is a subtype of what StringsProvider declares, so
     * changing the interface's return type would stop these lines compiling.
     */
    override suspend fun getAppName() = getString(Res.string.app_name)
    override suspend fun getSimpleAppName() = getString(Res.string.simple_app_name)
    /**
     * The two unit-button labels come from separate keys. The feet_button_abbreviation and
     * inch_abbreviation keys further down are distinct entries, so a label changed here does not
     * update those abbreviations.
     */
    override suspend fun getFtButton() = getString(Res.string.ft_button)
    override suspend fun getInButton() = getString(Res.string.in_button)
    /**
     * The control-button texts from here to the decimal button are plain lookups that apply no
     * symbol mapping. Whatever glyph a resource holds for an operator is exactly what callers
     * receive.
     */
    override suspend fun getClearButton() = getString(Res.string.clear_button)
    override suspend fun getDeleteButton() = getString(Res.string.delete_button)
    override suspend fun getFractionButton() = getString(Res.string.fraction_button)
    override suspend fun getDivideButton() = getString(Res.string.divide_button)
    override suspend fun getMultiplyButton() = getString(Res.string.multiply_button)
    override suspend fun getSubtractButton() = getString(Res.string.subtract_button)
    override suspend fun getAddButton() = getString(Res.string.add_button)
    override suspend fun getEqualsButton() = getString(Res.string.equals_button)
    override suspend fun getDecimalButton() = getString(Res.string.decimal_button)
    /**
     * The digit labels from one to nine, and zero after them, are resource strings rather than
     * literals. A locale can therefore supply its own digit text without any change to this class.
     */
    override suspend fun getOneButton() = getString(Res.string.one_button)
    override suspend fun getTwoButton() = getString(Res.string.two_button)
    override suspend fun getThreeButton() = getString(Res.string.three_button)
    override suspend fun getFourButton() = getString(Res.string.four_button)
    override suspend fun getFiveButton() = getString(Res.string.five_button)
    override suspend fun getSixButton() = getString(Res.string.six_button)
    override suspend fun getSevenButton() = getString(Res.string.seven_button)
    override suspend fun getEightButton() = getString(Res.string.eight_button)
    override suspend fun getNineButton() = getString(Res.string.nine_button)
    override suspend fun getZeroButton() = getString(Res.string.zero_button)
    /**
     * Screen titles are fetched one at a time on demand. A screen that needs several strings makes
     * several suspending calls, each of which does its own lookup.
     */
    override suspend fun getHistoryTitle() = getString(Res.string.history_title)
    override suspend fun getSettingsTitle() = getString(Res.string.settings_title)
    override suspend fun getExportTitle() = getString(Res.string.export_title)
    override suspend fun getOk() = getString(Res.string.ok)
    /**
     * These abbreviation getters and the related full-name getters further down read separate
     * keys. For example, getSixteenthAbbreviation and getSixteenth can be edited independently in
     * the resources.
     */
    override suspend fun getFractionFormatAbbreviation() = getString(Res.string.fraction_format_abbreviation)
    override suspend fun getFractionButtonAbbreviation() = getString(Res.string.fraction_button_abbreviation)
    /**
     * No format arguments are passed to getString here. Any placeholders stored in this
     * answer-format resource come back unformatted, so callers must substitute values themselves.
     */
    override suspend fun getAnswerFormatFeetInches() = getString(Res.string.answer_format_feet_inches)
    override suspend fun getSixteenthAbbreviation() = getString(Res.string.sixteenth_abbreviation)
    override suspend fun getSixtyFourthAbbreviation() = getString(Res.string.sixty_fourth_abbreviation)
    override suspend fun getThirtySecondAbbreviation() = getString(Res.string.thirty_second_abbreviation)
    override suspend fun getDecimalAbbreviation() = getString(Res.string.decimal_abbreviation)
    override suspend fun getFractionAbbreviation() = getString(Res.string.fraction_abbreviation)
    override suspend fun getFeetAndInch() = getString(Res.string.feet_and_inch)
    override suspend fun getInch() = getString(Res.string.inch)
    /**
     * The three metric indicators are independent keys. Adding another unit means adding both a
     * resource string and a matching getter, because nothing here derives one indicator from
     * another.
     */
    override suspend fun getMillimetersIndicator() = getString(Res.string.millimeters_indicator)
    override suspend fun getCentimeterIndicator() = getString(Res.string.centimeter_indicator)
    override suspend fun getMeterIndicator() = getString(Res.string.meter_indicator)
    /**
     * The error messages from here through the divide case are static text with no arguments. The
     * lookup only decides which message key is read; choosing when to show an error is left to the
     * caller.
     */
    override suspend fun getIncompatibleTypeError() = getString(Res.string.incompatible_type_error)
    override suspend fun getAddNumberAndInchValueError() = getString(Res.string.add_number_and_inch_value_error)
    override suspend fun getSubtractNumberAndInchValueError() = getString(Res.string.subtract_number_and_inch_value_error)
    override suspend fun getMultiplyNumberByInchValueError() = getString(Res.string.multiply_number_by_inch_value_error)
    override suspend fun getDivideNumberByInchValueError() = getString(Res.string.divide_number_by_inch_value_error)
    /**
     * This getter returns the resource text as a String and does no parsing. Code that needs the
     * default precision as a number or an enum has to convert the result itself.
     */
    override suspend fun getDefaultFractionPrecision() = getString(Res.string.default_fraction_precision)
    override suspend fun getSixteenth() = getString(Res.string.sixteenth)
    override suspend fun getThirtySecond() = getString(Res.string.thirty_second)
    override suspend fun getSixtyFourth() = getString(Res.string.sixty_fourth)
    /**
     * From here on, settings entries mostly come as Title/Description pairs with separate keys.
     * Both halves of a pair need to exist in the resources for the pair to compile and display.
     */
    override suspend fun getShowTapeMeasureImageSettingsTitle() = getString(Res.string.show_tape_measure_image_settings_title)
    override suspend fun getShowTapeMeasureImageSettingsDescription() = getString(Res.string.show_tape_measure_image_settings_description)
    override suspend fun getStandardOrderOfOperation() = getString(Res.string.standard_order_of_operation)
    override suspend fun getOrderOfOperationSettingsTitle() = getString(Res.string.order_of_operation_settings_title)
    override suspend fun getOrderOfOperationSettingsDescription() = getString(Res.string.order_of_operation_settings_description)
    /**
     * The splash, skip, ads and go-pro texts below are independent lookups. Showing several of
     * them together needs one call per string, with no batched fetch.
     */
    override suspend fun getSplashScreen() = getString(Res.string.splash_screen)
    override suspend fun getSkip() = getString(Res.string.skip)
    override suspend fun getSickOfAds() = getString(Res.string.sick_of_ads)
    override suspend fun getGoPro() = getString(Res.string.go_pro)
    override suspend fun getGoProDialogContent() = getString(Res.string.go_pro_dialog_content)
    override suspend fun getNoThanks() = getString(Res.string.no_thanks)
    /**
     * The survey-related getters here and the later loading, done, previous, next and finish texts
     * are spread across the class rather than grouped. A search by the survey_ prefix misses
     * getTakeSurvey and getUsageSurveyText.
     */
    override suspend fun getSurveyTitle() = getString(Res.string.survey_title)
    override suspend fun getSurveyNoThanks() = getString(Res.string.survey_no_thanks)
    override suspend fun getTakeSurvey() = getString(Res.string.take_survey)
    override suspend fun getUsageSurveyText() = getString(Res.string.usage_survey_text)
    /**
     * The settings pairs are named inconsistently: some keys use "settings" and others "setting",
     * as in metric_values_enabled_setting_title. Always match the existing key spelling exactly,
     * or the generated accessor will not resolve.
     */
    override suspend fun getDefaultFractionPrecisionSettingsTitle() = getString(Res.string.default_fraction_precision_settings_title)
    override suspend fun getDefaultFractionPrecisionSettingsDescription() = getString(Res.string.default_fraction_precision_settings_description)
    override suspend fun getUsageSurveySettingsTitle() = getString(Res.string.usage_survey_settings_title)
    override suspend fun getUsageSurveySettingsDescription() = getString(Res.string.usage_survey_settings_description)
    override suspend fun getGoProSettingsTitle() = getString(Res.string.go_pro_settings_title)
    override suspend fun getGoProSettingsDescription() = getString(Res.string.go_pro_settings_description)
    override suspend fun getDefaultValueTypeSettingsTitle() = getString(Res.string.default_value_type_settings_title)
    override suspend fun getDefaultValueTypeSettingsDescription() = getString(Res.string.default_value_type_settings_description)
    override suspend fun getMetricValuesEnabledSettingTitle() = getString(Res.string.metric_values_enabled_setting_title)
    override suspend fun getMetricValuesEnabledSettingDescription() = getString(Res.string.metric_values_enabled_setting_description)
    /**
     * Each of these survey-navigation labels is fetched separately. A dialog that shows all of
     * them makes five suspending calls unless the caller stores the results.
     */
    override suspend fun getLoadingSurvey() = getString(Res.string.loading_survey)
    override suspend fun getSurveyDone() = getString(Res.string.survey_done)
    override suspend fun getSurveyPrevious() = getString(Res.string.survey_previous)
    override suspend fun getSurveyNext() = getString(Res.string.survey_next)
    override suspend fun getSurveyFinish() = getString(Res.string.survey_finish)
    /**
     * The five rate-app dialog strings share the rate_app_dialog_ prefix. Each is looked up on its
     * own, and the class keeps no link between them.
     */
    override suspend fun getRateAppDialogTitle() = getString(Res.string.rate_app_dialog_title)
    override suspend fun getRateAppDialogContent() = getString(Res.string.rate_app_dialog_content)
    override suspend fun getRateAppDialogRateNow() = getString(Res.string.rate_app_dialog_rate_now)
    override suspend fun getRateAppDialogNoThanks() = getString(Res.string.rate_app_dialog_no_thanks)
    override suspend fun getRateAppDialogLater() = getString(Res.string.rate_app_dialog_later)
    /**
     * This pair shows the mixed spelling: the title key says settings and the description key says
     * setting. Each getter name is written to match its own key.
     */
    override suspend fun getWakeLockSettingsTitle() = getString(Res.string.wake_lock_settings_title)
    override suspend fun getWakeLockSettingDescription() = getString(Res.string.wake_lock_setting_description)
    /**
     * The expression and answer titles are plain labels with no formatting arguments. The
     * expression and answer values shown beneath them are supplied elsewhere by the caller.
     */
    override suspend fun getExpressionTitle() = getString(Res.string.expression_title)
    override suspend fun getAnswerTitle() = getString(Res.string.answer_title)
    /**
     * These abbreviations use their own keys, separate from the full-button texts such as
     * ft_button and in_button. Updating one key does not change the other.
     */
    override suspend fun getFeetButtonAbbreviation() = getString(Res.string.feet_button_abbreviation)
    override suspend fun getInchAbbreviation() = getString(Res.string.inch_abbreviation)
    override suspend fun getNumberAbbreviation() = getString(Res.string.number_abbreviation)
    /**
     * The calculator, UI and misc category headings are separate lookups from the tutorial
     * category further down. Adding a settings category needs its own key and getter here.
     */
    override suspend fun getCalculatorSettingsCategory() = getString(Res.string.calculator_settings_category)
    override suspend fun getUiSettingsCategory() = getString(Res.string.ui_settings_category)
    override suspend fun getMiscSettingsCategory() = getString(Res.string.misc_settings_category)
    /**
     * The new-UI setting pair and the info-item strings below it are independent resources.
     * Retitling the setting does not change the info-item title returned by getNewUiInfoItemTitle.
     */
    override suspend fun getUseNewUiTitle() = getString(Res.string.use_new_ui_title)
    override suspend fun getUseNewUiDescription() = getString(Res.string.use_new_ui_description)
    /**
     * The what's-new, app-info and developer-menu entries follow an action-text, title and
     * description pattern. The app-info entry has no action-text key, so there is no getter for
     * one.
     */
    override suspend fun getWhatsNewActionText() = getString(Res.string.whats_new_action_text)
    override suspend fun getWhatsNewTitle() = getString(Res.string.whats_new_title)
    override suspend fun getWhatsNewDescription() = getString(Res.string.whats_new_description)
    override suspend fun getAppInfoTitle() = getString(Res.string.app_info_title)
    override suspend fun getAppInfoDescription() = getString(Res.string.app_info_description)
    override suspend fun getDeveloperMenuActionText() = getString(Res.string.developer_menu_action_text)
    override suspend fun getDeveloperMenuTitle() = getString(Res.string.developer_menu_title)
    override suspend fun getDeveloperMenuDescription() = getString(Res.string.developer_menu_description)
    /**
     * The dismiss and try-it labels are generic keys with no info-item qualifier. Any info item
     * that uses them gets the same text.
     */
    override suspend fun getNewUiInfoItemTitle() = getString(Res.string.new_ui_info_item_title)
    override suspend fun getInfoItemDismiss() = getString(Res.string.info_item_dismiss)
    override suspend fun getInfoItemTryIt() = getString(Res.string.info_item_try_it)
    /**
     * The tutorial category, the general tutorial pair and the fraction-tutorial pair are five
     * separate lookups. A caller building that section fetches each string it needs.
     */
    override suspend fun getTutorialSettingsCategory() = getString(Res.string.tutorial_settings_category)
    override suspend fun getTutorialSettingsTitle() = getString(Res.string.tutorial_settings_title)
    override suspend fun getTutorialSettingsDescription() = getString(Res.string.tutorial_settings_description)
    override suspend fun getFractionTutorialSettingsTitle() = getString(Res.string.fraction_tutorial_settings_title)
    override suspend fun getFractionTutorialSettingsDescription() = getString(Res.string.fraction_tutorial_settings_description)
    /**
     * As with every getter above, a missing start resource would remove the generated
     * Res.string.start accessor and fail compilation instead of returning an empty string.
     */
    override suspend fun getStart() = getString(Res.string.start)
}
