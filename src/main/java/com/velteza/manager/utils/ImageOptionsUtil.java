package com.velteza.manager.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velteza.manager.R;

/** Image loader options for avatars; the logo shows for an empty URI or a failed load. */
public class ImageOptionsUtil {

    public static DisplayImageOptions getHeadOption(boolean cache) {
        return new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache)
                .showImageForEmptyUri(R.mipmap.logo).showImageOnFail(R.mipmap.logo).build();
    }

    /** Always cached on disk; the flag decides the memory cache. */
    public static DisplayImageOptions getHeadCacheOption(boolean inMemory) {
        return new DisplayImageOptions.Builder().cacheInMemory(inMemory).cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.logo).showImageOnFail(R.mipmap.logo).build();
    }
}
