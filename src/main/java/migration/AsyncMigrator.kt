/*
 * All three methods have empty bodies, so they may be called in any order, or more than once, with
 * no effect; the Application passed in is kept in a private field.
 */
package migration

import android.app.Application

/**
 * The end of the questionnaire migrations. migration.QuestionnaireMigration calls migrate() after
 * copying explanations into the stored exams; app.consent.QuestionnaireMigration reports its outcome
 * through onSuccess() or onFailure(). The tree holds no further step, so each of these ends the
 * chain.
 */
class AsyncMigrator(private val application: Application) {

    fun migrate() {
    }

    fun onSuccess() {
    }

    fun onFailure() {
    }
}
