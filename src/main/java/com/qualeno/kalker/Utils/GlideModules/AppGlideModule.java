/*
 * Registers the app's Glide module so Glide generates its API.
 */
package com.qualeno.kalker.Utils.GlideModules;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
