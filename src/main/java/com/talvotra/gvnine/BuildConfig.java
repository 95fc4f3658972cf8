package com.talvotra.gvnine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
