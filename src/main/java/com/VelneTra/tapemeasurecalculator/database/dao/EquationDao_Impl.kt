package com.VelneTra.tapemeasurecalculator.database.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EquationDao_Impl(
  private val __db: RoomDatabase,
) : EquationDao {
  public override fun getEquations(): List<EquationWithNodes> {
    return performBlocking(__db, true, false, { _connection ->
      val _sql: String = "SELECT * FROM equationentity ORDER BY rowid DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _collectionNodes: ArrayMap<String, MutableList<NodeEntity>> =
            ArrayMap<String, MutableList<NodeEntity>>()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          if (!_collectionNodes.containsKey(_key)) {
            _collectionNodes.put(_key, mutableListOf())
          }
        }
        _stmt.reset()
        __fetchRelationshipNodeEntityAscomVelneTraTapemeasurecalculatorDatabaseEntitiesNodeEntity(_connection,
            _collectionNodes)
        val _result: MutableList<EquationWithNodes> = mutableListOf()
        while (_stmt.step()) {
          val _item: EquationWithNodes
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _nodesCollection: MutableList<NodeEntity>
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          _nodesCollection = _collectionNodes.getValue(_tmpKey)
          _item = EquationWithNodes(_tmpId,_nodesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  private
      fun __fetchRelationshipNodeEntityAscomVelneTraTapemeasurecalculatorDatabaseEntitiesNodeEntity(_connection:
      SQLiteConnection, `_map`: ArrayMap<String, MutableList<NodeEntity>>) {
    val _mapKeySet: Set<String> = `_map`.keys
    if (_mapKeySet.isEmpty()) {
      return
    }
    if (`_map`.size > 999) {
      recursiveFetchArrayMap(`_map`, true) { _tmpMap ->
        __fetchRelationshipNodeEntityAscomVelneTraTapemeasurecalculatorDatabaseEntitiesNodeEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `equationId`,`value`,`power`,`precision`,`operatorType`,`type`,`sortOrder`,`id` FROM `NodeEntity` WHERE `equationId` IN (")
    val _inputSize: Int = _mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _columnIndexOfEquationId: Int = getColumnIndex(_stmt, "equationId")
      if (_columnIndexOfEquationId == -1) {
        return
      }
      val _columnIndexOfValue: Int = 1
      val _columnIndexOfPower: Int = 2
      val _columnIndexOfPrecision: Int = 3
      val _columnIndexOfOperatorType: Int = 4
      val _columnIndexOfType: Int = 5
      val _columnIndexOfSortOrder: Int = 6
      val _columnIndexOfId: Int = 7
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfEquationId)
        val _tmpRelation: MutableList<NodeEntity>? = `_map`[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: NodeEntity
          val _tmpEquationId: String
          _tmpEquationId = _stmt.getText(0)
          val _tmpValue: Double
          _tmpValue = _stmt.getDouble(_columnIndexOfValue)
          val _tmpPower: Int
          _tmpPower = _stmt.getLong(_columnIndexOfPower).toInt()
          val _tmpPrecision: Int
          _tmpPrecision = _stmt.getLong(_columnIndexOfPrecision).toInt()
          val _tmpOperatorType: Int
          _tmpOperatorType = _stmt.getLong(_columnIndexOfOperatorType).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item_1 =
              NodeEntity(_tmpEquationId,_tmpValue,_tmpPower,_tmpPrecision,_tmpOperatorType,_tmpType,_tmpSortOrder)
          _item_1.id = _stmt.getLong(_columnIndexOfId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
