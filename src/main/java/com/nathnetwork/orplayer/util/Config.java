package com.nathnetwork.orplayer.util;

public final class Config
{
    /** Name of the app's preferences file. */
    public static final String BUNDLE_ID = "com.maxco.pro";
}
