/*
 * Wires the app's object graph as a Koin module, merging the parser library's definitions with app
 * services, a per-scope cache, factories and screen ViewModels. Most services are single
 * definitions: each is created lazily on first request and then shared. The calculator and the use
 * case are rebuilt for each injection. Several services come from getPlatform() rather than being
 * constructed here.
 */
package com.VelneTra.tapemeasurecalculator.di

import com.VelneTra.tapemeasurecalculator.analytics.TmcAnalytics
import com.VelneTra.tapemeasurecalculator.cache.BasicGlobalCache
import com.VelneTra.tapemeasurecalculator.cache.Cache
import com.VelneTra.tapemeasurecalculator.cache.GlobalCache
import com.VelneTra.tapemeasurecalculator.calculator.CalculatorViewModel
import com.VelneTra.tapemeasurecalculator.calculator.SolvedExpressionUseCase
import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.export.ExportViewModel
import com.VelneTra.tapemeasurecalculator.history.HistoryViewModel
import com.VelneTra.tapemeasurecalculator.navigation.BasicTmcNavigator
import com.VelneTra.tapemeasurecalculator.navigation.TmcNavigator
import com.VelneTra.tapemeasurecalculator.platform.BasicResourceManager
import com.VelneTra.tapemeasurecalculator.platform.DatabaseToFileMigration
import com.VelneTra.tapemeasurecalculator.platform.IntentHandler
import com.VelneTra.tapemeasurecalculator.platform.Platform
import com.VelneTra.tapemeasurecalculator.platform.ResourceManager
import com.VelneTra.tapemeasurecalculator.platform.createDataStore
import com.VelneTra.tapemeasurecalculator.platform.getPlatform
import com.VelneTra.tapemeasurecalculator.resourceProviders.BasicStringsProvider
import com.VelneTra.tapemeasurecalculator.resourceProviders.StringsProvider
import com.VelneTra.tapemeasurecalculator.settings.SettingsViewModel
import com.VelneTra.tapemeasurecalculator.settings.developer.DeveloperMenuViewModel
import com.VelneTra.tapemeasurecalculator.splash.SplashViewModel
import com.VelneTra.tapemeasurecalculator.storage.BasicDataStorage
import com.VelneTra.tapemeasurecalculator.storage.BasicDataStorageMigrations
import com.VelneTra.tapemeasurecalculator.storage.DataStorage
import com.VelneTra.tapemeasurecalculator.storage.DataStorageMigrations
import com.VelneTra.tapemeasurecalculator.survey.SurveyRepository
import com.VelneTra.tapemeasurecalculator.survey.SurveyRepositoryImpl
import com.VelneTra.tapemeasurecalculator.survey.SurveyViewModel
import com.VelneTra.tapemeasurecalculator.tutorial.HardCodedTutorialRepository
import com.VelneTra.tapemeasurecalculator.tutorial.TutorialRepository
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.CalculatorTutorialViewModel
import com.velvadex.parser.AnswerFormat
import com.velvadex.parser.FractionPrecision
import com.velvadex.parser.MetricValues
import com.velvadex.parser.ValueType
import com.velvadex.parser.calculator.Calculator
import com.velvadex.parser.di.parserModule
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val appModule = module {
    // Merges in parserModule's definitions, so the get() calls below can also be satisfied from
    // them.
    includes(parserModule)

    single<TutorialRepository> { HardCodedTutorialRepository() }
    single<DataStorage> { BasicDataStorage(createDataStore()) }
    single<DispatchProvider> { BasicDispatchProvider() }
    single<ResourceManager> { BasicResourceManager() }
    single<IntentHandler> {
        // The intent handler, analytics and Platform singletons each call getPlatform() in their
        // own lambda rather than resolving Platform from the graph.
        getPlatform().run { intentHandler }
    }
    single<TmcNavigator> { BasicTmcNavigator() }
    single<TmcAnalytics> { getPlatform().run { analytics } }
    single<Platform> { getPlatform() }
    single<GlobalCache> { BasicGlobalCache() }
    // Registered under its concrete type, and reads privateFilesPath once, when the singleton is
    // first created.
    single { ExpressionRepository(getPlatform().run { privateFilesPath }) }
    single<SurveyRepository> { SurveyRepositoryImpl() }
    // This get() and the one on the next line resolve by parameter type, so a matching definition
    // must exist here or in parserModule, or creation fails at runtime.
    single<DataStorageMigrations> { BasicDataStorageMigrations(get()) }
    single<DatabaseToFileMigration> { getPlatform().getDatabaseToFileMigration(get()) }
    single<StringsProvider> { BasicStringsProvider() }


    // Inside a scope keyed to CalculatorViewModel, Cache resolves to one BasicGlobalCache per
    // scope instance, apart from the app-wide GlobalCache.
    scope<CalculatorViewModel> {
        scoped<Cache> { BasicGlobalCache() }
    }

    factoryOf(::SolvedExpressionUseCase)
    // Each request builds a fresh Calculator with fraction answers, inch values at sixteenth
    // precision and default MetricValues, and only the third argument comes from the graph.
    factory<Calculator> {
        Calculator.build(
            "",
            AnswerFormat.Fraction,
            get(),
            ValueType.Inch(FractionPrecision.Sixteenth),
            false,
            MetricValues()
        )
    }

    // viewModelOf resolves each constructor parameter from the graph and ties the instance to the
    // requesting Android owner.
    viewModelOf(::SurveyViewModel)
    viewModelOf(::CalculatorViewModel)
    viewModelOf(::CalculatorTutorialViewModel)
    viewModelOf(::HistoryViewModel)
    viewModelOf(::SplashViewModel)
    viewModelOf(::SettingsViewModel)
    viewModelOf(::ExportViewModel)
    viewModelOf(::DeveloperMenuViewModel)
}
