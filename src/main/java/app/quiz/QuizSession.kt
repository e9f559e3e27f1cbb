/*
 * Picks count random questions from one category's list on a background thread and reports copies
 * of them to the listener, skipping questions handed out in earlier sessions. startLoading creates
 * a BackgroundWorker whose callback forwards to the current listener, so results arrive only while
 * a listener is set; reset clears it and cancels the run. Used indices live in
 * App.instance.questionIndexes and are shared by all sessions.
 */
package app.quiz

import app.core.AppUtils
import app.core.ClickCallback
import prefs.AppPreferences
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Chestionar

/**
 * the implementation assumes that the order of chestionars list is not going to be mutated!
 */
class QuizSession(
    private val delayMs: Long,
    private val count: Int,
    private val chestionars: List<Chestionar>,
) {

    /**
     * chestionars[0] throws on an empty list, so a session needs at least one question; the first
     * item's category stands for the whole list.
     */
    private val category = chestionars[0].category
    private val randomize = AppPreferences.getInstance().getBoolean("nl1G6Bo8rG5KYPZYRBP9", false)

    var task: BackgroundWorker<List<Chestionar>>? = null

    private var listener: ClickCallback<List<Chestionar>>? = null

    @Synchronized
    fun setListener(listener: ClickCallback<List<Chestionar>>?) {
        this.listener = listener
    }

    fun reset() {
        listener = null
        task?.dispose()
    }

    fun startLoading() {
        task = BackgroundWorker<List<Chestionar>>().also { bw ->
            bw.resultCallback = object : ClickCallback<List<Chestionar>>() {
                override fun onSuccess(data: List<Chestionar>) {
                    listener?.onSuccess(data)
                }

                override fun onError(throwable: Throwable) {
                    listener?.onError(throwable)
                }
            }
            bw.start { buildQuestions() }
        }
    }

    private fun buildQuestions(): List<Chestionar> {
        if (delayMs != 0L) {
            try {
                Thread.sleep(delayMs)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        if (needsReload())
            App.instance.questionIndexes.clear()

        // pick distinct indices that were not used in previous sessions
        val rand = mutableListOf<Int>()
        while (rand.size != count) {
            val index = AppUtils.randomInt(0, chestionars.size - 1)
            // An index is free when the lookup returns the default -1; marking it with 1 blocks it
            // in this and later sessions until needsReload clears the table.
            if (App.instance.questionIndexes.get(index, -1) == -1) {
                App.instance.questionIndexes.put(index, 1)
                rand.add(index)
            }
        }

        val result = rand.map {
            chestionars[it].copy().apply {
                if (randomize)
                    this.randomizeAnswers()
            }
        }

        App.instance.apply {
            // Stored after picking, so the next session's needsReload compares against this
            // category.
            lastQuizCategory = category
        }
        return result
    }

    // the used indices are reset when the category changed or three quarters of the questions were used
    private fun needsReload(): Boolean {
        // No stored category means no earlier session, so nothing is cleared.
        val categ = App.instance.lastQuizCategory ?: return false
        if (categ != category) return true
        // With 40 questions, 40 - 40 / 4 = 30, so the used indices are cleared once 30 or more are
        // marked.
        return chestionars.size - chestionars.size /4 <= App.instance.questionIndexes.size()
    }
}
