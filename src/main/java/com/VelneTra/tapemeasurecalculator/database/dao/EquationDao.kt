/*
 * Reads every saved equation, highest rowid first, with its nodes attached.
 */
package com.VelneTra.tapemeasurecalculator.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface EquationDao {
	@Query("SELECT * FROM equationentity ORDER BY rowid DESC")
	fun getEquations(): List<EquationWithNodes>
}
