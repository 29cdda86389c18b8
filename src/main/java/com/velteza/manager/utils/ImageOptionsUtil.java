package com.velteza.manager.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image loader options for avatars. */
public class ImageOptionsUtil {

    public static DisplayImageOptions getHeadOption(boolean cache) {
        return new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
    }

    /** Always cached on disk; the flag decides the memory cache. */
    public static DisplayImageOptions getHeadCacheOption(boolean inMemory) {
        return new DisplayImageOptions.Builder().cacheInMemory(inMemory).cacheOnDisk(true).build();
    }
}
