/*
 * Accumulates the items of one settings category, stamping each with the category index and a
 * running item index. Each add method builds one SettingsItem variant and appends it.
 * addExpandableToggle nests a child builder that shares the counter, so indices stay unique across
 * a category and its nested children.
 */
package com.VelneTra.tapemeasurecalculator.settings

class SettingsCategoryBuilder(
    private val categoryIndex: Int,
) {
    private var nextIndex = 0
    private val settings = mutableListOf<SettingsItem>()
    /**
     * Returns the current index, then advances it, so items are numbered 0, 1, 2 in the order they
     * are added.
     */
    fun getAndIncrementIndex() = nextIndex++
    fun <T> addMultipleChoice(
        title: String,
        description: String,
        isSingleChoice: Boolean,
        onChanged: (Choice<T>) -> Unit,
        multipleChoiceBuilder: MultipleChoiceBuilder<T>.() -> Unit
    ) {
        val builder = MultipleChoiceBuilder<T>()
        // The choices and their initial selection come from running the caller's block before the
        // item is built.
        builder.multipleChoiceBuilder()
        settings += SettingsItem.MultipleChoice(
            choices = builder.choices(),
            selected = builder.selection(),
            singleSelection = isSingleChoice,
            index = getAndIncrementIndex(),
            categoryIndex = categoryIndex,
            title = title,
            description = description,
            onChanged = onChanged
        )
    }
    fun addToggle(
        isToggled: Boolean,
        title: String,
        description: String,
        onChanged: (Boolean) -> Unit
    ) {
        settings += SettingsItem.Toggle(
            isToggled = isToggled,
            index = getAndIncrementIndex(),
            categoryIndex = categoryIndex,
            title = title,
            description = description,
            onChanged = onChanged
        )
    }
    fun addExpandableToggle(
        isToggled: Boolean,
        title: String,
        description: String,
        onChanged: (Boolean) -> Unit,
        childrenBuilder: SettingsCategoryBuilder.() -> Unit
    ) {
        // The toggle claims its index before its children, and the child builder starts from the
        // next value, then hands the counter back. Example: with nextIndex 2, the toggle gets 2,
        // two children get 3 and 4, and the next sibling gets 5.
        val index = getAndIncrementIndex()
        val builder = SettingsCategoryBuilder(categoryIndex).apply { this.nextIndex = this@SettingsCategoryBuilder.nextIndex }
        builder.childrenBuilder()
        val children = builder.build()
        this.nextIndex = builder.nextIndex
        settings += SettingsItem.ExpandableToggle(
            isToggled = isToggled,
            children = children,
            index = index,
            categoryIndex = categoryIndex,
            title = title,
            description = description,
            onChanged = onChanged
        )
    }
    fun addAction(
        action: () -> Unit,
        actionText: String,
        title: String,
        description: String
    ) {
        settings += SettingsItem.Action(
            actionText = actionText,
            index = getAndIncrementIndex(),
            categoryIndex = categoryIndex,
            title = title,
            description = description,
            onAction = action
        )
    }
    fun addText(
        startText: String,
        title: String,
        description: String,
        onTextChanged: (String) -> Unit
    ) {
        settings += SettingsItem.Text(
            text = startText,
            index = getAndIncrementIndex(),
            categoryIndex = categoryIndex,
            title = title,
            description = description,
            onTextChange = onTextChanged
        )
    }
    /**
     * Returns the accumulated list itself rather than a copy.
     */
    fun build(): List<SettingsItem> = settings
}
