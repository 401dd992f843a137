/*
 * Models settings entries as immutable data in five variants, each carrying an index, a category
 * index, a title, a description and a callback for user input. Since the interface is sealed, a
 * `when` over an item can be exhaustive.
 */
package com.VelneTra.tapemeasurecalculator.settings

sealed interface SettingsItem {
  val index: Int
  val categoryIndex: Int
  val title: String
  val description: String

  data class Toggle(
    val isToggled: Boolean,
    override val index: Int,
    override val categoryIndex: Int,
    override val title: String,
    override val description: String,
    val onChanged: (isChecked: Boolean)-> Unit,
  ): SettingsItem

  /**
   * The callback is private, so a choice can only be reported through notifyChange by its
   * position.
   */
  data class MultipleChoice<T>(
    val choices: List<Choice<T>>,
    val selected: List<Boolean>,
    val singleSelection: Boolean,
    override val index: Int,
    override val categoryIndex: Int,
    override val title: String,
    override val description: String,
    private val onChanged: (choice: Choice<T>)-> Unit

  ): SettingsItem{
    /**
     * This reads the choice by position, so an index outside 0 until choices.size throws before
     * the callback runs.
     */
    fun notifyChange(index: Int){
      onChanged(choices[index])
    }
  }

  data class Text(
    val text: String,
    override val index: Int,
    override val categoryIndex: Int,
    override val title: String,
    override val description: String,
    val onTextChange: (text: String) -> Unit,
  ): SettingsItem{


  }

  data class Action(
    val actionText: String,
    override val index: Int,
    override val categoryIndex: Int,
    override val title: String,
    override val description: String,
    val onAction: ()-> Unit,
    ): SettingsItem

  /**
   * Children may be any SettingsItem, including another ExpandableToggle, so these can nest.
   */
  data class ExpandableToggle(
    val isToggled: Boolean,
    val children: List<SettingsItem>,
    override val index: Int,
    override val categoryIndex: Int,
    override val title: String,
    override val description: String,
    val onChanged: (isChecked: Boolean)-> Unit,
    ): SettingsItem
}
