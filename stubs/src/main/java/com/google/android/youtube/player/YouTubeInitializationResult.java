// Plain stand-in for the YouTube Android Player API (a video service): why initialisation failed
// (this service always initialises).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
