/*
 * Finds the genre row's name and count text views by id and stores them in a
 * GenresAdapter.ViewHolder; unbind sets both fields to null. A row layout without either id stops
 * binding, with the field's name in the message.
 */
package com.zenvinia.shoutcastworldradio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;

public class GenresAdapter$ViewHolder$$ViewBinder<T extends GenresAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCount = null;
  }
}
