package com.Calsavex.makemeoldage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
