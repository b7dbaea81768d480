/*
 * Lets list subclasses bind rows through a holder object instead of overriding getView. Each row
 * is inflated once from the layout id given to the constructor and paired with a holder from
 * createViewHolder(). Later the row is reused, so child views are looked up once and only
 * bindPosition runs for each position.
 */
package com.zenvinia.utility.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends ArrayAdapter<T> {
    protected Activity activity;
    private LayoutInflater inflater;
    private int layoutResId;


    public ViewHolderAdapter(Activity context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.layoutResId = resource;
        this.activity = context;
        inflater = this.activity.getLayoutInflater();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The holder must go into the tag
        // here, because the else branch reads it back from the tag when the list hands this view
        // over again.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = createViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.bindPosition(position);
        return convertView;
    }

    protected abstract ViewHolder createViewHolder();

    
    protected interface ViewHolder {
        void initViews(View convertView);

        void bindPosition(int position);
        
    }
}
