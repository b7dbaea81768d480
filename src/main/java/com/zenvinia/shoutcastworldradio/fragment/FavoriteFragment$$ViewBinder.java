/*
 * Connects FavoriteFragment's listView and progressBar fields to the views with those ids in the
 * inflated layout. On unbind it clears both fields again, so the fragment keeps no references to a
 * destroyed view.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.progressBar = null;
  }
}
