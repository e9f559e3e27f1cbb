/*
 * Shows and resets a student's stored statistics: question and exam counters read from
 * AppPreferences, plus a summary of the last saved exam. onCreate binds the reset and last-exam
 * buttons, sets up the toolbar and calls refreshStats, which fills all three sections. Each reset
 * writes zeros to a pair of counters and redraws only its own section. The last exam is parsed
 * from a stored string and then kept in lastExam.
 */
package ro.lorrivik.scoala.stats

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import json.JsonBuilder
import app.binding.ActivityStatsBinding
import app.core.AppUtils
import app.exam.di.ExamViewModel
import prefs.AppPreferences
import extensions.bindClick
import base.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.lastexam.LastExamActivity
import ro.lorrivik.scoala.models.LastExam

class StatsActivity : BaseActivity<ActivityStatsBinding, ExamViewModel>() {
    /**
     * Cache filled by loadLastExam; once set, it is returned without reparsing, even if the stored
     * string changes later.
     */
    private var lastExam: LastExam? = null
    private val statsViewModel: ExamViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    private val toolbar: Toolbar get() = binding.toolbarLayout.toolbar
    override val viewModel get() = statsViewModel

    private val resetQuestionsListener = View.OnClickListener {
        resetQuestionStats(it)
    }

    private val resetExamsListener = View.OnClickListener {
        resetExamStats(it)
    }

    private val showLastExamListener = View.OnClickListener {
        openLastExam(it)
    }

    companion object {
        val TAG: String = StatsActivity::class.java.simpleName
    }

    override fun createBinding() = ActivityStatsBinding.inflate(layoutInflater)

    private fun openLastExam(v: View?) {
        // loadLastExam serves only as a check that a non-blank exam exists; the raw stored string,
        // not the parsed object, is what goes to LastExamActivity.
        if (loadLastExam() != null) {
            val data = AppPreferences.getInstance().getString("1nFdnSv3n2iLI19kvMKx", null)
            if (data != null) {
                startActivity(LastExamActivity.Launcher.newIntent(this, data))
            }
        }
    }

    // Resets student's exam success stats.
    private fun resetExamStats(v: View?) {
        // Zeroes the success and failure counters that updateExamStats reads, so the section then
        // shows zero exams.
        AppPreferences.getInstance().putInt("4W7sLxQPtXflv1PWWKli", 0)
        AppPreferences.getInstance().putInt("kKXyosBmJg6fwbFwvPE3", 0)

        // Update UI
        updateExamStats()
    }

    // Resets student's questions stats.
    private fun resetQuestionStats(v: View?) {
        // Zeroes the correct and wrong counters read by updateQuestionStats.
        AppPreferences.getInstance().putInt("4MyF91hiuFpxJ1PCDLyf", 0)
        AppPreferences.getInstance().putInt("NauyL9TvvDNMRQLlf9SR", 0)

        // Update UI
        updateQuestionStats()
    }

    private fun bindButtons() {
        binding.btnResetQuestionsStats.bindClick(resetQuestionsListener)
        binding.btnResetExamsStats.bindClick(resetExamsListener)
        binding.btnShowLastExam.bindClick(showLastExamListener)
    }

    private fun loadLastExam(): LastExam? {
        val data = AppPreferences.getInstance().getString("1nFdnSv3n2iLI19kvMKx", null)

        // Blank or missing data returns null before the cache is consulted, so a cached exam is
        // hidden once the stored string is cleared.
        if (data.isNullOrBlank()) {
            return null
        }

        return lastExam ?: LastExam.deserialize(data).let {
            lastExam = it
            lastExam
        }
    }

    // Updates Exams stats.
    private fun updateExamStats() {
        val successExams = AppPreferences.getInstance().getInt("4W7sLxQPtXflv1PWWKli", 0)
        val failedExams = AppPreferences.getInstance().getInt("kKXyosBmJg6fwbFwvPE3", 0)
        val totalExams = successExams + failedExams

        if (totalExams > 0) {
            // Integer division truncates: 2 successes and 1 failure give 200 / 3 = 66. The clamp
            // below keeps the value within 0 to 100 if the counts are negative.
            val ratio = successExams * 100 / totalExams
            val sanitized = when {
                ratio < 0 -> 0
                ratio > 100 -> 100
                else -> ratio
            }

            binding.tvSuccessRatio.text = "%d%%".format(sanitized)
            binding.statsExamsSuccessRatio.setCorrectPercent(sanitized)
        } else {
            // With no exams, the ring is set to 100 while the text reads 0 %.
            binding.statsExamsSuccessRatio.setCorrectPercent(100)
            binding.tvSuccessRatio.text = "0 %"
        }

        binding.tvTotalExams.text = totalExams.toString()
        binding.tvSucceedExams.text = successExams.toString()
        binding.tvExamsFailed.text = failedExams.toString()

        // Tracking
        if (totalExams > 0) {
            // Only sent when at least one exam exists, so fresh or just-reset counters produce no
            // event.
            analytics.track(
                "ReportsDetails",
                JsonBuilder.build(
                    this,
                    "success" to successExams,
                    "failed" to failedExams
                )
            )
        }
    }

    // Updates LastExam data.
    private fun updateLastExamView() {
        val lastExam = loadLastExam()

        // Without a saved exam, every field falls back to zero or 00:00.
        val correctAnswers = lastExam?.correctAnswersCount ?: 0
        val wrongAnswers = lastExam?.wrongAnswersCount ?: 0
        val questionsLeft = lastExam?.questionsLeft ?: 0
        val timeLeft = lastExam?.timeLeft ?: "00:00"

        binding.tvCorrectAnswerCount.text = "$correctAnswers"
        binding.tvWrongAnswerCount.text = "$wrongAnswers"
        binding.tvQuestionsLeft.text = "$questionsLeft"
        binding.tvTimeLeft.text = timeLeft
    }

    /**
     * Update questions stats.
     */
    private fun updateQuestionStats() {
        val totalCorrect = AppPreferences.getInstance().getInt("4MyF91hiuFpxJ1PCDLyf", 0)
        val totalWrong = AppPreferences.getInstance().getInt("NauyL9TvvDNMRQLlf9SR", 0)
        val total = totalCorrect + totalWrong

        if (total > 0) {
            // Same truncation and clamp as the exam stats: 7 correct out of 9 in total gives 700 /
            // 9 = 77.
            val ratio = (totalCorrect * 100 / total).let {
                when {
                    it < 0 -> 0
                    it > 100 -> 100
                    else -> it
                }
            }

            binding.tvQuestionsRatio.text = "%d%%".format(ratio)
            binding.statsQuestionsRatio.setCorrectPercent(ratio)
        } else {
            // Empty totals show a full ring beside 0 %, matching the exam section.
            binding.statsQuestionsRatio.setCorrectPercent(100)
            binding.tvQuestionsRatio.text = "0 %"
        }

        binding.tvCorrectQuestionCount.text = totalCorrect.toString()
        binding.tvWrongQuestionsCount.text = totalWrong.toString()
        binding.tvTotalChestions.text = total.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindButtons()
        setupToolbar(toolbar)
        setToolbarTitleRes(R.string.txt_reports)
        refreshStats()
        analytics.track("Reports")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super has written its state, so clearBundle acts on what the framework
        // saved into outState.
        AppUtils.clearBundle(outState)
    }

    private fun refreshStats() {
        updateLastExamView()
        updateExamStats()
        updateQuestionStats()
    }
}
