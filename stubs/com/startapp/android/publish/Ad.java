/*
 * Stand-in for the StartApp ad type (the real SDK is not served here).
 */
package com.startapp.android.publish;

public class Ad {
}
