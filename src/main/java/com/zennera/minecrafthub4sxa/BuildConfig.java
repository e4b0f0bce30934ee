package com.zennera.minecrafthub4sxa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
