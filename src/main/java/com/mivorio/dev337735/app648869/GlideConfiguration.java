package com.mivorio.dev337735.app648869;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

  /**
   * ARGB_8888 takes four bytes per pixel, twice RGB_565.
   */
  @Override
  public final void a(GlideBuilder builder) {
    // Decode images with the full ARGB_8888 format
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
