/*
 * All counts start at zero. ChestionarViewModel.finishExam takes the unanswered count as
 * answerSize minus answered, for example 26 − 20 = 6.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep

/**
 * The running score of one exam: answers given, correct and wrong so far, the number of questions
 * and the time left as shown in the footer.
 */
@Keep
class AnswerStatus {
    var answered: Int = 0
    var correct: Int = 0
    var wrong: Int = 0
    var answerSize: Int = 0
    var timeLeft: String = ""
}
