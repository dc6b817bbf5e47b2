package com.base.socializelib.config;

import com.base.socializelib.download.DefaultImageDownloader;
import com.base.socializelib.download.IImageDownloader;

/**
 * Settings handed to SocializeAPI.init.
 */
public class SocializeConfig {
    /**
     * Created with the config, so every call to the getter gets the same downloader.
     */
    private final IImageDownloader imageDownloader = new DefaultImageDownloader();

    /**
     * Fetches the share panel's platform icons.
     */
    public IImageDownloader getImageDownloader() {
        return imageDownloader;
    }
}
