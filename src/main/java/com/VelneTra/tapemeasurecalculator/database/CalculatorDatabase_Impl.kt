package com.VelneTra.tapemeasurecalculator.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.VelneTra.tapemeasurecalculator.database.dao.EquationDao
import com.VelneTra.tapemeasurecalculator.database.dao.EquationDao_Impl

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
class CalculatorDatabase_Impl : CalculatorDatabase() {
  private val _equationDao: Lazy<EquationDao> = lazy {
    EquationDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "37173c15606fed17e4f4e25597cd876a", "b4c73b1d5cc90ad80823afe58f36224f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EquationEntity` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `NodeEntity` (`equationId` TEXT NOT NULL, `value` REAL NOT NULL, `power` INTEGER NOT NULL, `precision` INTEGER NOT NULL, `operatorType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`equationId`) REFERENCES `EquationEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37173c15606fed17e4f4e25597cd876a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `EquationEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `NodeEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsEquationEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEquationEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEquationEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEquationEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEquationEntity: TableInfo = TableInfo("EquationEntity", _columnsEquationEntity,
            _foreignKeysEquationEntity, _indicesEquationEntity)
        val _existingEquationEntity: TableInfo = read(connection, "EquationEntity")
        if (!_infoEquationEntity.equals(_existingEquationEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |EquationEntity(com.VelneTra.tapemeasurecalculator.database.entities.EquationEntity).
              | Expected:
              |""".trimMargin() + _infoEquationEntity + """
              |
              | Found:
              |""".trimMargin() + _existingEquationEntity)
        }
        val _columnsNodeEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNodeEntity.put("equationId", TableInfo.Column("equationId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("value", TableInfo.Column("value", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("power", TableInfo.Column("power", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("precision", TableInfo.Column("precision", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("operatorType", TableInfo.Column("operatorType", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNodeEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNodeEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysNodeEntity.add(TableInfo.ForeignKey("EquationEntity", "CASCADE", "NO ACTION",
            listOf("equationId"), listOf("id")))
        val _indicesNodeEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNodeEntity: TableInfo = TableInfo("NodeEntity", _columnsNodeEntity,
            _foreignKeysNodeEntity, _indicesNodeEntity)
        val _existingNodeEntity: TableInfo = read(connection, "NodeEntity")
        if (!_infoNodeEntity.equals(_existingNodeEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |NodeEntity(com.VelneTra.tapemeasurecalculator.database.entities.NodeEntity).
              | Expected:
              |""".trimMargin() + _infoNodeEntity + """
              |
              | Found:
              |""".trimMargin() + _existingNodeEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "EquationEntity", "NodeEntity")
  }

  public override fun clearAllTables() {
    super.performClear(true, "EquationEntity", "NodeEntity")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(EquationDao::class, EquationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun equationDao(): EquationDao = _equationDao.value
}
