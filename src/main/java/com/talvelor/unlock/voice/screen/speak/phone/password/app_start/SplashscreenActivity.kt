/*
 * Shows a fullscreen splash screen that starts an interstitial ad loading, stores the screen size
 * and updates the exit count. It then starts the in-app billing client. When billing setup reports
 * any result, or reports that billing is unavailable, a four-second countdown starts. When the
 * countdown finishes, the screen shows an interstitial if ads are needed and the device is online,
 * and then opens MainActivity. The pause, stop and resume callbacks cancel and restart that
 * countdown through the shared isPaused flag and the adsCountDownTimer field.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.app_start

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.app.ads.helper.InterstitialAdHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.talvelor.unlock.voice.screen.speak.phone.password.R
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp.InAppPurchaseHelper
import com.talvelor.unlock.voice.screen.speak.phone.password.rateandfeedback.ExitSPHelper
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.NetworkManager
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

/**
 * Total countdown length in milliseconds, used only by startSplashDelay.
 */
private const val SPLASH_DELAY: Long = 4000
const val KEY_VERSION = "key_version"
internal const val TAG = "SplashActivity_Check"

class SplashscreenActivity : AppCompatActivity() {
    /**
     * Both of these fields point at this activity and are set in onCreate. Reading either one
     * earlier throws UninitializedPropertyAccessException. nextAct and openActivityWithAd read
     * mContext.
     */
    lateinit var mActivity: Activity
    lateinit var mContext: AppCompatActivity
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * This is null until billing reports back. openActivityWithAd sets it to null again, so later
     * lifecycle callbacks reach it only through safe calls that then do nothing.
     */
    private var adsCountDownTimer: AdsCountDownTimer? = null
    private var isExecuting = false
    /**
     * Set by onPause and onStop and cleared by onResume. startSplashDelay checks it so that a
     * timer created while the screen is in the background waits for onResume.
     */
    private var isPaused = false
    val context: AppCompatActivity
        get() = this

    companion object {
        @JvmField
        var keyText: String? = null
    }

    private fun forceCrash() {
        throw RuntimeException("Test Crash")
    }

    /**
     * Display.getSize fills the Point with the app's usable window area. The values go into Share
     * and are also saved under "screen_height" and "screen_width".
     */
    private fun getDisplaySize() {
        val point = Point()
        @Suppress("DEPRECATION")
        window.windowManager.defaultDisplay.getSize(point)
        Share.screenWidth = point.x
        Share.screenHeight = point.y
        SharedPrefs.save(this, "screen_height", Share.screenHeight)
        SharedPrefs.save(this, "screen_width", Share.screenWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the layout is
        // first drawn without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mActivity = this@SplashscreenActivity
        mContext = context
        System.gc()
        Runtime.getRuntime().gc()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Starts loading the ad here, well before openActivityWithAd asks for it, which happens at
        // least four seconds after billing answers.
        InterstitialAdHelper.loadInterstitialAd(this, true)
        getDisplaySize()
        initViews()
        initData()
        initActions()
    }

    fun initViews() {
        initBilling()
    }

    fun initData() {
        ExitSPHelper(this).updateExitCount()
    }

    fun initActions() {

    }

    /**
     * Runs on the UI thread. An exception thrown while starting the billing client is only logged.
     */
    private fun initBilling() {
        Log.e(TAG, "initBilling")
        runOnUiThread {
            try {

                val inAppPurchases = InAppPurchaseHelper.getInstance()

                inAppPurchases!!.initBillingClient(
                    this@SplashscreenActivity,

                    object : InAppPurchaseHelper.OnPurchased {
                        override fun onProductAlreadyOwn() {
                            Log.e(TAG, "onProductAlreadyOwn: alexDev")
                        }

                        // Both branches end in redirectToNextActivity, so leaving the splash does
                        // not depend on billing success. Only the OK branch first calls
                        // initProducts.
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                                GlobalScope.launch(Dispatchers.Main) {
                                    InAppPurchaseHelper.getInstance()!!.initProducts()
                                    Log.e(TAG, "IN_APP_BILLING | Done")
                                    redirectToNextActivity()
                                }
                            } else {
                                CoroutineScope(Dispatchers.Main).launch {
                                    Log.i(
                                        TAG,
                                        "onBillingSetupFinished: IN_APP_BILLING | Else"
                                    )
                                    redirectToNextActivity()
                                }
                            }
                        }

                        // Billing being unavailable leads to the same countdown as a finished
                        // setup.
                        override fun onBillingUnavailable() {
                            redirectToNextActivity()
                        }

                        override fun onPurchasedSuccess(purchase: Purchase) {}
                        override fun onBillingKeyNotFound(productId: String) {}
                    })
            } catch (e: Exception) {
                Log.e(TAG, "initBillingClient: ${e.message}")
            }
        }
    }

    internal fun redirectToNextActivity() {
        startSplashDelay()
    }

    private fun selectNextCountryScreen() {
    }

    /**
     * CountDownTimer.start always counts the full duration again. A pause at 3000 ms of 4000
     * therefore means another full 4000 ms wait after resuming.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume")
        if (isPaused) {
            isPaused = false
            adsCountDownTimer?.start()
        }
        Log.i(TAG, "onResume finish: redirectToNext")
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        adsCountDownTimer?.cancel()
    }

    override fun onStop() {
        super.onStop()
        isPaused = true
        adsCountDownTimer?.cancel()
    }

    /**
     * Back press ends the whole process rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Log.i(TAG, "onBackPressed")
        exitProcess(0)
    }

    override fun onDestroy() {
        Log.e("AppOpenManager", "onDestroy: Splash ")
        super.onDestroy()
    }

    /**
     * Navigates only while the window's root view is on screen. It stops the countdown first so
     * that onFinish cannot open MainActivity a second time.
     */
    private fun startHome(from: String) {
        Log.e(TAG, "startHome")
        Log.e(TAG, from)
        if (window.decorView.rootView.isShown) {
            adsCountDownTimer?.cancel()
            nextAct()

        }
    }

    private fun startSplashDelay() {
        Log.e(TAG, "startSplashDelay: ======= ")
        // Waits 4000 ms, ticking every 1000 ms. onTick does nothing; only onFinish moves on, to
        // the ad or the next screen. Made while paused, it starts in onResume.
        adsCountDownTimer = AdsCountDownTimer(SPLASH_DELAY, 1000)
        if (!isPaused) adsCountDownTimer!!.start()
    }

    /**
     * Cancelling and clearing the timer first means that onResume or onPause after this point
     * cannot restart or cancel it.
     */
    private fun openActivityWithAd() {
        adsCountDownTimer?.cancel()
        adsCountDownTimer = null
        // An ad is attempted only when AdsManager reports that ads are needed and NetworkManager
        // reports a connection. Otherwise MainActivity opens at once.
        if (AdsManager(this).isNeedToShowAds() && NetworkManager.isInternetConnected(
                mContext
            )
        ) {
            Log.e(TAG, "openActivityWithAd: Call With Open Ad")
            with(InterstitialAdHelper) {
                // nextAct is passed as the lambda that InterstitialAdHelper's isShowInterstitialAd
                // receives.
                this@SplashscreenActivity.isShowInterstitialAd {
                    nextAct()
                }
            }
        } else {
            Log.e(TAG, "openActivityWithAd: Call With Out Open Ad")
            nextAct()
        }
    }

    private fun nextAct() {
        val intent = Intent(mContext, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. NEW_TASK
        // lets the intent start a task when one is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Declared inner so that onFinish can call the enclosing activity's openActivityWithAd.
     */
    inner class AdsCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            openActivityWithAd()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(TAG, "onActivityResult: $resultCode")
        Log.e(TAG, "onActivityResult: $requestCode")
        // Only a RESULT_OK result for request code 1001 opens MainActivity. Any other result is
        // just logged.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            Log.e(TAG, "redirectToNextActivity:  onActivityResult =>> ")
            nextAct()
        }
    }
}
