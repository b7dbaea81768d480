/*
 * Looks up the toolbar and drawer layout of a MainActivity by id and stores them in its fields.
 * Unbinding sets both fields back to null. Each lookup is required, so a layout without either id
 * stops binding with that field's name in the message.
 */
package com.zenvinia.shoutcastworldradio.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  /**
   * Nulling both fields drops the activity's references to views of the layout that was bound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mDrawerLayout = null;
  }
}
