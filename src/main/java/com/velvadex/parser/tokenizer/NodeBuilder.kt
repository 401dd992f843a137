/*
 * Mutable holder seeded from one token, carrying a state, a number defaulting to 0.0, that token's
 * span and optional foot and inch nodes.
 */
package com.velvadex.parser.tokenizer

internal class NodeBuilder(
    token: Token,
    var state: State,
    var numberValue: Double = 0.0,
) {
    var lastToken: Token = token

    var startIndex = token.startIndex
    var endIndex = token.endIndex

    var footNode: AstNode.Foot? = null
    var inchNode: AstNode.Inch? = null
}
