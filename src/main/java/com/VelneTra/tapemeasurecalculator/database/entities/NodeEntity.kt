/*
 * Room table of nodes, where each row belongs to one equation through equationId, and deleting or
 * changing that equation's id cascades to its nodes.
 */
package com.VelneTra.tapemeasurecalculator.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "Nodes",
    foreignKeys = [ForeignKey(entity = EquationEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("equationId"), onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)]
)
/**
 * Every column defaults to -1, or an empty equationId, until the caller sets it.
 */
class NodeEntity(
    @ColumnInfo(index = true)
    var equationId: String = "",
    var value: Double = -1.0,
    var power: Int = -1,
    var precision: Int = -1,
    var operatorType: Int = -1,
    var type: Int = -1,
    var sortOrder: Int = -1
) {
    // Left at 0 so that Room assigns the key on insert.
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun toString(): String {
        return "NodeEntity. value: $value, power: $power, precision: $precision, operatorType: $operatorType, type: $type, sortOrder: $sortOrder"
    }
}
