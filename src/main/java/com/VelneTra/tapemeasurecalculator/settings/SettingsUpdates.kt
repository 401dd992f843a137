/*
 * Rebuilds settings lists with one item replaced, searching inside the children of expandable
 * toggles. updateCategory picks the category by the action's category index, rebuilds its items
 * through updateRecursive, and applies the caller's update only when the matched item has the
 * expected type. The category's index and title carry over unchanged.
 */
package com.VelneTra.tapemeasurecalculator.settings

fun List<SettingsItem>.updateRecursive(
    itemIndex: Int,
    updateItem: (SettingsItem) -> SettingsItem,
): List<SettingsItem> {
    return map { item ->
        when {
            // A matching item is replaced and its own children are not searched. If several items
            // share the index, each one is updated.
            item.index == itemIndex -> {
                updateItem(item)
            }

            item is SettingsItem.ExpandableToggle -> {
                // Recursively update children
                item.copy(children = item.children.updateRecursive(itemIndex, updateItem))
            }

            else -> item
        }
    }
}

inline fun <reified T : SettingsItem> List<SettingsCategory>.updateCategory(
    action: SettingsItemAction,
    noinline updateItem: (T) -> T,
): List<SettingsCategory> {
    // get throws if the category index is out of range.
    val category = get(action.settingsCategoryIndex)
    return toMutableList().apply {
        set(
            action.settingsCategoryIndex,
            SettingsCategory(
                index = category.index,
                title = category.title,
                items = category.items.updateRecursive(
                    itemIndex = action.settingsItemIndex,
                    updateItem = { item ->
                        if (item is T) {
                            updateItem(item)
                        } else {
                            item
                        }
                    }
                )
            )
        )
    }
}
