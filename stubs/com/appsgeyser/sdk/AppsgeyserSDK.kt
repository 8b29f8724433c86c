// Stand-in for the ad and about-dialog service com.appsgeyser.sdk, which can't be had here. It
// serves no ads: each call is logged with its arguments under the tag AppsgeyserSDK, the about
// dialog is enabled at once, and showAboutDialog shows a plain dialog with the app's name.
package com.appsgeyser.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.RelativeLayout

object AppsgeyserSDK {
    private const val TAG = "AppsgeyserSDK"

    interface OnAboutDialogEnableListener {
        fun onDialogEnableReceived(enabled: Boolean)
    }

    class FastTrackAdsController {
        fun showFullscreen(action: String, activity: Activity, placement: String, force: Boolean) {
            Log.d(TAG, "showFullscreen $action $placement $force")
        }

        fun setBannerViewContainer(container: RelativeLayout?, placement: String) {
            Log.d(TAG, "setBannerViewContainer ${container?.id} $placement")
        }
    }

    private val fastTrackAdsController = FastTrackAdsController()

    fun setApplicationInstance(application: Application) {
        Log.d(TAG, "setApplicationInstance ${application.packageName}")
    }

    fun takeOff(activity: Activity, widgetId: String, startEvent: String, templateVersion: String) {
        Log.d(TAG, "takeOff $widgetId $startEvent $templateVersion")
    }

    fun isAboutDialogEnabled(context: Context, listener: OnAboutDialogEnableListener) {
        Log.d(TAG, "isAboutDialogEnabled")
        listener.onDialogEnableReceived(true)
    }

    fun getFastTrackAdsController() = fastTrackAdsController

    fun showAboutDialog(activity: Activity) {
        Log.d(TAG, "showAboutDialog")
        AlertDialog.Builder(activity)
            .setTitle(activity.applicationInfo.loadLabel(activity.packageManager))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun onPause(activity: Activity) {
        Log.d(TAG, "onPause ${activity.localClassName}")
    }

    fun onResume(activity: Activity) {
        Log.d(TAG, "onResume ${activity.localClassName}")
    }
}
