// Plain stand-in for the YouTube Android Player API (a video service): the base Activity of screens that
// hold YouTube views; nothing of its own to manage here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
