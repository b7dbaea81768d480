/*
 * Binds NavigationPanelFragment's listView field to the list in its inflated layout. On unbind it
 * clears the field so the retained fragment drops the old view.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;

public class NavigationPanelFragment$$ViewBinder<T extends NavigationPanelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
