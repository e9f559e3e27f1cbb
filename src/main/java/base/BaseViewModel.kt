/*
 * Base view model that holds single-event streams for starting activities, showing toasts and
 * finishing with a result. It runs coroutines on the main thread under a supervisor job. Each
 * instance registers with the event bus when it is built. In onCleared it unregisters and cancels
 * the jobs added through addJob. The no-argument constructor creates fresh streams and an empty
 * job list.
 */
package base

import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import app.core.IntentBuilder
import app.di3.SingleLiveEvent
import app.util.EventBusHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import model.ActivityResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ro.lorrivik.scoala.core.App
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : AndroidViewModel, CoroutineScope {
    /**
     * SupervisorJob stops one failed child from cancelling its siblings; onCleared cancels only
     * the jobs passed to addJob, so a launch that should stop with this view model must be added
     * there.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    constructor() : this(
        SingleLiveEvent<IntentBuilder>(),
        SingleLiveEvent<Int?>(),
        SingleLiveEvent<ActivityResult?>(),
        java.util.ArrayList<Job>()
    )

    /**
     * Registers with the event bus here, so each instance stays subscribed until onCleared runs.
     */
    constructor(
        startActivityLiveData: SingleLiveEvent<IntentBuilder>,
        showToastMessageLiveData: SingleLiveEvent<Int?>,
        destroyActivity: SingleLiveEvent<ActivityResult?>,
        coroutineJobs: MutableList<Job>
    ) : super(App.instance) {
        this.startActivityLiveData = startActivityLiveData
        this.showToastLiveData = showToastMessageLiveData
        this.destroyActivityLiveData = destroyActivity
        this.coroutineJobs = coroutineJobs
        EventBusHelper.register(this)
    }

    val startActivityLiveData: SingleLiveEvent<IntentBuilder>

    val showToastLiveData: SingleLiveEvent<Int?>
    val destroyActivityLiveData: SingleLiveEvent<ActivityResult?>

    private val coroutineJobs: MutableList<Job>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NoEvent) {
        //left empty
    }

    public override fun onCleared() {
        super.onCleared()
        for (job in coroutineJobs) {
            job.cancel()
        }
        EventBusHelper.unregister(this)
    }

    fun addJob(job: Job) {
        coroutineJobs.add(job)
    }

    /**
     * A null bundle still finishes the activity, just without a result.
     */
    fun finishWithResult(bundle: Bundle?) {
        destroyActivityLiveData.setValue(ActivityResult(bundle))
    }

    fun showToast(message: Int) {
        this.showToastLiveData.value = message
    }

    fun startActivity(builder: IntentBuilder) {
        this.startActivityLiveData.value = builder
    }

    /**
     * Never posted: onEvent takes it only so that EventBus accepts the registration.
     */
    class NoEvent private constructor()

    companion object {
        val TAG: String = BaseViewModel::class.java.simpleName
    }
}
