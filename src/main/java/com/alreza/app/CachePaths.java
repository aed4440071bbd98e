package com.alreza.app;

import com.core.lib.base.BaseApplication;

import java.io.File;

public class CachePaths {

    /**
     * Downloaded images (ImageLoader); the settings screen shows its size and clears it.
     */
    public static final String CACHE_DIR = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "images";
}
