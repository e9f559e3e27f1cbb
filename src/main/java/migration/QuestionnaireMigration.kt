/*
 * Fills stored questionnaire JSON with explanations and article references taken from in-memory
 * Chestionar lists, then runs the AsyncMigrator. migrate reads the JSON under a fixed
 * AppPreferences key. storeQuestionnaires walks each chapter's "chestionars" array, matches every
 * entry to a Chestionar by category and id, and writes the whole array back under the same key.
 * Enrichment runs before migrator.migrate(), and any exception is reported and sets the stored
 * value to null.
 */
package migration

import app.core.AppUtils
import app.data.Category
import ro.lorrivik.scoala.models.Chestionar
import app.json.forEachObject
import prefs.AppPreferences
import java.util.EnumMap
import org.json.JSONArray
import org.json.JSONObject

class QuestionnaireMigration(
    private val migrator: AsyncMigrator,
) {

    /**
     * A null stored value skips enrichment but still calls migrator.migrate(), whereas an empty
     * string returns before migrator.migrate() runs.
     */
    fun migrate(chestionarMap: EnumMap<Category, List<Chestionar>>) {

        val array = AppPreferences
            .getInstance()
            .getString("W1i5MbtNGxBgKJ6mFT4p", null)

        if (array != null) {
            if (array.isEmpty()) {
                return
            }
            storeQuestionnaires(array, chestionarMap)
        }

        migrator.migrate()

    }

    private fun storeQuestionnaires(
        array: String,
        chestionarMap: EnumMap<Category, List<Chestionar>>
    ) {

        try {
            val chestionarArr = JSONArray(array)

            // An empty array such as "[]" returns without rewriting the preference, and migrate
            // then goes on to call migrator.migrate().
            if (chestionarArr.length() == 0) {
                return
            }

            for (chapterIndex in 0 until chestionarArr.length()) {
                chestionarArr.getJSONObject(chapterIndex).getJSONArray("chestionars").forEachObject(
                    callback = arrCallback@{ questionnaireJson ->

                        val questionnaireId = questionnaireJson.getLong("id")
                        val categoryText = questionnaireJson.getString("category")
                        // valueOf throws for a name that is not a Category constant, and the catch
                        // below turns that into clearing the whole stored value.
                        val category = Category.valueOf(categoryText)

                        // Entries whose category has no list, or whose id matches no Chestionar,
                        // are left unchanged.
                        val chestionars = chestionarMap[category] ?: return@arrCallback

                        val chestionar = chestionars.firstOrNull {
                            it.id == questionnaireId
                        } ?: return@arrCallback

                        val explanation = chestionar.explanation

                        // The explanation is written before references are checked, so an entry
                        // keeps a non-empty explanation even when it has no references.
                        if (explanation != null && explanation.length > 0) {
                            questionnaireJson.put("explanation", explanation)
                        }

                        val references = chestionar.articleReferences
                            ?: return@arrCallback

                        val referenceArr = JSONArray()

                        for (reference in references) {

                            val referenceJson = JSONObject()

                            referenceJson.put(
                                "chestionarId",
                                reference.chestionarId
                            )

                            referenceJson.put(
                                "legislation",
                                reference.legislation
                            )

                            referenceJson.put(
                                "articleCategoryId",
                                reference.articleCategoryId
                            )

                            referenceJson.put(
                                "articleId",
                                reference.articleId
                            )

                            referenceJson.put(
                                "text",
                                reference.text
                            )

                            referenceArr.put(referenceJson)

                        }

                        // For example, two references give a two-element "articleReferences"
                        // array, while an empty list adds no key at all.
                        if (referenceArr.length() == 0) {
                            return@arrCallback
                        }

                        questionnaireJson.put("articleReferences", referenceArr)

                    }
                )
            }

            // The value is written only once every chapter has been processed without an
            // exception.
            AppPreferences
                .getInstance()
                .putString("W1i5MbtNGxBgKJ6mFT4p", chestionarArr.toString())
        } catch (ex: Exception) {
            AppUtils.reportThrowable("CoreMigration28", ex)
            AppPreferences.getInstance().putString("W1i5MbtNGxBgKJ6mFT4p", null)
        }

    }

    companion object

}
