/*
 * Renders a settings screen as a stateless Compose tree: SettingsList draws each category,
 * CategorySetting draws its title, items and a divider, and SettingsItemList picks one composable
 * per SettingsItem subtype. No composable here keeps state. Displayed values come from the item,
 * and user input becomes a SettingsItemAction carrying the item's categoryIndex and index, sent up
 * through the shared onSettingsItemAction callback, so a change only appears once the caller
 * supplies updated items. Action items call their own onAction instead. Every item row is laid out
 * by SettingsItemLayout, with the text at the start and the control at the end.
 */
package com.VelneTra.tapemeasurecalculator.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.VelneTra.tapemeasurecalculator.black
import com.VelneTra.tapemeasurecalculator.backGround
import com.VelneTra.tapemeasurecalculator.disabledLight
import com.VelneTra.tapemeasurecalculator.HALF_PADDING
import com.VelneTra.tapemeasurecalculator.NORMAL_PADDING
import com.VelneTra.tapemeasurecalculator.TmcCheckBox
import com.VelneTra.tapemeasurecalculator.TmcRadioButton
import com.VelneTra.tapemeasurecalculator.typography

/**
 * Entry point for the whole list; it only forwards each category and the shared callback down to
 * CategorySetting.
 */
@Composable
fun SettingsList(
    categories: List<SettingsCategory>,
    onSettingsItemAction: (SettingsItemAction) -> Unit
){
    // Categories are emitted one after another with no container of their own, so they stack
    // according to whatever layout the caller places SettingsList in; an empty list draws nothing.
    for(category in categories){
        // Create a Setting For Each Item in the Category
        CategorySetting(
            category = category,
            onSettingsItemAction = onSettingsItemAction
        )
    }
}

/**
 * Shared by CategorySetting and ExpandableToggleSetting, so the same dispatch serves top-level
 * items and nested children alike.
 */
@Composable
fun SettingsItemList(
    items: List<SettingsItem>,
    onSettingsItemAction: (SettingsItemAction) -> Unit
){
    for(item in items){
        // Each subtype maps to exactly one composable, and all but Action receive the shared
        // callback, since Action items carry their own handler.
        when(item){
            is SettingsItem.MultipleChoice<*> -> {
                // The star projection accepts choices of any value type; this path only reads
                // choice names, indexes and selected flags, and passes the choice object along
                // unchanged inside the action.
                MultipleChoiceSetting(
                    item = item,
                    onSettingItemAction = onSettingsItemAction
                )
            }
            is SettingsItem.Toggle -> {
                ToggleSetting(
                    item = item,
                    onSettingsItemAction = onSettingsItemAction
                )
            }
            is SettingsItem.ExpandableToggle ->{
                // Expandable toggles call back into SettingsItemList for their children, so the
                // depth of nesting is limited only by the data.
                ExpandableToggleSetting(
                    item = item,
                    onSettingsItemAction = onSettingsItemAction
                )
            }
            is SettingsItem.Action -> {
                ActionSetting(
                    item = item,
                )
            }
            is SettingsItem.Text -> {
                TextSetting(
                    item = item,
                    onSettingsItemAction = onSettingsItemAction
                )
            }
        }
    }
}

/**
 * Draws one category as its title, its items below, and a 1 dp divider in disabledLight across the
 * full width.
 */
@Composable
fun CategorySetting(
    category: SettingsCategory,
    onSettingsItemAction: (SettingsItemAction) -> Unit
){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = HALF_PADDING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Display Category Title
        Text(
            modifier = Modifier.padding(start = HALF_PADDING),
            text = category.title,
            color = black,
            style = typography.subtitle1,
        )

        // Same HALF_PADDING start inset as the title, so item rows line up with the category
        // heading's left edge.
        Column(
            modifier = Modifier.padding(start = HALF_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsItemList(
                items = category.items,
                onSettingsItemAction = onSettingsItemAction
            )
        }

        // Draw A Underline
        Spacer(modifier = Modifier
            .background(disabledLight)
            .height(1.dp)
            .fillMaxWidth()
        )




    }
}

/**
 * Draws one row whose control column holds a radio button or checkbox plus a label for each
 * choice.
 */
@Composable
fun MultipleChoiceSetting(
    item: SettingsItem.MultipleChoice<*>,
    onSettingItemAction: (SettingsItemAction) -> Unit
){
    // item.selected is indexed by each choice's index, so it must hold an entry for every index
    // used in item.choices or the lookup throws.
    SettingsItemLayout(
        item = item,
    ){
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // Display All choices
            for(choice in item.choices){
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // singleSelection only chooses radio buttons over checkboxes; both send the
                    // same SelectChoice action, so whether picking one choice clears the others is
                    // decided by whoever handles the action.
                    if(item.singleSelection){
                        // Draw Radio Button
                        TmcRadioButton(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            selected = item.selected[choice.index],
                            onClick = {
                                onSettingItemAction.invoke(SettingsItemAction.SelectChoice(
                                    settingsCategoryIndex = item.categoryIndex,
                                    settingsItemIndex = item.index,
                                    choice = choice
                                ))
                            }
                        )
                    }else{
                        // Draw Check Button
                        TmcCheckBox(
                            modifier = Modifier.padding(start = NORMAL_PADDING),
                            checked = item.selected[choice.index],
                            onCheckedChange = {
                                onSettingItemAction.invoke(SettingsItemAction.SelectChoice(
                                    settingsCategoryIndex = item.categoryIndex,
                                    settingsItemIndex = item.index,
                                    choice = choice
                                ))
                            }
                        )
                    }

                    // The label follows the control in the same row and is centered vertically
                    // against it.
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = choice.name,
                        color = black
                    )
                }
            }
        }
    }
}

@Composable
fun ToggleSetting(
    item: SettingsItem.Toggle,
    onSettingsItemAction: (SettingsItemAction) -> Unit
){
    SettingsItemLayout(
        item = item,
    ){
        // Both checking and unchecking send the same ToggleItem action and ignore the new checked
        // value, so the handler has to flip the stored flag itself.
        TmcCheckBox(
            modifier = Modifier.padding(start = NORMAL_PADDING),
            checked = item.isToggled,
            onCheckedChange = {
                onSettingsItemAction.invoke(SettingsItemAction.ToggleItem(
                    settingsCategoryIndex = item.categoryIndex,
                    settingsItemIndex = item.index
                ))
            }
        )
    }
}

/**
 * Draws a toggle row, and beneath it the item's children while the toggle is on.
 */
@Composable
fun ExpandableToggleSetting(
    item: SettingsItem.ExpandableToggle,
    onSettingsItemAction: (SettingsItemAction) -> Unit
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsItemLayout(
            item = item
        ){
            // Sends ExpandableToggle rather than ToggleItem, letting the handler treat a section
            // header differently from a plain switch.
            TmcCheckBox(
                modifier = Modifier.padding(start = NORMAL_PADDING),
                checked = item.isToggled,
                onCheckedChange = {
                    onSettingsItemAction.invoke(SettingsItemAction.ExpandableToggle(
                        settingsCategoryIndex = item.categoryIndex,
                        settingsItemIndex = item.index
                    ))
                }
            )
        }

        // Children show only while isToggled is true; because that flag comes from the item, the
        // section opens or closes only after the handler rebuilds the item.
        if(item.isToggled){
            // This padding adds NORMAL_PADDING of indent per nesting level on top of the parent's.
            Column(
                modifier = Modifier.padding(start = NORMAL_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SettingsItemList(
                    items = item.children,
                    onSettingsItemAction = onSettingsItemAction
                )
            }
        }
    }
}

@Composable
fun ActionSetting(
    item: SettingsItem.Action,
){
    SettingsItemLayout(
        item = item
    ){
        // The button calls item.onAction directly, so taps on Action items never reach
        // onSettingsItemAction.
        TextButton(
            modifier = Modifier.padding(start = NORMAL_PADDING),
            onClick = item.onAction,
            content = {
                Text(text = item.actionText)
            }
        )
    }
}

@Composable
fun TextSetting(
    item: SettingsItem.Text,
    onSettingsItemAction: (SettingsItemAction) -> Unit,
){
    SettingsItemLayout(
        item = item
    ){
        // The field always shows item.text; each edit becomes a TextChange action carrying the
        // full new string, and the field will not show that edit until the caller passes back an
        // item holding it.
        TextField(
            value = item.text,
            onValueChange = {
                onSettingsItemAction.invoke(SettingsItemAction.TextChange(
                    settingsCategoryIndex = item.categoryIndex,
                    settingsItemIndex = item.index,
                    text = it
                ))
            }
        )
    }

}


/**
 * Row used by all five item composables: title and description on the start side, the given
 * control at the end, both vertically centered.
 */
@Composable
fun SettingsItemLayout(
    item: SettingsItem,
    content: @Composable () -> Unit,
) {
    // content is composed first, so it becomes measurables[0] and the title column measurables[1];
    // swapping these blocks would swap which child is treated as the control. content is expected
    // to emit one top-level layout, since extra nodes would shift the text column to a later
    // index.
    Layout(
        modifier = Modifier
            .padding(NORMAL_PADDING),
        content = {
            content()
            // Content Passed In

            Column( // Main Section
                modifier = Modifier.padding(end = HALF_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.title,
                    color = black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = item.description,
                    color = black,
                    fontSize = 14.sp,
                )
            }
        },
        measurePolicy = remember {
            // Remembered without keys, which holds because the policy reads nothing from item or
            // content, only the measurables and constraints it is handed.
            MeasurePolicy { measurables, constraints ->
                // First child is the passed in content, second is the title/description section
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                // The control is measured first with its minimums dropped, so it takes its natural
                // size and the text gets whatever width remains.
                val contentPlaceable = measurables[0].measure(looseConstraints)
                // Example: maxWidth 300 and a control 48 wide leaves the text 252; a control wider
                // than 300 yields 0 rather than a negative limit.
                val textMaxWidth = if (looseConstraints.hasBoundedWidth) {
                    (looseConstraints.maxWidth - contentPlaceable.width).coerceAtLeast(0)
                } else {
                    // With unbounded width the text is left unlimited and lays out at its natural
                    // width.
                    Constraints.Infinity
                }
                val textPlaceable = measurables[1].measure(looseConstraints.copy(maxWidth = textMaxWidth))

                // A bounded width makes the row fill it completely, which is what pushes the
                // control to the end edge; unbounded, the row shrinks to both children side by
                // side.
                val width = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth
                } else {
                    textPlaceable.width + contentPlaceable.width
                }
                // The row is as tall as its taller child, e.g. text 40 and control 48 give 48.
                val height = maxOf(textPlaceable.height, contentPlaceable.height)

                // Text on the start side, content aligned to the end, both centered vertically
                layout(width, height) {
                    // Continuing the example, the text goes at y = (48 - 40) / 2 = 4 and the
                    // control at x = 300 - 48 = 252, y = 0; placeRelative mirrors both in
                    // right-to-left layouts.
                    textPlaceable.placeRelative(0, (height - textPlaceable.height) / 2)
                    contentPlaceable.placeRelative(
                        width - contentPlaceable.width,
                        (height - contentPlaceable.height) / 2
                    )
                }
            }
        },
    )
}


// ======================= Preview Functions ==========================
@Preview
@Composable
fun PreviewSettingsList(){
    // A fixed 400 by 800 dp frame so the preview renders at a phone-like size.
    Column(
        modifier = Modifier
            .size(width = 400.dp, height = 800.dp)
            .background(backGround),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Build settings using builder
        val settings = SettingsBuilder().apply {
            // Every onChanged and action lambda in this preview is empty, so it shows layout only
            // and no setting reacts.
            addCategory("Calculator") {
                addMultipleChoice(
                    title = "Default Fraction Precisions",
                    description = "Sets the fraction precision the app will default to on a fresh open.",
                    isSingleChoice = true,
                    onChanged = {

                    },
                    multipleChoiceBuilder = {
                        addChoice("16th", 16, true)
                        addChoice("32nd", 32, false)
                        addChoice("64th", 64, false)
                    }
                )

                // Starts unchecked, showing the checkbox's off state next to a long wrapping
                // description.
                addToggle(
                    isToggled = false,
                    title = "Standard Order of Operations",
                    description = "By default expressions are solved from left to right. If you want multiplication and division done first enable this setting.",
                    onChanged = {

                    }
                )
            }

            addCategory("UI") {
                addToggle(
                    isToggled = false,
                    title = "Keep Screen On",
                    description = "By default expressions are solved from left to right. If you want multiplication and division done first enable this setting.",
                    onChanged = {

                    }
                )

                // Starts checked, so the preview shows one toggle in each state.
                addToggle(
                    isToggled = true,
                    title = "Show Tape Measure Image",
                    description = "By default expressions are solved from left to right. If you want multiplication and division done first enable this setting.",
                    onChanged = {
                        
                    }
                )
            }

            addCategory("Tutorial") {
                // Action rows render a text button at the end in place of a checkbox.
                addAction(
                    action = {  },
                    actionText = "Start",
                    title = "Intro Tutorial",
                    description = "This tutorial will give you an overview on how to use the calculator"
                )

                addAction(
                    action = { },
                    actionText = "Start",
                    title = "Fraction Tutorial",
                    description = "A more indepth look at how to create and edit fractions."
                )
            }
        }.build()

        // The trailing lambda is the onSettingsItemAction handler; because it is empty, every tap
        // emits an action that changes nothing and the controls keep their built state.
        SettingsList(
            categories = settings,
        ) {


        }
    }
}

@Preview
@Composable
fun PreviewExpandableToggle(){
    Column(
        modifier = Modifier
            .size(width = 400.dp, height = 800.dp)
            .background(backGround),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Build settings using builder
        val settings = SettingsBuilder().apply {
            addCategory("Expandable Section") {
                // The first section starts toggled, so its three children show; the second starts
                // collapsed, covering both branches of ExpandableToggleSetting's isToggled check.
                addExpandableToggle(
                    isToggled = true,
                    title = "Metric Values",
                    description = "Toggle to show/hide specific metric units.",
                    onChanged = {

                    },
                    childrenBuilder = {
                        addToggle(
                            isToggled = true,
                            title = "Meters",
                            description = "Enable meters",
                            onChanged = {

                            }
                        )
                        addToggle(
                            isToggled = false,
                            title = "Centimeters",
                            description = "Enable centimeters",
                            onChanged = {

                            }
                        )
                        addToggle(
                            isToggled = true,
                            title = "Millimeters",
                            description = "Enable millimeters",
                            onChanged = {

                            }
                        )
                    }
                )

                addExpandableToggle(
                    isToggled = false,
                    title = "Advanced Settings",
                    description = "This section is currently collapsed.",
                    onChanged = {

                    },
                    childrenBuilder = {
                        addToggle(
                            isToggled = false,
                            title = "Debug Mode",
                            description = "Enable debug logging",
                            onChanged = {

                            }
                        )
                    }
                )
            }
        }.build()

        // The handler ignores every action, so neither section opens or closes in the preview.
        SettingsList(
            categories = settings,
            onSettingsItemAction = { action ->
                // You would handle the state logic here
            }
        )
    }
}
