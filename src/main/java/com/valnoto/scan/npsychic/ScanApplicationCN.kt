package com.valnoto.scan.npsychic

import android.app.Application

import com.blankj.utilcode.util.Utils

import com.valnoto.scan.npsychic.adapter.ActivityLifecycleCallbacksAdapterSR
import com.valnoto.scan.npsychic.repository.FeedbackRepositorySR
import com.valnoto.scan.npsychic.repository.InstallAppRepositorySR
import com.valnoto.scan.npsychic.repository.MainRepositorySR
import com.valnoto.scan.npsychic.repository.SplashRepositorySR
import com.valnoto.scan.npsychic.repository.datasource.RemoteDataSourceSR
import com.valnoto.scan.npsychic.util.ActivityUtil
import com.valnoto.scan.npsychic.vm.FeedbackViewModelSR
import com.valnoto.scan.npsychic.vm.InstallAppViewModelSR
import com.valnoto.scan.npsychic.vm.MainViewModelSR
import com.valnoto.scan.npsychic.vm.SplashViewModelSR

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Starts Koin with the data source, repositories and view models, and lets ActivityUtil track every
 * activity.
 */
class ScanApplicationCN : Application() {

    private val appModule = module {
        single { RemoteDataSourceSR() }
        single { MainRepositorySR(get()) }
        single { FeedbackRepositorySR(get()) }
        single { SplashRepositorySR(get()) }
        single { InstallAppRepositorySR(get()) }
        viewModel { MainViewModelSR(get()) }
        viewModel { FeedbackViewModelSR(get()) }
        viewModel { SplashViewModelSR(get()) }
        viewModel { InstallAppViewModelSR(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // AndroidUtilCode's own start-up provider is not in this manifest: initialise it here, on the main thread
        Utils.init(this)
        // A process hosts one Koin at a time: a previous one (another Application instance) is
        // stopped first.
        stopKoin()
        startKoin {
            androidContext(this@ScanApplicationCN)
            modules(appModule)
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksAdapterSR(
            onActivityCreated = { activity, _ -> ActivityUtil.getInstance().addActivity(activity) },
            onActivityDestroyed = { ActivityUtil.getInstance().removeActivity(it) }
        ))
    }

    companion object {
        lateinit var instance: ScanApplicationCN
            private set
    }
}
