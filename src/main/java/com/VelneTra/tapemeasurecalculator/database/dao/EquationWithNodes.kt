/*
 * Pairs an equation id with the node rows whose equationId matches it, filled in by Room.
 */
package com.VelneTra.tapemeasurecalculator.database.dao

import androidx.room.Relation

import com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity

class EquationWithNodes(
	var id: String = "",
	@Relation(
		parentColumn = "id",
		entityColumn = "equationId"
	)
	var nodes: List<NodeEntity> = listOf()
)
