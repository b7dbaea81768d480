/*
 * Finds a station row's name, now-playing, info, logo and favorite views by id and stores them in
 * a StationsAdapter.ViewHolder; unbind sets all five fields to null. Each lookup is required, so a
 * row layout without one of these ids stops binding.
 */
package com.zenvinia.shoutcastworldradio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;

public class StationsAdapter$ViewHolder$$ViewBinder<T extends StationsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNowPlaying, "field 'tvNowPlaying'");
    target.tvNowPlaying = finder.castView(view, R.id.tvNowPlaying, "field 'tvNowPlaying'");
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tvInfo, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    // The view with id ivFavorite fills the field named ivStar; the quoted name in the message is
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.ivFavorite, "field 'ivStar'");
    target.ivStar = finder.castView(view, R.id.ivFavorite, "field 'ivStar'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvNowPlaying = null;
    target.tvInfo = null;
    target.ivLogo = null;
    target.ivStar = null;
  }
}
