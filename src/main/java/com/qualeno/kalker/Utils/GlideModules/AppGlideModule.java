package com.qualeno.kalker.Utils.GlideModules;

/**
 * Adds no options, so Glide's defaults apply.
 */
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
