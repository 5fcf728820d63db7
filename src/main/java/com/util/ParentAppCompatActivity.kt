/*
 * Base activity that sends back presses to an overridable OnBackPressedCustom, which finishes the
 * activity by default. Subclasses change back behavior by overriding it.
 */
package com.util

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

open class ParentAppCompatActivity : AppCompatActivity() {

    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBackPressHandling()
    }

    private fun setupBackPressHandling() {
        try {
            // Registered with this activity as lifecycle owner, so the dispatcher drops the
            // callback when the activity is destroyed.
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    OnBackPressedCustom()
                }
            }
            onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onBackPressedCustom() {
        OnBackPressedCustom()
    }

    open fun OnBackPressedCustom() {
        finish()
    }

    override fun onBackPressed() {
        // A null callback means registration failed, so the custom handler is called directly.
        // Otherwise super dispatches to the registered callback.
        if (backPressedCallback == null) {
            OnBackPressedCustom()
        } else
            super.onBackPressed()
    }
}
