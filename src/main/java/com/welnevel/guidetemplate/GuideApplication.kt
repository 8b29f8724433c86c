/*
 * Turns on multidex before anything else loads, then initializes Config and gives the application
 * instance to AppsgeyserSDK when the process starts.
 */
package com.welnevel.guidetemplate

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.guidetemplate.config.Config

class GuideApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Config.init(this)
        AppsgeyserSDK.setApplicationInstance(this)
    }
}
