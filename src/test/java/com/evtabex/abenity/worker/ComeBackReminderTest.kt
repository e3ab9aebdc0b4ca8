/*
 * Follows the come-back reminder through WorkManager and Robolectric's job scheduler. After
 * sign-in and the main screen, the unique work must be pending as a job about fourteen days out.
 * Running it must post notification 100 and enqueue a fresh request, and dismissing the
 * notification must replace the pending work again. Tapping it must open the main activity on the
 * Popular screen.
 */
package com.evtabex.abenity.worker

import android.app.NotificationManager
import android.app.job.JobScheduler
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.popular.PopularFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ComeBackReminderTest : AppTest() {

    @Test
    fun theReminderIsScheduledPostedOpensPopularAndDismissingReschedules() {
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance(app)
        signIn()
        startMain()

        // Scheduled as the system's job scheduler will run it: fourteen days from now.
        waitUntil("the schedule") { scheduledWork() != null }
        val scheduled = scheduledWork()!!
        val jobs = app.getSystemService(JobScheduler::class.java)
        // The job is matched to the work by the work spec id that WorkManager stores in the job's
        // extras.
        waitUntil("the job") { jobs.allPendingJobs.any { it.extras.getString("EXTRA_WORK_SPEC_ID") == scheduled } }
        val job = jobs.allPendingJobs.single { it.extras.getString("EXTRA_WORK_SPEC_ID") == scheduled }
        // The one-minute delta covers the time between enqueueing and this check: 14 days is
        // 1,209,600,000 ms, and any latency within 60,000 ms of that passes.
        assertEquals(TimeUnit.DAYS.toMillis(14).toDouble(), job.minLatencyMillis.toDouble(), 60_000.0)

        // What the system's job service does when the delay has passed.
        workManager.startWork(scheduled)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("the reminder") { notifications.getNotification(100) != null }
        val reminder = notifications.getNotification(100)
        // A different id shows that the finished request was followed by a freshly enqueued one.
        waitUntil("the next reminder") { scheduledWork().let { it != null && it != scheduled } }
        val next = scheduledWork()

        reminder.deleteIntent.send()
        waitUntil("the reschedule") { scheduledWork().let { it != null && it != next } }

        reminder.contentIntent.send()
        // Builds the main activity from the intent the tap started, as the system would.
        Robolectric.buildActivity(MainActivity_::class.java, nextStarted()).setup()
        waitUntil("Popular") { Router.getInstance().currentFragment is PopularFragment }
    }

    /** The id of the come-back work that waits to run. */
    private fun scheduledWork(): String? = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("COME_BACK_WORKER_TAG").get()
        .singleOrNull { it.state == WorkInfo.State.ENQUEUED }?.id?.toString()
}
