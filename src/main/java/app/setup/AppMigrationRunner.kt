/*
 * Runs one-time upgrade steps chosen by the app version stored in preferences, then records 61 as
 * the current version. A stored value of 0, meaning nothing was saved, skips every step. Only
 * versions below 61 reach runMigrations, where each step runs in a fixed order when the old
 * version is below that step's threshold.
 */
package app.setup

import app.analytics.AnalyticsTracker
import android.app.Application
import app.consent.ConsentPreferences
import app.consent.ConsentTracker
import app.consent.QuestionnaireMigration
import app.data.Category
import migration.AsyncMigrator
import privacy.ConsentConnector
import ro.lorrivik.scoala.favorite.FavoritesStore
import prefs.AppPreferences

class AppMigrationRunner(
  val application: Application,
  val analytics: AnalyticsTracker,
  val asyncMigration: AsyncMigrator,
  val consentConnector: ConsentConnector
) {
  companion object

  fun runConsentMigration(appVersionCode: Int) {
    val consentTracker = ConsentTracker(application, analytics, consentConnector)
    consentTracker.acceptPersonalized(appVersionCode)
  }

  fun runAsyncMigration() {
    val migrator = QuestionnaireMigration(asyncMigration)
    migrator.migrateQuestionnaires()
  }

  fun runStorageMigration() {
    ConsentPreferences(application).clearConsent()
  }

  fun migrateFavorites() {
    FavoritesStore.getInstance().removeFavoriteId(1184L, Category.B)
  }

  fun runMigrations(versionCode: Int) {
    // This key is cleared on every migration pass, before any version check.
    AppPreferences.getInstance().putString("1nFdnSv3n2iLI19kvMKx", null)
    if (versionCode < 7) {
      migrateFavorites()
    }
    if (versionCode < 23) {
      runConsentMigration(versionCode)
    }
    if (versionCode < 34) {
      runAsyncMigration()
    }
    // Example: a stored version of 30 runs the async and storage steps but not the favorites or
    // consent steps.
    if (versionCode < 51) {
      runStorageMigration()
    }
  }

  fun migrate() {
    val versionCode = AppPreferences.getInstance().getInt("MVY8n1B8yzaD2aMORK3s", 0)
    if (versionCode != 0 && versionCode < 61) {
      runMigrations(versionCode)
    }
    // This is written even when no step ran, so later launches with this build skip runMigrations.
    AppPreferences.getInstance().putInt("MVY8n1B8yzaD2aMORK3s", 61)
  }
}
