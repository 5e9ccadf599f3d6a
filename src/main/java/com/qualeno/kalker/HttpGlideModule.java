/*
 * Makes Glide fetch GlideUrl images through OkHttp with the client from HttpClientProvider. It
 * replaces Glide's default URL-to-InputStream loader, so image requests use the same client as the
 * rest of the app.
 */
package com.qualeno.kalker;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;
import com.qualeno.kalker.DatabaseAPI.HttpClientProvider;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class HttpGlideModule extends LibraryGlideModule {

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		OkHttpClient client = HttpClientProvider.getHttpClient();

		registry.replace(
			GlideUrl.class,
			InputStream.class,
			new OkHttpUrlLoader.Factory(client)
		);
	}
}
