/*
 * Collects settings categories in call order, numbering each from zero by its position. Each
 * addCategory call runs the caller's block on a new SettingsCategoryBuilder, then appends a
 * SettingsCategory carrying that builder's items. The suspend variant does the same but lets the
 * block suspend.
 */
package com.VelneTra.tapemeasurecalculator.settings

class SettingsBuilder {
    private val categories = mutableListOf<SettingsCategory>()

    fun addCategory(
        title: String,
        childBuilder: SettingsCategoryBuilder.() -> Unit
    ) {
        val itemBuilder = SettingsCategoryBuilder(
            categoryIndex = categories.size
        )
        childBuilder.invoke(itemBuilder)
        categories.add(
            SettingsCategory(
                index = categories.size,
                title = title,
                items = itemBuilder.build()
            )
        )
    }

    suspend fun addCategorySuspend(
        title: String,
        childBuilder: suspend SettingsCategoryBuilder.() -> Unit
    ) {
        val itemBuilder = SettingsCategoryBuilder(
            categoryIndex = categories.size
        )
        childBuilder.invoke(itemBuilder)
        categories.add(
            SettingsCategory(
                index = categories.size,
                title = title,
                items = itemBuilder.build()
            )
        )
    }

    /**
     * Returns the accumulated list itself rather than a copy.
     */
    fun build(): List<SettingsCategory> = categories
}
