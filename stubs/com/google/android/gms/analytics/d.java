/*
 * Stand-in for the Google Analytics tracker type that BaseApplication names (the real SDK is not
 * served here). Nothing creates one.
 */
package com.google.android.gms.analytics;

public class d {
}
