/*
 * Holds the survey definitions as data. usageSurvey is what SurveyViewModel.loadSurvey puts into
 * the state for USAGE_SURVEY_ID, and exampleSurvey includes every answer kind: fixed text,
 * editable text and sliding number. A Dependent question holds several nested questions and a
 * selectQuestion lambda. The lambda maps the list of questions it is given to the index of the
 * nested question to show.
 */
package com.VelneTra.tapemeasurecalculator.survey

/**
 * This is the only id that SurveyViewModel.loadSurvey accepts. Any other id is logged as an error
 * and leaves the state unchanged.
 */
const val USAGE_SURVEY_ID = "UsageSurveyId"

/**
 * This is a getter, so each read builds a new Survey with no answers. The view model keeps a
 * survey that is already loaded rather than reading this again. Question ids run from 1 to 7 and
 * answer ids from 1 to 11 across the nested questions, so no two share an id within this survey.
 * Both Dependent lambdas test selectedAnswers[0] of a Choice, which is "Professional" in the first
 * question, to pick index 0 (the professional branch) or 1. For example, choosing "Personal", or
 * skipping with nothing selected, leaves that flag false and gives 1. Question 2 reads the last
 * element of its list and question 5 reads the first.
 */
val usageSurvey get() = Survey(
    id = "1",
    title = "TMC Usage Survey",
    finishText = "Thank you for taking the time to provide feedback and help improve TMC!",
    questions = listOf(
        Question.Choice(
            id = "1",
            text = "What is the most common way for you to use TMC?",
            options = listOf(Answer.Text("1", "Professional"), Answer.Text("2", "Personal")),
            isSkippable = true,
            isSingleChoice = true
        ),
        Question.Dependent(
            id = "2",
            activeQuestion = null,
            selectQuestion = { if ((it.last() as Question.Choice).selectedAnswers[0])  0 else 1},
            questions = listOf(
                Question.Choice("3", "What is your profession?", listOf(Answer.Text("3", "Carpentry"),
                    Answer.Text("4", "Cabinetry"),
                    Answer.Text("5", "Flooring"),
                    Answer.MutableText("6", "Other:", characterLimit = 100, maxLines = 4)), isSkippable = true, isSingleChoice = true),
                Question.Choice("4", "In what way do you use TMC personally", listOf(Answer.Text("7", "Home Improvement"),
                    Answer.MutableText("8", "Hobby:", characterLimit = 100, maxLines = 4),
                    Answer.MutableText("9", "Other:", characterLimit = 100, maxLines = 4)), isSkippable = true, isSingleChoice = true),
            )
        ),
        Question.Dependent(
            id = "5", activeQuestion = null, selectQuestion = { if ((it.first() as Question.Choice).selectedAnswers[0])  0 else 1},
            questions = listOf(
                Question.Value("6", "What feature would most improve your experience while using TMC as a professional?",
                    Answer.MutableText("10", ""), false
                ),
                Question.Value("7", "What feature would most improve your experience while using TMC?",
                    Answer.MutableText("11", ""), false
                )
            )
        )
    ),
    false
)

/**
 * Unlike usageSurvey, this is a val built once, so every read returns the same instance. Question
 * 7 picks its nested question from the first selected answer of the last question in its list, and
 * caps the index at 2 because there are only three nested questions. For example, selecting
 * "Second Answer" gives index 1 and shows the sliding-number question. Selecting "Sixth Answer" at
 * position 4 is capped to 2 and shows "Third answer selected".
 */
val exampleSurvey = Survey(
    id = "2",
    title = "Example Survey",
    finishText = "Thanks for taking this survey",
    questions = listOf(
        Question.Choice(
            id = "1",
            text = "First question, single choice?",
            listOf(
                Answer.Text("1", "First Answer"),
                Answer.MutableText("2", "Second Answer:"),
                Answer.SlidingNumber("3", 5, 0..15, 5)
            ),
            isSkippable = true,
            isSingleChoice = true
        ),
        Question.Choice(
            id = "2",
            text = "Second question, multiple choice",
            listOf(Answer.Text("4", "A"), Answer.Text("5", "B"), Answer.Text("6", "C")),
            isSkippable = false,
            isSingleChoice = false
        ),
        Question.Value(
            id = "3",
            text = "Third question, value question with text answer",
            option = Answer.Text("7", ""),
            false
        ),
        Question.Value(
            id = "4",
            text = "Fourth question, value question with mutable text answer",
            option = Answer.MutableText("8", "Mutable Text Answer"),
            false
        ),
        Question.Value(
            id = "5",
            text = "Fifth question, value question with sliding number answer",
            option = Answer.SlidingNumber("9", 1, 0..100, 20),
            false
        ),
        Question.Choice(
            id = "6",
            text = "Sixth question, used as a dependency for seventh question",
            options = listOf(
                Answer.Text("10", "First Answer"),
                Answer.Text("11", "Second Answer"),
                Answer.Text("12", "Third Answer"),
                Answer.Text("13", "Fifth Answer"),
                Answer.Text("14", "Sixth Answer"),
                Answer.Text("15", "Seventh Answer"),
                Answer.Text("16", "Eighth Answer"),
                Answer.Text("17", "Ninth Answer"),
                Answer.Text("18", "Tenth Answer")
            ),
            isSkippable = true,
            isSingleChoice = true
        ),
        Question.Dependent(
            id = "7",
            activeQuestion = null,
            questions = listOf(
                Question.Value(
                    id = "8",
                    text = "First answer selected",
                    option = Answer.Text("19", ""),
                    false
                ),
                Question.Value(
                    id = "9",
                    text = "Second answer selected",
                    option = Answer.SlidingNumber("20", 1, 0..100, 20),
                    false
                ),
                Question.Value(
                    id = "10",
                    text = "Third answer selected",
                    option = Answer.MutableText("21", "Mutable Text Answer"),
                    false
                )
            ),
            selectQuestion = { previousQuestions ->
                // First selected answer of the previous question, capped at the last dependent question
                val question = (previousQuestions.last() as Question.Choice)
                val index = question.selectedAnswers.indexOfFirst { it }
                index.coerceAtMost(2)
            }
        )
    ),
    false
)
