/*
 * Wraps HistoryPreferenceDataSource's blocking calls as suspend functions; the work runs
 * synchronously on the caller's thread and the continuation resumes at once.
 */
package app.history

import kotlinx.coroutines.suspendCancellableCoroutine
import ro.lorrivik.scoala.models.LastExam
import kotlin.coroutines.resume

class HistoryRepository(private val chestionarHistoryPreferenceDataSource: HistoryPreferenceDataSource) {
    suspend fun saveExam(exam: LastExam) {
        // If already cancelled, the save is skipped and, with no resume, the call ends with
        // CancellationException.
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!continuation.isCancelled) {
                chestionarHistoryPreferenceDataSource.saveExam(exam)
                continuation.resume(Unit)
            }
        }
    }

    suspend fun loadExams(): List<LastExam>? = suspendCancellableCoroutine { continuation ->
        if (!continuation.isCancelled) {
            continuation.resume(chestionarHistoryPreferenceDataSource.loadExams())
        }
    }
}
