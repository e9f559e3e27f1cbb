/*
 * Rewrites the stored JSON array of banks in place. Each questionnaire's category is upper-cased,
 * and each answer's "answer" field is renamed to "text". The result is written back under the same
 * key and the migrator is told of success. On any exception the error is reported, the stored
 * value is cleared, and the migrator is told of failure.
 */
package app.consent

import app.core.AppUtils
import app.json.forEachObject
import app.json.optStringOrNull
import migration.AsyncMigrator
import org.json.JSONArray
import prefs.AppPreferences

class QuestionnaireMigration(private val asyncMigration: AsyncMigrator) {

    fun migrateQuestionnaires() {
        try {
            val json = AppPreferences.getInstance().getString("W1i5MbtNGxBgKJ6mFT4p", null)
            // An absent or empty string returns without calling onSuccess or onFailure.
            if (json.isNullOrEmpty()) return

            val array = JSONArray(json)
            if (array.length() == 0) return

            for (index in 0 until array.length()) {
                val bank = array.getJSONObject(index)
                // A missing "chestionars", "category" or "answers" makes the getter throw, which
                // sends control to the catch block.
                val chestionars = bank.getJSONArray("chestionars")
                chestionars.forEachObject { questionnaire ->
                    questionnaire.put("category", questionnaire.getString("category").uppercase())

                    val answers = questionnaire.getJSONArray("answers")
                    answers.forEachObject { answer ->
                        val oldAnswer = answer.optStringOrNull("answer")
                        // Null or empty answers are left under "answer" and are not renamed.
                        if (!oldAnswer.isNullOrEmpty()) {
                            answer.put("text", oldAnswer)
                            answer.remove("answer")
                        }
                    }
                }
            }

            AppPreferences.getInstance().putString("W1i5MbtNGxBgKJ6mFT4p", array.toString())
            asyncMigration.onSuccess()
        } catch (e: Exception) {
            AppUtils.reportThrowable("CoreMigration28", e)
            // Clearing drops every bank, not only the one that failed.
            AppPreferences.getInstance().putString("W1i5MbtNGxBgKJ6mFT4p", null)
            asyncMigration.onFailure()
        }
    }

    companion object

}
