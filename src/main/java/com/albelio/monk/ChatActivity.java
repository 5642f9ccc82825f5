/*
 * An empty activity that inherits all of its behaviour from Activity.
 */
package com.albelio.monk;

import android.app.Activity;

public class ChatActivity extends Activity {
}
