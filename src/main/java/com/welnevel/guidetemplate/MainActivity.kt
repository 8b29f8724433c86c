/*
 * Hosts one fragment container and routes navigation events posted on EventBus: article and
 * category requests replace the fragment and add a back-stack entry, URL requests open
 * WebActivity, and fullscreen events go to the AppsgeyserSDK ads controller. The activity is
 * registered only between onStart and onStop, so events posted while it is stopped never reach it.
 * Lifecycle callbacks are passed on to the SDK.
 */
package com.welnevel.guidetemplate

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.guidetemplate.base.view.ArticleFragment
import com.welnevel.guidetemplate.base.view.CategoryDetailsFragment
import com.welnevel.guidetemplate.base.view.HomeScreenFragment
import com.welnevel.guidetemplate.config.Config
import com.welnevel.guidetemplate.model.OpenArticleEvent
import com.welnevel.guidetemplate.model.OpenCategoryEvent
import com.welnevel.guidetemplate.model.OpenUrlEvent
import com.welnevel.guidetemplate.model.ShowAboutDialog
import com.welnevel.guidetemplate.model.ShowFullscreenEvent

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Runs only on a fresh start. After recreation the FragmentManager restores the existing
        // fragments and back stack, so adding HomeScreenFragment again would stack a duplicate,
        // and takeOff would run a second time.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, HomeScreenFragment()).commit()
            AppsgeyserSDK.takeOff(
                this, getString(R.string.widgetID),
                getString(R.string.app_metrica_on_start_event),
                getString(R.string.template_version)
            )
        }

        // Runs on every creation, including recreation, and stores the received flag through
        // Config.setAboutEnabled.
        AppsgeyserSDK.isAboutDialogEnabled(this, object : AppsgeyserSDK.OnAboutDialogEnableListener {
            override fun onDialogEnableReceived(enabled: Boolean) {
                Config.setAboutEnabled(this@MainActivity, enabled)
            }
        })
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openArticle(event: OpenArticleEvent) {
        // This activity is itself subscribed, so EventBus delivers this event to showFullscreen,
        // which requests the fullscreen_main placement before the article replaces the current
        // screen.
        EventBus.getDefault().post(ShowFullscreenEvent("fullscreen_main"))
        val fragment = ArticleFragment()
        val args = Bundle()
        args.putString("articleId", event.articleId)
        fragment.arguments = args
        // The random UUID gives each article its own back-stack entry name, so opening several
        // articles stacks separate entries. Category entries share one fixed name.
        showFragment(fragment, "ArticleFragment" + UUID.randomUUID().toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openUrl(event: OpenUrlEvent) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", event.url)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCategory(event: OpenCategoryEvent) {
        EventBus.getDefault().post(ShowFullscreenEvent("fullscreen_main"))
        val fragment = CategoryDetailsFragment()
        val args = Bundle()
        args.putString("categoryId", event.categoryId)
        fragment.arguments = args
        showFragment(fragment, "CategoryDetailsFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFullscreen(event: ShowFullscreenEvent) {
        // The event's placement tag picks the fullscreen placement to show; the other arguments
        // are fixed.
        AppsgeyserSDK.getFastTrackAdsController().showFullscreen(
            "on_start",
            this,
            event.placementTag,
            true
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAbout(event: ShowAboutDialog) {
        AppsgeyserSDK.showAboutDialog(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The about item and the toolbar up arrow are handled here and return true. Any other item
        // returns the superclass result.
        when (item.itemId) {
            R.id.about_menu -> AppsgeyserSDK.showAboutDialog(this)
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * replace swaps the fragment in R.id.container, and addToBackStack lets the back button undo
     * that and return to the previous screen.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(tag)
            .replace(R.id.container, fragment)
            .commit()
    }

    private fun showFragmentAnimated(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(tag)
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onPause() {
        super.onPause()
        AppsgeyserSDK.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        AppsgeyserSDK.onResume(this)
        // Set again on every resume so the banner uses this activity's adView container with the
        // main_activity_small placement.
        AppsgeyserSDK.getFastTrackAdsController().setBannerViewContainer(
            findViewById<RelativeLayout>(R.id.adView),
            "main_activity_small"
        )
        // onStart runs before onResume and has already registered this activity, so showFullscreen
        // receives this request.
        EventBus.getDefault().post(ShowFullscreenEvent("fullscreen_onstart"))
    }

    override fun onStop() {
        super.onStop()
        // Paired with register in onStart, so a stopped activity is not called with events.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }
}
