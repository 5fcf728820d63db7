/*
 * Shows a one-line government disclaimer banner on any activity whose layout includes it. Its info
 * icon opens a fuller disclaimer dialog and its close icon hides the banner. One shared instance
 * holds the visibility flag, so once the banner is closed, every later show() call in any activity
 * keeps it gone for the life of the process.
 */
package app.disclaimer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import telangana.board.textbooks.R

/**
 * Process-wide singleton, so banner state is shared by every activity that calls show().
 */
class DisclaimerBannerManager private constructor() {
    companion object {
        @Volatile
        private var instance: DisclaimerBannerManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads that both saw null from creating two
         * instances.
         */
        fun getInstance(): DisclaimerBannerManager {
            return instance ?: synchronized(this) {
                instance ?: DisclaimerBannerManager().also { instance = it }
            }
        }
    }

    /**
     * Starts true and only becomes false in hideBanner, and nothing sets it back.
     */
    private var isVisible = true

    @SuppressLint("SetTextI18n")
    fun show(activity: Activity) {
        // Screens without the banner layout only log and return, so show() is safe to call from
        // any activity.
        val rlDisclaimerGovt: RelativeLayout? = activity.findViewById(R.id.rl_disclaimer_govt)
        if (rlDisclaimerGovt == null) {
            Log.e("DisclaimerBannerManager", "Disclaimer layout not found")
            return
        }

        val ivDisclaimerGovtInfo: ImageView? =
            rlDisclaimerGovt.findViewById(R.id.iv_disclaimer_govt_info)
        val ivDisclaimerGovtClose: ImageView? =
            rlDisclaimerGovt.findViewById(R.id.iv_disclaimer_govt_close)
        val disclaimerTextView: TextView? = rlDisclaimerGovt.findViewById(R.id.disclaimer_text)

        if (ivDisclaimerGovtInfo == null || ivDisclaimerGovtClose == null || disclaimerTextView == null) {
            Log.e("DisclaimerBannerManager", "One or more views in the disclaimer layout not found")
            return
        }

        // Set custom disclaimer text
        disclaimerTextView.text =
            "Disclaimer: This app is not affiliated with or represents any government entity."

        // This runs on every show() call, so a banner inflated in a newly opened activity still
        // reflects a close done earlier elsewhere.
        if (isVisible) {
            rlDisclaimerGovt.visibility = View.VISIBLE
        } else {
            rlDisclaimerGovt.visibility = View.GONE
        }

        ivDisclaimerGovtInfo.setOnClickListener {
            showDisclaimerDialog(activity)
        }

        ivDisclaimerGovtClose.setOnClickListener {
            hideBanner(rlDisclaimerGovt)
        }
    }

    private fun hideBanner(rlDisclaimerGovt: RelativeLayout) {
        isVisible = false
        rlDisclaimerGovt.visibility = View.GONE
    }

    private fun showDisclaimerDialog(context: Context) {
        val disclaimer = context.getString(R.string.disclaimer_app_wise)
        // getString does not return null, so the fallback applies only when the resource is empty.
        // The dialog message is the disclaimer, a blank line, this link, and then the second URL
        // string on its own line.
        val link = context.getString(R.string.disclaimer_url_app_wise).takeIf { it.isNullOrEmpty().not() } ?: "CBSE: https://www.cbse.gov.in/"

        val detailedDisclaimer =
            "$disclaimer\n\n$link\n${context.getString(R.string.disclaimer_url_app_wise_2)}"

        AlertDialog.Builder(context, com.mcq.R.style.DialogTheme)
            .setTitle("Disclaimer")
            .setMessage(detailedDisclaimer)
            .setPositiveButton("Close") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
