/*
 * Plain AppCompatActivity that shows activity_main directly, bypassing the base classes' init
 * hooks.
 */
package com.example.basemodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
