package com.velvadex.parser.di

import com.velvadex.parser.ExpressionFormatter
import com.velvadex.parser.ExpressionParser
import com.velvadex.parser.tokenizer.AstParser
import com.velvadex.parser.tokenizer.Tokenizer
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Koin DI module for parser instances.
 *
 * Registered classes:
 *  - [Tokenizer]
 *  - [AstParser]
 *  - [ExpressionParser]
 *  - [ExpressionFormatter]
 */
public val parserModule: Module = module {
    // factoryOf builds a new instance on every injection, so no parser or formatter state is
    // shared between callers; the constructors must have only Koin-resolvable parameters.
    factoryOf(::ExpressionParser)
    factoryOf(::ExpressionFormatter)
    factoryOf(::Tokenizer)
    factoryOf(::AstParser)
}
