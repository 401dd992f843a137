/*
 * Room database over the equation and node tables, reached only through its single DAO.
 */
package com.VelneTra.tapemeasurecalculator.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.VelneTra.tapemeasurecalculator.database.dao.EquationDao
import com.VelneTra.tapemeasurecalculator.database.entities.EquationEntity
import com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity

/**
 * Raise the version whenever either entity's columns change, because opening checks the stored
 * schema against these entities.
 */
@Database(
	entities = [ EquationEntity::class, NodeEntity::class],
	version = 2,
	exportSchema = true
)
abstract class CalculatorDatabase: RoomDatabase() {
	abstract fun equationDao(): EquationDao
}
