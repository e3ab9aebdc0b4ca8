/*
 * Base activity that builds its view binding during onCreate by calling the subclass's
 * createBinding.
 */
package com.evtabex.abenity.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class AbsActivity<B : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate below; reading it before then throws.
     */
    protected lateinit var binding : B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
    }

    /**
     * The base never passes the binding to setContentView.
     */
    abstract fun createBinding() : B
}
