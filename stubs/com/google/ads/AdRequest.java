/*
 * Stand-in for AdMob's old banner SDK (an ad service, not rebuilt): a request carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
