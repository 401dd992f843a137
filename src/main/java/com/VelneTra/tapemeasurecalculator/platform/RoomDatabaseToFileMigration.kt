/*
 * Turns equations saved in the Room database into plain-text expressions, stores them in the
 * expression repository and then empties the database. migrate loads every equation with its
 * nodes. getEquation puts each equation's nodes in order and joins their text. getEquationNode
 * maps each node's numeric type code to a number with a unit mark, a reduced fraction or an
 * operator sign.
 */
package com.VelneTra.tapemeasurecalculator.platform

import com.VelneTra.tapemeasurecalculator.data.ExpressionRepository
import com.VelneTra.tapemeasurecalculator.database.CalculatorDatabase
import com.VelneTra.tapemeasurecalculator.database.dao.EquationWithNodes
import com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity
import com.velvadex.logger.LogController
import com.velvadex.parser.dropTrailingZeros
import com.velvadex.parser.intToExponent

class RoomDatabaseToFileMigration(
    private val expressionRepository: ExpressionRepository,
    private val database: CalculatorDatabase,
) : DatabaseToFileMigration {

    /**
     * Because the map runs inside the try, one failing equation drops the whole batch and saves
     * nothing.
     */
    override suspend fun migrate() {
        val expressions = try {
            database.equationDao().getEquations().map {
                getEquation(it)
            }
        } catch (exception: Exception) {
            LogController.logError("Error while migrating expression from Room to File", exception)
            emptyList()
        } finally {
            // This runs on success and on failure, so the tables are emptied even when nothing was
            // converted, and a later call finds no equations.
            database.clearAllTables()
        }
        if (expressions.isNotEmpty()) {
            expressionRepository.saveExpressions(expressions)
        }
    }

    /**
     * Nodes are joined in sortOrder with a space after each, and trim removes the last space. For
     * example, 3', + and 4" give 3' + 4". An equation with no nodes gives an empty string.
     */
    private fun getEquation(equationWithNodes: EquationWithNodes) = buildString {
        for (node in equationWithNodes.nodes.sortedBy { it.sortOrder }) {
            append(getEquationNode(node))
            append(" ")
        }
    }.trim()

    // Node types are the integer codes stored by the old Room schema
    private fun getEquationNode(node: NodeEntity): String = when (node.type) {
        0 -> "${node.value.toString().dropTrailingZeros()}'"
        1 -> "${node.value.toInt()}'"
        2 ->
            "${node.value.toString().dropTrailingZeros()}'${intToExponent(node.power)}"

        3 -> {
            val value = roundToPrecision(node.value, node.precision)
            // Zero skips reduction because gcd(0, precision) is precision, which would turn 0/16
            // into 0/1.
            if (value == 0) {
                "0/${node.precision}"
            } else {
                // Example: 0.5 at precision 16 rounds to 8 steps, gcd(8, 16) = 8, giving 1/2.
                // Values above one stay improper: 1.5 at precision 4 gives 6, which reduces to
                // 3/2.
                val gcd = findGreatestCommonDivisor(value, node.precision)
                val numerator = value / gcd
                val denominator = node.precision / gcd
                "$numerator/$denominator"
            }
        }

        4 -> "${node.value.toString().dropTrailingZeros()}\""
        5 -> "${node.value.toInt()}\""
        6 -> "${node.value.toString().dropTrailingZeros()}\"${intToExponent(node.power)}"

        8 -> node.value.toString().dropTrailingZeros()

        else -> {
            // Any type code not matched above, 7 included, lands here, and any operator code other
            // than 0, 1 or 2 becomes division.
            when (node.operatorType) {
                0 -> "+"
                1 -> "-"
                2 -> "*"
                else -> "÷"
            }
        }
    }

    // Rounds the value to the nearest step of 1/precision and returns the step count
    private fun roundToPrecision(doubleValue: Double, precision: Int): Int {
        val step = 1.0 / precision
        // Adding half a step before toInt truncates rounds to the nearest step. For example, 0.3
        // at precision 16 gives (0.3 + 0.03125) / 0.0625 = 5.3, so 5.
        val steps = (doubleValue + step / 2) / step
        return steps.toInt()
    }

    private fun findGreatestCommonDivisor(a: Int, b: Int): Int {
        // This is Euclid's algorithm, ending when the remainder hits zero: (8, 16) -> (16, 8) ->
        // (8, 0) -> 8.
        return if (b == 0) a else findGreatestCommonDivisor(b, a % b)
    }
}
