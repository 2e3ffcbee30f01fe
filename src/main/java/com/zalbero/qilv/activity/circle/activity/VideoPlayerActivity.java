/*
 * Empty activity with no behaviour beyond what AppCompatActivity provides.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.app.AppCompatActivity;

public class VideoPlayerActivity extends AppCompatActivity {
}
