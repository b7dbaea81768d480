/*
 * Binds MediaFragment's play/pause image, station-name text, close button and progress view to
 * their ids in the inflated layout. On unbind it clears all four fields, so no destroyed view
 * stays referenced.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;

public class MediaFragment$$ViewBinder<T extends MediaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause'");
    target.ivPlayPause = finder.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'");
    view = finder.findRequiredView(source, R.id.tvStationName, "field 'tvStationName'");
    target.tvStationName = finder.castView(view, R.id.tvStationName, "field 'tvStationName'");
    // btnClose and mProgressBar are plain View fields, so they take the result of findRequiredView
    // without a cast; a missing id still fails here.
    target.btnClose = finder.findRequiredView(source, R.id.ivClose, "field 'btnClose'");
    target.mProgressBar = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.ivPlayPause = null;
    target.tvStationName = null;
    target.btnClose = null;
    target.mProgressBar = null;
  }
}
