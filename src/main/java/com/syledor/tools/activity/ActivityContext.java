package com.syledor.tools.activity;

import android.app.Activity;

/**
 * The activity the app's screens run in; adapters inflate their rows with it.
 */
public class ActivityContext extends Activity {
}
