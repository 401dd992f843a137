/*
 * Keeps up to 100 expressions in memory as a ring buffer and persists them as one comma-joined
 * line in Expressions.csv under privateFilesPath. loadExpression clears the buffer and refills it
 * from that file, and saveExpression adds to the buffer, then rewrites the file from
 * getExpressions in oldest-first order. saveExpressions writes a given list straight to the file
 * without touching the buffer, so the buffer reflects it only after the next load.
 */
package com.VelneTra.tapemeasurecalculator.data

import com.VelneTra.tapemeasurecalculator.annotations.OpenForMokkery
import com.velvadex.logger.LogController

import java.io.FileNotFoundException

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.files.SystemPathSeparator
import kotlinx.io.readString
import kotlinx.io.writeString

/**
 * A repository for saving past expressions to the application internal directory
 */
@OpenForMokkery
class ExpressionRepository(
    private val privateFilesPath: String
) {
    private val maxSize: Int = 100
    private val fileName: String = "Expressions.csv"
    private val expressionArray: Array<String?> = arrayOfNulls(maxSize)
    /**
     * Counts every save ever made and is never capped, so the write slot is current % maxSize.
     */
    private var current = 0

    fun loadExpression() {
        runCatching {
            current = 0
            expressionArray.forEachIndexed { index, _ -> expressionArray[index] = null }

            val dirPath = Path(privateFilesPath)
            val filePath = Path("${privateFilesPath}/${fileName}")

            if (!SystemFileSystem.exists(dirPath)) {
                SystemFileSystem.createDirectories(dirPath)
            }
            // Pieces fill slots from 0 upward; an expression containing a comma would come back as
            // several entries.
            SystemFileSystem.source(filePath).buffered().use { it.readString() }.split(',').forEach { expression ->
                expressionArray[current] = expression
                current++
            }
        }.onFailure { exception ->
            if (exception is FileNotFoundException) return

            LogController.logError("Failed to load expressions", exception)
        }
    }

    fun saveExpression(expression: String) {
        // When current is 100, the 101st expression overwrites slot 0, the oldest.
        expressionArray[current % maxSize] = expression
        current++

        runCatching {
            val path = Path(privateFilesPath)
            if (!SystemFileSystem.exists(path)) {
                SystemFileSystem.createDirectories(path)
            }

            val sink = SystemFileSystem.sink(Path("${privateFilesPath}${SystemPathSeparator}${fileName}"))
                .buffered()
            sink.writeString(getExpressions().joinToString(",").trim(','))
            // Closing writes what is buffered and releases the file.
            sink.close()
        }.onFailure { exception ->
            LogController.logError("Failed to save expression: $expression", exception)
        }
    }

    fun saveExpressions(expressions: List<String>) {
        runCatching {
            val path = Path(privateFilesPath)
            if (!SystemFileSystem.exists(path)) {
                SystemFileSystem.createDirectories(path)
            }

            val sink = SystemFileSystem.sink(Path("${privateFilesPath}${SystemPathSeparator}${fileName}"))
                .buffered()
            sink.writeString(expressions.joinToString(","))
            // Closing writes what is buffered and releases the file.
            sink.close()
        }.onFailure { exception ->
            LogController.logError("Failed to save expression: ${expressions.joinToString(",")}", exception)
        }
    }

    fun getExpressions(): List<String> {
        val expressions = mutableListOf<String>()
        // Once full, reading starts at the oldest slot: with current 103, i runs 103..202, giving
        // slots 3..99 and then 0..2.
        if (current >= maxSize) {
            for (i in current until maxSize + current) {
                expressionArray[i % maxSize]?.let { expressions.add(it) }
            }
        } else {
            for (i in 0 until current) {
                expressionArray[i % maxSize]?.let { expressions.add(it) }
            }
        }
        return expressions
    }
}
