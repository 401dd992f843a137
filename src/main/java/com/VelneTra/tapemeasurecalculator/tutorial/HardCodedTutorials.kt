/*
 * Defines the two built-in tutorials as ordered Step lists wrapped in CalculatorTutorial, each
 * starting at step 0. Each Step pairs a ButtonId with explanatory text, and only the closing step
 * of each list has a null button. The texts are written for the buttons being pressed in list
 * order, so each step's wording depends on the expression left by the steps before it. A few
 * fraction steps also carry a TutorialAction that either sets an expression together with a
 * selection or sets only a selection.
 */
package com.VelneTra.tapemeasurecalculator.tutorial

import com.VelneTra.tapemeasurecalculator.calculator.ButtonId
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.CalculatorTutorial
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.Step
import com.VelneTra.tapemeasurecalculator.tutorial.calcualtor.TutorialAction
import com.velvadex.parser.Selection

/**
 * First-run tutorial of 28 steps, so lastIndex is 27 and step() stops advancing there. Its texts
 * follow one running expression: the SIX, NODE_TYPE, ADD, ONE opening builds a sum that the text
 * describes as giving 7", and later steps keep editing that result until CLEAR. Reordering,
 * inserting or dropping a step changes what the following texts refer to. NODE_TYPE appears
 * several times in a row because, per its text, that button cycles through three value types.
 * ANSWER_TYPE and ANSWER_FORMAT are each pressed twice, which the texts describe as switching and
 * then switching back.
 */
val newUserTutorial = CalculatorTutorial(
    steps = listOf(
        Step(
            buttonId = ButtonId.SIX,
            text = "Tape Measure Calculator supports three value types, Feet, Inches and Numbers. Lets start with adding a Number value by click the highlighted button.",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "Now we can convert it to a Inch value by clicking the Value Type button. This button cycles through the three values types.",
        ),
        Step(
            buttonId = ButtonId.ADD,
            text = "Next lets try and add some values together by pressing the plus button.",
        ),
        Step(
            buttonId = ButtonId.ONE,
            text =  "When there is an error with the expression it will show up in red and be underlined." +
                        " You will also notice an info icon in the top right corner of the expression box." +
                        " You can click on this icon to see more info about error. \n\nClick the highlighted button to continue.",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "While adding an Inch to a Number doesn't make sense we don't see an error because the " +
                    "calculator attempts to be smart where possible and converts values to compatible types. " +
                    "As you can see here it converts 1 to 1\" giving us the answer 7\". " +
                    "But for the sake of the tutorial lets be explicit and convert it to an Inch Value",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "Once the two values are compatible we show the answer in the top right corner." +
                " Now lets convert this Inch value to a Foot value by pressing the Value button again.",
        ),
        Step(
            buttonId = ButtonId.EQUALS,
            text = "Pressing the equals button will replace the expression with the current answer.",
        ),
        Step(
            buttonId = ButtonId.CLEAR,
            text = "Now lets learn about fraction. Fist lets clear the expression.",
        ),
        Step(
            buttonId = ButtonId.THREE,
            text = "Standalone fractions are pretty straight forward so lets start with one that is attached to and" +
                        " Inch value.",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "For the calculator to be able to tell where the inch ends and the fraction begins we need to" +
                        " convert the current value to an Inch.",
        ),
        Step(
            buttonId = ButtonId.SEVEN,
            text = "Now that the 3 has been converted to an Inch value it has a clear ending and we can now enter the numerator of" +
                        " the fraction.",
        ),
        Step(
            buttonId = ButtonId.FRACTION,
            text =  "Once we have entered the numerator we can add a forward slash and move on to the denominator.",
        ),
        Step(
            buttonId = ButtonId.SIX,
            text =  "For the denominator lets start with a 6.",
        ),
        Step(
            buttonId = ButtonId.FOUR,
            text =  "Then finish it upt with a 4.",
        ),
        Step(
            buttonId = ButtonId.ADD,
            text =  "Lets do some addition with the new fraction!",
        ),
        Step(
            buttonId = ButtonId.ONE,
            text =  "Fractions and decimals are compatible as long as their value types are compatible",
        ),
        Step(
            buttonId = ButtonId.DECIMAL,
            text =  "Lets trying adding a decimal to this fraction.",
        ),
        Step(
            buttonId = ButtonId.FIVE,
            text =  "Add a decimal value.",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text =  "Convert it to an Inch",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text =  "Then click the value type button one more time to convert it to Foot",
        ),
        Step(
            buttonId = ButtonId.ANSWER_TYPE,
            text =  "There are three different things you can control about how answers are displayed. The first" +
                        " is if answers should be displayed in inches or in feet and inches.",
        ),
        Step(
            buttonId = ButtonId.ANSWER_TYPE,
            text =  "Press it again to switch back to inches.",
        ),
        Step(
            buttonId = ButtonId.ANSWER_FORMAT,
            text =  "The next thing you can control is whether answers are display as a fraction or a decimal.",
        ),
        Step(
            buttonId = ButtonId.ANSWER_FORMAT,
            text =  "Press it again to switch back to fraction.",
        ),
        Step(
            buttonId = ButtonId.PRECISION,
            text =  "Finally you can control how precise the fraction is.",
        ),
        Step(
            buttonId = ButtonId.PRECISION,
            text =  "You can cycle through the precisions with this button.",
        ),
        Step(
            buttonId = ButtonId.PRECISION,
            text =  "Press it one more time to return to the initial precision.",
        ),
        Step(
            buttonId = null,
            text =  "And that is it! Happy calculating! Press anywhere to continue.",
        )
    )
)

/**
 * Tutorial of 13 steps (lastIndex 12) for entering the numerator first and then the slash. The two
 * CLEAR steps start each new part from an empty expression, and the SetExpression step replaces
 * whatever expression is there, so the editing part does not depend on earlier input. Selection(2,
 * 2) and Selection(1, 1) have equal bounds, which the texts describe as a bare cursor. PlaceCursor
 * sets no expression, so its selection applies to whatever the previous step left.
 */
val fractionTutorial = CalculatorTutorial(
    steps = listOf(
        Step(
            buttonId = ButtonId.ONE,
            text = "The fraction flow in TMC has changed. To allow for more powerful editing of expressions the fraction button now places a forward slash at the position of you cursor. This means to create a fraction you now start with the numerator.\nClick the highlighted button to get started.",
        ),
        Step(
            buttonId = ButtonId.FRACTION,
            text = "Then add the forward slash.",
        ),
        Step(
            buttonId = ButtonId.TWO,
            text = "Then finish it off with the denominator.",
        ),
        Step(
            buttonId = ButtonId.CLEAR,
            text = "That was easy! Now lets take a look at adding a fraction that is attached to a Inch value",
        ),
        Step(
            buttonId = ButtonId.THREE,
            text = "First lets start by adding the value",
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "Then we need to convert it to an inch." +
                    " This adds the inch indicator (\") which separates the value from the fraction (this also works with the foot indicator ('))."
        ),
        Step(
            buttonId = ButtonId.ONE,
            text = "Now we can enter the numerator.",
        ),
        Step(
            buttonId = ButtonId.FRACTION,
            text = "Then the forward slash.",
        ),
        Step(
            buttonId = ButtonId.EIGHT,
            text = "Followed up by the denominator.",
        ),
        Step(
            buttonId = ButtonId.CLEAR,
            text = "Now that we have seen how to create fractions lets take a look at editing fractions.",
        ),
        Step(
            buttonId = ButtonId.FRACTION,
            text = "Note: To keep this example simple we have automatically entered an expression and placed the cursor" +
                    " between the values 1 and 2. \n\nNow lets add a forward slash turning 123 into a fraction.",
            action = TutorialAction.SetExpression(
                expression = "112 + 3' 2 13/16\"",
                selection = Selection(2, 2),
            )
        ),
        Step(
            buttonId = ButtonId.NODE_TYPE,
            text = "Note: Again the cursor was automatically placed for you, this time between the first and" +
                   " second values of the expression. \n\nNow lets press the value button to add the inch symbol to 1.",
            action = TutorialAction.PlaceCursor(
                selection = Selection(1, 1)
            )
        ),
        Step(
            buttonId = null,
            text = "And that is it! While this was a simple example hopefully you can see how this can come in handy," +
                    " especially when working with larger expressions.\n\nPress anywhere to continue.",
        )
    )
)
