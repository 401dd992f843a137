/*
 * Turns each user action on a setting into a new category list. An implementer supplies the
 * current categories and stores new ones. onSettingsItemAction copies the targeted item with its
 * new value, runs that item's callback, and only then hands the rebuilt list to updateCategories.
 */
package com.VelneTra.tapemeasurecalculator.settings

interface SettingsController {

    val settingsCategories: List<SettingsCategory>

    fun updateCategories(categories: List<SettingsCategory>)

    fun onSettingsItemAction(action: SettingsItemAction) {
        // Each branch names the item subtype it expects. An item at the target index of a
        // different type is left as is, and its callback does not run.
        when (action) {
            is SettingsItemAction.ToggleItem -> {
                // The copy's onChanged receives the flipped value before the new list is stored.
                updateCategories(
                    settingsCategories.updateCategory(
                        action = action,
                        updateItem = { toggle: SettingsItem.Toggle ->
                            toggle.copy(isToggled = !toggle.isToggled).also { it.onChanged(it.isToggled) }
                        }
                    )
                )
            }

            is SettingsItemAction.SelectChoice -> {
                // The chosen index becomes true under single selection and flips under multiple
                // selection. Other entries become false under single selection and are kept
                // otherwise. Example: with [true,false,false], choosing 2 gives [false,false,true]
                // under single selection and [true,false,true] under multiple selection.
                updateCategories(
                    settingsCategories.updateCategory(
                        action = action,
                        updateItem = { choice: SettingsItem.MultipleChoice<*> ->
                            choice.copy(
                                selected = choice.selected.mapIndexed { index, previouslySelected ->
                                    if (index == action.choice.index) choice.singleSelection || !previouslySelected
                                    else if (choice.singleSelection) false else previouslySelected
                                }
                            ).also { it.notifyChange(action.choice.index) }
                        }
                    )
                )
            }

            is SettingsItemAction.TextChange -> {
                updateCategories(
                    settingsCategories.updateCategory(
                        action = action,
                        updateItem = { text: SettingsItem.Text ->
                            text.copy(text = action.text).also { it.onTextChange(action.text) }
                        }
                    )
                )
            }

            is SettingsItemAction.ExpandableToggle -> {
                updateCategories(
                    settingsCategories.updateCategory(
                        action = action,
                        updateItem = { toggle: SettingsItem.ExpandableToggle ->
                            toggle.copy(isToggled = !toggle.isToggled).also { it.onChanged(it.isToggled) }
                        }
                    )
                )
            }
        }
    }

}
