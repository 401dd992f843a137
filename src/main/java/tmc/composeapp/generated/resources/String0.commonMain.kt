/*
 * Declares one lazily built `StringResource` per string key, plus a function that registers them
 * all by name. Each entry points at a byte range inside one shared values file,
 * `strings.commonMain.cvr`, found under the `MD` path prefix. The first read of a property such as
 * `Res.string.add_button` runs its lazy block once. That builds a `StringResource` whose single
 * `ResourceItem` has no qualifiers, the file path, a byte offset and a byte size, and later reads
 * return the cached object. `_collectCommonMainString0Resources` reads every property in turn, so
 * calling it forces all of them to be built and fills the caller's map by resource name. The
 * offsets and sizes must match the bytes of the `.cvr` file exactly: in file order, each record
 * starts one byte after the previous record ends.
 */
package tmc.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * `MD` is the directory prefix that every `ResourceItem` path below is built from. Each full path
 * is this prefix followed by `values/strings.commonMain.cvr`, so changing the constant moves every
 * lookup in this file at once and none individually.
 */
private const val MD: String = "composeResources/tmc.composeapp.generated.resources/"

@OptIn(InternalResourceApi::class)
internal val Res.string.add_button: StringResource by lazy {
      // The first argument is the resource id, written as `"string:"` plus the key, and the second
      // is the key itself. The key is also the map key used by the collector, so all three
      // spellings must agree. The single `ResourceItem` has an empty qualifier set, so it is the
      // only variant of this string. Its record starts at byte 10 and spans 22 bytes, covering
      // bytes 10 through 31.
      StringResource("string:add_button", "add_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 22),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.add_number_and_inch_value_error: StringResource by lazy {
      // The offset follows from the entry before it in the file. 10 + 22 = 32 is the first byte
      // after `add_button`'s record, one byte separates records, and that gives 33. With size 223,
      // this record covers bytes 33 through 255.
      StringResource("string:add_number_and_inch_value_error",
          "add_number_and_inch_value_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33, 223),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.answer_format_feet_inches: StringResource by lazy {
      // The same one-byte step applies: 33 + 223 + 1 = 257. A size of 45 then ends this record at
      // byte 301, and `answer_title` begins at 303.
      StringResource("string:answer_format_feet_inches", "answer_format_feet_inches",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 257, 45),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.answer_title: StringResource by lazy {
      // Sizes vary widely, from 14 bytes for `ok` to 315 for
      // `default_value_type_settings_description`. Offsets therefore cannot come from a fixed
      // stride; each one is the running total 257 + 45 + 1 = 303.
      StringResource("string:answer_title", "answer_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 303, 32),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.app_info_description: StringResource by lazy {
      // `by lazy` uses the synchronized mode by default. If two threads read this property at the
      // same moment, the block still runs only once and both receive the same `StringResource`.
      StringResource("string:app_info_description", "app_info_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 336, 36),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.app_info_title: StringResource by lazy {
      // Only the key and the byte range differ from the neighbouring blocks. A new string needs
      // its key in the id and key arguments, its own range in the `.cvr` file, and a matching put
      // in the collector function.
      StringResource("string:app_info_title", "app_info_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 373, 34),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.app_name: StringResource by lazy {
      // The range is read straight from the `.cvr` file, so being off by one byte in either number
      // would point into a neighbouring record. Here 408 + 44 = 452 is the single separating byte,
      // and `calculator_settings_category` begins at 453.
      StringResource("string:app_name", "app_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 408, 44),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.calculator_settings_category: StringResource by lazy {
      // The second argument is exactly the text that `_collectCommonMainString0Resources` uses as
      // a map key. Looking up `"calculator_settings_category"` in that map therefore yields this
      // same lazily built object.
      StringResource("string:calculator_settings_category",
          "calculator_settings_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 453, 52),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.centimeter_indicator: StringResource by lazy {
      // 453 + 52 + 1 = 506. The record spans 32 bytes, bytes 506 through 537.
      StringResource("string:centimeter_indicator", "centimeter_indicator", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 506, 32),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.clear_button: StringResource by lazy {
      // 506 + 32 + 1 = 539. With size 24, `clear_button` ends at byte 562, just before
      // `decimal_abbreviation` at 564.
      StringResource("string:clear_button", "clear_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 539, 24),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.decimal_abbreviation: StringResource by lazy {
      StringResource("string:decimal_abbreviation", "decimal_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 564, 32),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.decimal_button: StringResource by lazy {
      // This record covers bytes 597 through 622. The next record in the file, at 624, is not
      // `default_fraction_precision`, which is declared next, but
      // `default_fraction_precision_settings_description`.
      StringResource("string:decimal_button", "decimal_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 597, 26),
        ))
    }

/**
 * Declaration order and file order differ here. This property is declared before its
 * `_settings_description` and `_settings_title` siblings, but its record comes after both: 624 +
 * 147 + 1 = 772 for the title, then 772 + 85 + 1 = 858 for this entry. When inserting or moving a
 * record, follow the offsets, not the order of these declarations.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.default_fraction_precision: StringResource by lazy {
      StringResource("string:default_fraction_precision", "default_fraction_precision",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 858, 70),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.default_fraction_precision_settings_description: StringResource
    by lazy {
      // Its offset, 624, is 597 + 26 + 1, continuing directly from `decimal_button`. The size 147
      // runs it to byte 770.
      StringResource("string:default_fraction_precision_settings_description",
          "default_fraction_precision_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 624, 147),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.default_fraction_precision_settings_title: StringResource
    by lazy {
      // 624 + 147 + 1 = 772. This title record sits between the description at 624 and
      // `default_fraction_precision` at 858.
      StringResource("string:default_fraction_precision_settings_title",
          "default_fraction_precision_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 772, 85),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.default_value_type_settings_description: StringResource by lazy {
      // 858 + 70 + 1 = 929 continues from `default_fraction_precision`. The size 315 is the
      // largest in this file and carries the record through byte 1243.
      StringResource("string:default_value_type_settings_description",
          "default_value_type_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 929, 315),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.default_value_type_settings_title: StringResource by lazy {
      // 929 + 315 + 1 = 1245. Size 65 ends the record at 1309, and `delete_button` picks up at
      // 1311.
      StringResource("string:default_value_type_settings_title",
          "default_value_type_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1245, 65),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.delete_button: StringResource by lazy {
      StringResource("string:delete_button", "delete_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1311, 25),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.developer_menu_action_text: StringResource by lazy {
      // 1311 + 25 + 1 = 1337. This record spans bytes 1337 through 1378.
      StringResource("string:developer_menu_action_text", "developer_menu_action_text",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1337, 42),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.developer_menu_description: StringResource by lazy {
      // 1337 + 42 + 1 = 1380, and size 102 ends this record at 1481. The following title entry
      // therefore starts at 1483.
      StringResource("string:developer_menu_description", "developer_menu_description",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1380, 102),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.developer_menu_title: StringResource by lazy {
      StringResource("string:developer_menu_title", "developer_menu_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1483, 52),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.divide_button: StringResource by lazy {
      // 1483 + 52 + 1 = 1536. This is a 25-byte record, the same size as `delete_button` and
      // `equals_button`.
      StringResource("string:divide_button", "divide_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1536, 25),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.divide_number_by_inch_value_error: StringResource by lazy {
      // 1536 + 25 + 1 = 1562. The size 205 carries this record through byte 1766, so
      // `eight_button` starts at 1768.
      StringResource("string:divide_number_by_inch_value_error",
          "divide_number_by_inch_value_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1562, 205),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.eight_button: StringResource by lazy {
      StringResource("string:eight_button", "eight_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1768, 24),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.equals_button: StringResource by lazy {
      // 1768 + 24 + 1 = 1793. The record covers bytes 1793 through 1817.
      StringResource("string:equals_button", "equals_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1793, 25),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.export_title: StringResource by lazy {
      StringResource("string:export_title", "export_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1819, 28),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expression_title: StringResource by lazy {
      // 1819 + 28 + 1 = 1848. A size of 40 places the end at byte 1887.
      StringResource("string:expression_title", "expression_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1848, 40),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feet_and_inch: StringResource by lazy {
      StringResource("string:feet_and_inch", "feet_and_inch", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1889, 29),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feet_button_abbreviation: StringResource by lazy {
      // 1889 + 29 + 1 = 1919. The record runs 36 bytes, to byte 1954.
      StringResource("string:feet_button_abbreviation", "feet_button_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1919, 36),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.five_button: StringResource by lazy {
      StringResource("string:five_button", "five_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1956, 23),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.four_button: StringResource by lazy {
      StringResource("string:four_button", "four_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1980, 23),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_abbreviation: StringResource by lazy {
      // The record at 2004 spans 33 bytes. The next record in the file is
      // `fraction_button_abbreviation` at 2004 + 33 + 1 = 2038, not `fraction_button`, which is
      // declared next.
      StringResource("string:fraction_abbreviation", "fraction_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2004, 33),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_button: StringResource by lazy {
      // This is another case where declaration order differs from file order. `fraction_button` is
      // declared first, but its record lies after its abbreviation's: 2038 + 40 + 1 = 2079.
      StringResource("string:fraction_button", "fraction_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2079, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_button_abbreviation: StringResource by lazy {
      // 2038 lies between `fraction_abbreviation`'s record and `fraction_button`'s. Moving this
      // entry in code changes nothing about where its bytes are read.
      StringResource("string:fraction_button_abbreviation",
          "fraction_button_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2038, 40),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_format_abbreviation: StringResource by lazy {
      // 2079 + 27 + 1 = 2107 resumes the chain after `fraction_button`, whose record is the one
      // physically before this.
      StringResource("string:fraction_format_abbreviation",
          "fraction_format_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2107, 40),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_tutorial_settings_description: StringResource by lazy {
      // 2107 + 40 + 1 = 2148. A size of 130 ends this record at byte 2277.
      StringResource("string:fraction_tutorial_settings_description",
          "fraction_tutorial_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2148, 130),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.fraction_tutorial_settings_title: StringResource by lazy {
      StringResource("string:fraction_tutorial_settings_title",
          "fraction_tutorial_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2279, 64),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.ft_button: StringResource by lazy {
      // 2279 + 64 + 1 = 2344. At 21 bytes this is one of the shorter records, covering bytes 2344
      // through 2364.
      StringResource("string:ft_button", "ft_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2344, 21),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.go_pro: StringResource by lazy {
      // This bare key is declared before its longer siblings, but its bytes come last among them.
      // 2568 + 45 + 1 = 2614 follows `go_pro_settings_title`.
      StringResource("string:go_pro", "go_pro", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2614, 26),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.go_pro_dialog_content: StringResource by lazy {
      // 2344 + 21 + 1 = 2366, so the `go_pro` group starts with this dialog record in the file,
      // not with `go_pro`.
      StringResource("string:go_pro_dialog_content", "go_pro_dialog_content", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2366, 97),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.go_pro_settings_description: StringResource by lazy {
      // 2366 + 97 + 1 = 2464. Size 103 ends it at 2566, and `go_pro_settings_title` starts at
      // 2568.
      StringResource("string:go_pro_settings_description", "go_pro_settings_description",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2464, 103),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.go_pro_settings_title: StringResource by lazy {
      StringResource("string:go_pro_settings_title", "go_pro_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2568, 45),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.history_title: StringResource by lazy {
      // 2614 + 26 + 1 = 2641 continues from `go_pro`, which sits last in its group in the file.
      StringResource("string:history_title", "history_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2641, 33),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.in_button: StringResource by lazy {
      StringResource("string:in_button", "in_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2675, 21),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.inch: StringResource by lazy {
      // The same reversal applies again. `inch` is declared first, but its record follows
      // `inch_abbreviation`'s: 2697 + 29 + 1 = 2727.
      StringResource("string:inch", "inch", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2727, 20),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.inch_abbreviation: StringResource by lazy {
      // 2675 + 21 + 1 = 2697 continues from `in_button`, so this abbreviation is read from bytes
      // 2697 through 2725.
      StringResource("string:inch_abbreviation", "inch_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2697, 29),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.incompatible_type_error: StringResource by lazy {
      // 2727 + 20 + 1 = 2748 continues from `inch`, the entry physically before this one, not from
      // `inch_abbreviation`.
      StringResource("string:incompatible_type_error", "incompatible_type_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2748, 63),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.info_item_dismiss: StringResource by lazy {
      StringResource("string:info_item_dismiss", "info_item_dismiss", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2812, 37),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.info_item_try_it: StringResource by lazy {
      StringResource("string:info_item_try_it", "info_item_try_it", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2850, 32),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.loading_survey: StringResource by lazy {
      // 2850 + 32 + 1 = 2883. The record runs 46 bytes, through byte 2928.
      StringResource("string:loading_survey", "loading_survey", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2883, 46),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.meter_indicator: StringResource by lazy {
      StringResource("string:meter_indicator", "meter_indicator", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2930, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.metric_values_enabled_setting_description: StringResource by
    lazy {
      // 2930 + 27 + 1 = 2958 continues from `meter_indicator`. Size 133 ends this record at byte
      // 3090.
      StringResource("string:metric_values_enabled_setting_description",
          "metric_values_enabled_setting_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2958, 133),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.metric_values_enabled_setting_title: StringResource by lazy {
      StringResource("string:metric_values_enabled_setting_title",
          "metric_values_enabled_setting_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3092, 71),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.millimeters_indicator: StringResource by lazy {
      // 3092 + 71 + 1 = 3164. This record covers bytes 3164 through 3196.
      StringResource("string:millimeters_indicator", "millimeters_indicator", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3164, 33),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.misc_settings_category: StringResource by lazy {
      StringResource("string:misc_settings_category", "misc_settings_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3198, 38),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.multiply_button: StringResource by lazy {
      StringResource("string:multiply_button", "multiply_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3237, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.multiply_number_by_inch_value_error: StringResource by lazy {
      // 3237 + 27 + 1 = 3265. The size 211 places the end at byte 3475, so
      // `new_ui_info_item_title` begins at 3477.
      StringResource("string:multiply_number_by_inch_value_error",
          "multiply_number_by_inch_value_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3265, 211),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.new_ui_info_item_title: StringResource by lazy {
      StringResource("string:new_ui_info_item_title", "new_ui_info_item_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3477, 54),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.nine_button: StringResource by lazy {
      StringResource("string:nine_button", "nine_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3532, 23),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.no_thanks: StringResource by lazy {
      StringResource("string:no_thanks", "no_thanks", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3556, 29),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.number_abbreviation: StringResource by lazy {
      StringResource("string:number_abbreviation", "number_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3586, 31),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.ok: StringResource by lazy {
      // `ok` has the smallest size in this file, 14 bytes, covering bytes 3618 through 3631. The
      // chain still holds: 3586 + 31 + 1 = 3618.
      StringResource("string:ok", "ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3618, 14),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.one_button: StringResource by lazy {
      StringResource("string:one_button", "one_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3633, 22),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.order_of_operation_settings_description: StringResource by
    lazy {
      // 3633 + 22 + 1 = 3656. Size 235, the second largest here, runs this record to byte 3890.
      StringResource("string:order_of_operation_settings_description",
          "order_of_operation_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3656, 235),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.order_of_operation_settings_title: StringResource by lazy {
      StringResource("string:order_of_operation_settings_title",
          "order_of_operation_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3892, 81),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.rate_app_dialog_content: StringResource by lazy {
      // 3892 + 81 + 1 = 3974 continues from `order_of_operation_settings_title`. A size of 147
      // ends this record at 4120.
      StringResource("string:rate_app_dialog_content", "rate_app_dialog_content",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3974, 147),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.rate_app_dialog_later: StringResource by lazy {
      StringResource("string:rate_app_dialog_later", "rate_app_dialog_later", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4122, 45),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.rate_app_dialog_no_thanks: StringResource by lazy {
      // 4122 + 45 + 1 = 4168. This is the same size as `rate_app_dialog_later`, so the two records
      // are equally long.
      StringResource("string:rate_app_dialog_no_thanks", "rate_app_dialog_no_thanks",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4168, 45),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.rate_app_dialog_rate_now: StringResource by lazy {
      StringResource("string:rate_app_dialog_rate_now", "rate_app_dialog_rate_now",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4214, 44),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.rate_app_dialog_title: StringResource by lazy {
      // 4214 + 44 + 1 = 4259. Size 53 ends it at 4311, and `settings_title` opens at 4313.
      StringResource("string:rate_app_dialog_title", "rate_app_dialog_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4259, 53),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_title: StringResource by lazy {
      StringResource("string:settings_title", "settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4313, 34),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.seven_button: StringResource by lazy {
      StringResource("string:seven_button", "seven_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4348, 24),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.show_tape_measure_image_settings_description: StringResource
    by lazy {
      // 4348 + 24 + 1 = 4373. Size 240 is the second largest in this file and ends this record at
      // byte 4612.
      StringResource("string:show_tape_measure_image_settings_description",
          "show_tape_measure_image_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4373, 240),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.show_tape_measure_image_settings_title: StringResource by lazy {
      StringResource("string:show_tape_measure_image_settings_title",
          "show_tape_measure_image_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4614, 78),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.sick_of_ads: StringResource by lazy {
      // 4614 + 78 + 1 = 4693. The record covers bytes 4693 through 4727.
      StringResource("string:sick_of_ads", "sick_of_ads", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4693, 35),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.simple_app_name: StringResource by lazy {
      StringResource("string:simple_app_name", "simple_app_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4729, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.six_button: StringResource by lazy {
      StringResource("string:six_button", "six_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4757, 22),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.sixteenth: StringResource by lazy {
      // `sixteenth` is declared before its abbreviation, but its bytes follow it: 4780 + 38 + 1 =
      // 4819.
      StringResource("string:sixteenth", "sixteenth", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4819, 25),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.sixteenth_abbreviation: StringResource by lazy {
      // 4757 + 22 + 1 = 4780 continues from `six_button`.
      StringResource("string:sixteenth_abbreviation", "sixteenth_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4780, 38),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.sixty_fourth: StringResource by lazy {
      // The same ordering applies to `sixty_fourth`. Its abbreviation occupies 4845 through 4885,
      // so this record starts at 4887.
      StringResource("string:sixty_fourth", "sixty_fourth", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4887, 28),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.sixty_fourth_abbreviation: StringResource by lazy {
      StringResource("string:sixty_fourth_abbreviation", "sixty_fourth_abbreviation",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4845, 41),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.skip: StringResource by lazy {
      // 4887 + 28 + 1 = 4916 continues from `sixty_fourth`, not from `sixty_fourth_abbreviation`,
      // which lies earlier in the file.
      StringResource("string:skip", "skip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4916, 20),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.splash_screen: StringResource by lazy {
      StringResource("string:splash_screen", "splash_screen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4937, 53),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.standard_order_of_operation: StringResource by lazy {
      // 4937 + 53 + 1 = 4991. The record covers bytes 4991 through 5061.
      StringResource("string:standard_order_of_operation",
          "standard_order_of_operation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4991, 71),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.start: StringResource by lazy {
      StringResource("string:start", "start", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5063, 21),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.subtract_button: StringResource by lazy {
      StringResource("string:subtract_button", "subtract_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5085, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.subtract_number_and_inch_value_error: StringResource by lazy {
      // 5085 + 27 + 1 = 5113. Size 232 runs to byte 5344, so `survey_done` begins at 5346.
      StringResource("string:subtract_number_and_inch_value_error",
          "subtract_number_and_inch_value_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5113, 232),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_done: StringResource by lazy {
      StringResource("string:survey_done", "survey_done", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5346, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_finish: StringResource by lazy {
      StringResource("string:survey_finish", "survey_finish", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5374, 29),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_next: StringResource by lazy {
      StringResource("string:survey_next", "survey_next", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5404, 27),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_no_thanks: StringResource by lazy {
      StringResource("string:survey_no_thanks", "survey_no_thanks", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5432, 36),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_previous: StringResource by lazy {
      StringResource("string:survey_previous", "survey_previous", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5469, 35),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.survey_title: StringResource by lazy {
      // 5469 + 35 + 1 = 5505. The record spans 56 bytes, through 5560.
      StringResource("string:survey_title", "survey_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5505, 56),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.take_survey: StringResource by lazy {
      StringResource("string:take_survey", "take_survey", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5562, 35),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.thirty_second: StringResource by lazy {
      // As with `sixteenth` and `sixty_fourth`, the abbreviation's record comes first in the file.
      // 5598 + 42 + 1 = 5641.
      StringResource("string:thirty_second", "thirty_second", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5641, 29),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.thirty_second_abbreviation: StringResource by lazy {
      // 5562 + 35 + 1 = 5598 continues from `take_survey`.
      StringResource("string:thirty_second_abbreviation",
          "thirty_second_abbreviation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5598, 42),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.three_button: StringResource by lazy {
      // 5641 + 29 + 1 = 5671 continues from `thirty_second`.
      StringResource("string:three_button", "three_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5671, 24),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tutorial_settings_category: StringResource by lazy {
      StringResource("string:tutorial_settings_category", "tutorial_settings_category",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5696, 46),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tutorial_settings_description: StringResource by lazy {
      // 5696 + 46 + 1 = 5743. Size 161 ends this record at byte 5904.
      StringResource("string:tutorial_settings_description",
          "tutorial_settings_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5743, 161),
        ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tutorial_settings_title: StringResource by lazy {
      // This is the last record in file order. 5743 + 161 + 1 = 5905, and with size 51 it covers
      // bytes 5905 through 5955.
      StringResource("string:tutorial_settings_title", "tutorial_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5905, 51),
        ))
    }

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put reads a property, which triggers its lazy block, so one call builds every
  // `StringResource` declared above. It writes into the caller's map and returns nothing. `put`
  // replaces any existing value under the same key, so entries already in the map under these
  // names are overwritten.
  map.put("add_button", Res.string.add_button)
  map.put("add_number_and_inch_value_error", Res.string.add_number_and_inch_value_error)
  map.put("answer_format_feet_inches", Res.string.answer_format_feet_inches)
  map.put("answer_title", Res.string.answer_title)
  map.put("app_info_description", Res.string.app_info_description)
  map.put("app_info_title", Res.string.app_info_title)
  map.put("app_name", Res.string.app_name)
  map.put("calculator_settings_category", Res.string.calculator_settings_category)
  map.put("centimeter_indicator", Res.string.centimeter_indicator)
  map.put("clear_button", Res.string.clear_button)
  map.put("decimal_abbreviation", Res.string.decimal_abbreviation)
  map.put("decimal_button", Res.string.decimal_button)
  // The puts follow declaration order, so this key is stored before its two `_settings_` siblings
  // even though its record lies after theirs in the file. The map holds object references, not
  // offsets.
  map.put("default_fraction_precision", Res.string.default_fraction_precision)
  map.put("default_fraction_precision_settings_description",
      Res.string.default_fraction_precision_settings_description)
  map.put("default_fraction_precision_settings_title",
      Res.string.default_fraction_precision_settings_title)
  map.put("default_value_type_settings_description",
      Res.string.default_value_type_settings_description)
  map.put("default_value_type_settings_title", Res.string.default_value_type_settings_title)
  map.put("delete_button", Res.string.delete_button)
  map.put("developer_menu_action_text", Res.string.developer_menu_action_text)
  map.put("developer_menu_description", Res.string.developer_menu_description)
  map.put("developer_menu_title", Res.string.developer_menu_title)
  map.put("divide_button", Res.string.divide_button)
  map.put("divide_number_by_inch_value_error", Res.string.divide_number_by_inch_value_error)
  // Each map key is typed here separately from the key passed to `StringResource`. A spelling slip
  // in either place would file the resource under a name that differs from its own key.
  map.put("eight_button", Res.string.eight_button)
  map.put("equals_button", Res.string.equals_button)
  map.put("export_title", Res.string.export_title)
  map.put("expression_title", Res.string.expression_title)
  map.put("feet_and_inch", Res.string.feet_and_inch)
  map.put("feet_button_abbreviation", Res.string.feet_button_abbreviation)
  map.put("five_button", Res.string.five_button)
  map.put("four_button", Res.string.four_button)
  map.put("fraction_abbreviation", Res.string.fraction_abbreviation)
  map.put("fraction_button", Res.string.fraction_button)
  // Two names can reach this object: the `Res.string.fraction_button_abbreviation` property and
  // this map key. Both return the same lazily created instance.
  map.put("fraction_button_abbreviation", Res.string.fraction_button_abbreviation)
  map.put("fraction_format_abbreviation", Res.string.fraction_format_abbreviation)
  map.put("fraction_tutorial_settings_description",
      Res.string.fraction_tutorial_settings_description)
  map.put("fraction_tutorial_settings_title", Res.string.fraction_tutorial_settings_title)
  map.put("ft_button", Res.string.ft_button)
  map.put("go_pro", Res.string.go_pro)
  map.put("go_pro_dialog_content", Res.string.go_pro_dialog_content)
  map.put("go_pro_settings_description", Res.string.go_pro_settings_description)
  map.put("go_pro_settings_title", Res.string.go_pro_settings_title)
  map.put("history_title", Res.string.history_title)
  map.put("in_button", Res.string.in_button)
  map.put("inch", Res.string.inch)
  map.put("inch_abbreviation", Res.string.inch_abbreviation)
  map.put("incompatible_type_error", Res.string.incompatible_type_error)
  map.put("info_item_dismiss", Res.string.info_item_dismiss)
  map.put("info_item_try_it", Res.string.info_item_try_it)
  map.put("loading_survey", Res.string.loading_survey)
  map.put("meter_indicator", Res.string.meter_indicator)
  map.put("metric_values_enabled_setting_description",
      Res.string.metric_values_enabled_setting_description)
  map.put("metric_values_enabled_setting_title", Res.string.metric_values_enabled_setting_title)
  map.put("millimeters_indicator", Res.string.millimeters_indicator)
  map.put("misc_settings_category", Res.string.misc_settings_category)
  map.put("multiply_button", Res.string.multiply_button)
  map.put("multiply_number_by_inch_value_error", Res.string.multiply_number_by_inch_value_error)
  map.put("new_ui_info_item_title", Res.string.new_ui_info_item_title)
  map.put("nine_button", Res.string.nine_button)
  map.put("no_thanks", Res.string.no_thanks)
  map.put("number_abbreviation", Res.string.number_abbreviation)
  // Short keys like `ok` work exactly like long ones here: the key string maps to the cached
  // `StringResource` with no other processing.
  map.put("ok", Res.string.ok)
  map.put("one_button", Res.string.one_button)
  map.put("order_of_operation_settings_description",
      Res.string.order_of_operation_settings_description)
  map.put("order_of_operation_settings_title", Res.string.order_of_operation_settings_title)
  map.put("rate_app_dialog_content", Res.string.rate_app_dialog_content)
  map.put("rate_app_dialog_later", Res.string.rate_app_dialog_later)
  map.put("rate_app_dialog_no_thanks", Res.string.rate_app_dialog_no_thanks)
  map.put("rate_app_dialog_rate_now", Res.string.rate_app_dialog_rate_now)
  map.put("rate_app_dialog_title", Res.string.rate_app_dialog_title)
  map.put("settings_title", Res.string.settings_title)
  map.put("seven_button", Res.string.seven_button)
  map.put("show_tape_measure_image_settings_description",
      Res.string.show_tape_measure_image_settings_description)
  map.put("show_tape_measure_image_settings_title",
      Res.string.show_tape_measure_image_settings_title)
  map.put("sick_of_ads", Res.string.sick_of_ads)
  map.put("simple_app_name", Res.string.simple_app_name)
  map.put("six_button", Res.string.six_button)
  map.put("sixteenth", Res.string.sixteenth)
  map.put("sixteenth_abbreviation", Res.string.sixteenth_abbreviation)
  map.put("sixty_fourth", Res.string.sixty_fourth)
  map.put("sixty_fourth_abbreviation", Res.string.sixty_fourth_abbreviation)
  map.put("skip", Res.string.skip)
  map.put("splash_screen", Res.string.splash_screen)
  map.put("standard_order_of_operation", Res.string.standard_order_of_operation)
  map.put("start", Res.string.start)
  map.put("subtract_button", Res.string.subtract_button)
  // This long key must match its property's second `StringResource` argument character for
  // character for lookups by name to find it.
  map.put("subtract_number_and_inch_value_error", Res.string.subtract_number_and_inch_value_error)
  map.put("survey_done", Res.string.survey_done)
  map.put("survey_finish", Res.string.survey_finish)
  map.put("survey_next", Res.string.survey_next)
  map.put("survey_no_thanks", Res.string.survey_no_thanks)
  map.put("survey_previous", Res.string.survey_previous)
  map.put("survey_title", Res.string.survey_title)
  map.put("take_survey", Res.string.take_survey)
  map.put("thirty_second", Res.string.thirty_second)
  map.put("thirty_second_abbreviation", Res.string.thirty_second_abbreviation)
  map.put("three_button", Res.string.three_button)
  map.put("tutorial_settings_category", Res.string.tutorial_settings_category)
  map.put("tutorial_settings_description", Res.string.tutorial_settings_description)
  // This is the final registration. A property added above without a matching put here can still
  // be reached as `Res.string.<name>`, but it will not appear in any map filled by this function.
  map.put("tutorial_settings_title", Res.string.tutorial_settings_title)
}
