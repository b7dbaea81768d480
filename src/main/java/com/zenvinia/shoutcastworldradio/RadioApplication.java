package com.zenvinia.shoutcastworldradio;

import com.zenvinia.utility.application.BaseApplication;

/**
 * The application class named in the manifest; BaseApplication sets up the image loader and the
 * utility singletons.
 */
public class RadioApplication extends BaseApplication {
}
