package com.galnovo.main.guide;

/** Posted when the user's base info changed (e.g. after the guide or an edit): pages showing it reload. */
public class GuideBaseInfo {
}
