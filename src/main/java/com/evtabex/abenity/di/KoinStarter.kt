/*
 * Starts Koin by calling its startKoin with one block that sets ERROR-level Android logging, uses
 * the given application as context and lists five modules from AppModules.
 */
package com.evtabex.abenity.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.module

object KoinStarter {
    /**
     * Koin allows one start per process, so calling this a second time throws.
     */
    fun startKoin(application: Application) {
        org.koin.core.context.startKoin {
            module {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(
                    listOf(
                        AppModules.viewModelModule,
                        AppModules.dataModule,
                        AppModules.domainModule,
                        AppModules.networkModule,
                        AppModules.imageLoaderModule
                    )
                )
            }
        }
    }
}
