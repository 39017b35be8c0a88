package com.zaltavia.module_mine.data

/** One quiz question of the asset answer-data.json: its title and its answers, one of them correct. */
data class AnswerData(val title: String, val answer: List<Answer>) {
    /**
     * One answer option; isCorrect is true only for the right one.
     */
    data class Answer(val content: String, val isCorrect: Boolean)
}
