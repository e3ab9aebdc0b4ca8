/*
 * setup() takes BoundActivity through create, start and resume as the system would, and the test
 * then reads binding.root through the subclass.
 */
package com.evtabex.abenity.base

import android.view.View
import androidx.viewbinding.ViewBinding
import com.evtabex.abenity.testing.AppTest
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The view-binding base activity: a subclass has its binding once the system has created it. */
@RunWith(RobolectricTestRunner::class)
class AbsActivityTest : AppTest() {

    class BoundActivity : AbsActivity<ViewBinding>() {
        /**
         * ViewBinding has the single method getRoot, so this lambda makes a binding whose root is
         * a new plain View.
         */
        override fun createBinding() = ViewBinding { View(this) }
        val root: View get() = binding.root
    }

    @Test
    fun aSubclassStartedAsTheSystemStartsItHasItsBinding() {
        val activity = Robolectric.buildActivity(BoundActivity::class.java).setup().get()
        assertNotNull(activity.root)
    }
}
