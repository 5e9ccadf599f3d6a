package com.bumptech.glide.annotation.compiler;

/**
 * Glide compile API
 */
@Index(
	modules = "com.qualeno.kalker.HttpGlideModule"
)
public class GlideIndexer_GlideModule_com_qualeno_kalker_HttpGlideModule {}
