/*
 * Collects choices for a multiple-choice setting in two parallel lists: choice i carries index i,
 * and selection entry i says whether it starts selected.
 */
package com.VelneTra.tapemeasurecalculator.settings

class MultipleChoiceBuilder<T> {
    private val choices = mutableListOf<Choice<T>>()
    private val selectedItems = mutableListOf<Boolean>()

    fun addChoice(name: String, value: T, isSelected: Boolean) {
        choices += Choice(choices.size, name, value)
        selectedItems.add(isSelected)
    }

    fun choices(): List<Choice<T>> = choices
    fun selection(): List<Boolean> = selectedItems
}
