package com.lorratec.color.wallpaper.hd.image.background.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorratec.color.wallpaper.hd.image.background.R

/** A screen that the paywalls and wallpaper screens open; it shows its title. */
class CoinPurchaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain)
    }
}
