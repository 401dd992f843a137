package com.VelneTra.tapemeasurecalculator.survey

/**
 * loadSurvey matches this id, not the "1" stored inside the survey itself.
 */
const val USAGE_SURVEY_ID = "UsageSurveyId"

/**
 * A getter, so each read builds a new survey with no answers selected.
 */
val usageSurvey get() = Survey(
    id = "1",
    name = "TMC Usage Survey",
    description = "Thank you for taking the time to provide feedback and help improve TMC!",
    questions = listOf(
        Question.Choice(
            id = "1",
            questionText = "What is the most common way for you to use TMC?",
            answers = listOf(Answer.Text("1", "Professional"), Answer.Text("2", "Personal")),
            true,
            multipleChoice = false
        ),
        Question.Dependent(
            id = "2",
            questionText = null,
            skipWhen = { if ((it.last() as Question.Choice).selectedAnswers[0])  0 else 1},
            questions = listOf(
                Question.Choice("3", "What is your profession?", listOf(Answer.Text("3", "Carpentry"),
                    Answer.Text("4", "Cabinetry"),
                    Answer.Text("5", "Flooring"),
                    Answer.MutableText("6", "Other:", maxLength = 100, maxLines = 4)), true, multipleChoice = false),
                Question.Choice("4", "In what way do you use TMC personally", listOf(Answer.Text("7", "Home Improvement"),
                    Answer.MutableText("8", "Hobby:", maxLength = 100, maxLines = 4),
                    Answer.MutableText("9", "Other:", maxLength = 100, maxLines = 4)), true, multipleChoice = false),
            )
        ),
        Question.Dependent(
            id = "5", questionText = null, skipWhen = { if ((it.first() as Question.Choice).selectedAnswers[0])  0 else 1},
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
 * Built once, unlike usageSurvey, so every reader shares one instance. It shows each question and
 * answer type in use.
 */
val exampleSurvey = Survey(
    id = "2",
    name = "Example Survey",
    description = "Thanks for taking this survey",
    questions = listOf(
        Question.Choice(
            id = "1",
            questionText = "First question, single choice?",
            listOf(
                Answer.Text("1", "First Answer"),
                Answer.MutableText("2", "Second Answer:"),
                Answer.SlidingNumber("3", 5, 0..15, 5)
            ),
            true,
            multipleChoice = false
        ),
        Question.Choice(
            id = "2",
            questionText = "Second question, multiple choice",
            listOf(Answer.Text("4", "A"), Answer.Text("5", "B"), Answer.Text("6", "C")),
            false,
            multipleChoice = true
        ),
        Question.Value(
            id = "3",
            questionText = "Third question, value question with text answer",
            value = Answer.Text("7", ""),
            false
        ),
        Question.Value(
            id = "4",
            questionText = "Fourth question, value question with mutable text answer",
            value = Answer.MutableText("8", "Mutable Text Answer"),
            false
        ),
        Question.Value(
            id = "5",
            questionText = "Fifth question, value question with sliding number answer",
            value = Answer.SlidingNumber("9", 1, 0..100, 20),
            false
        ),
        Question.Choice(
            id = "6",
            questionText = "Sixth question, used as a dependency for seventh question",
            answers = listOf(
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
            true,
            multipleChoice = false
        ),
        Question.Dependent(
            id = "7",
            questionText = null,
            questions = listOf(
                Question.Value(
                    id = "8",
                    questionText = "First answer selected",
                    value = Answer.Text("19", ""),
                    false
                ),
                Question.Value(
                    id = "9",
                    questionText = "Second answer selected",
                    value = Answer.SlidingNumber("20", 1, 0..100, 20),
                    false
                ),
                Question.Value(
                    id = "10",
                    questionText = "Third answer selected",
                    value = Answer.MutableText("21", "Mutable Text Answer"),
                    false
                )
            ),
            skipWhen = { previousQuestions ->
                // First selected answer of the previous question, capped at the last dependent question
                val question = (previousQuestions.last() as Question.Choice)
                val index = question.selectedAnswers.indexOfFirst { it }
                index.coerceAtMost(2)
            }
        )
    ),
    false
)
