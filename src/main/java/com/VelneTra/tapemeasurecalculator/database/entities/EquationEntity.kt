/*
 * Room table of equations, each keyed by a random UUID string with its hyphens removed.
 */
package com.VelneTra.tapemeasurecalculator.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "Equations")
class EquationEntity(
    @PrimaryKey
    var id: String = UUID.randomUUID().toString().replace("-", "")
)
