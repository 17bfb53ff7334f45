package app.anchor

import androidx.fragment.app.Fragment

/**
 * A call screen's camera/microphone permission request; fragment is the screen that asked (the
 * "open settings" action starts the app's settings page from it).
 */
abstract class PermissionCallback(val fragment: Fragment) : permission.PermissionCallback()
