/*
 * Shows the activity_short_video layout, stores the advertId extra when created, keeps an
 * AdController, and closes when closeEvent is called.
 */
package com.example.flutter_cjadsdk_plugin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import adsdk.AdController

class ShortVideoActivity : AppCompatActivity() {
    @JvmField
    var activity: AppCompatActivity? = null
    @JvmField
    var fragment: Fragment? = null
    @JvmField
    val adController = AdController()
    var advertId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_short_video)
        // If the extra is absent, toString turns the null into the text "null" rather than leaving
        // the field empty.
        advertId = intent.getStringExtra("advertId").toString()
        activity = this
        init()
    }

    fun init() {
    }

    /**
     * Taking a View lets a layout onClick attribute call this method.
     */
    fun closeEvent(btn: View) {
        finish()
    }
}
