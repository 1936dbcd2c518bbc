package com.dravero.textmarquee;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
