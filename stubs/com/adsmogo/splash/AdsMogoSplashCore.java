/*
 * Stand-in for the AdsMogo host's splash core; the splash adapter only needs it to be there.
 */
package com.adsmogo.splash;

public class AdsMogoSplashCore {
}
