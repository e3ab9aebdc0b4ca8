package com.evtabex.abenity.base

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class AbsActivity<B : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned only in the two-argument onCreate below; reading it before then throws.
     */
    protected lateinit var binding : B

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        binding = createBinding()
    }

    abstract fun createBinding() : B
}
