package com.syrebex.retailer.screen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
