package com.blogspot.lorraria.sniperassassin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
