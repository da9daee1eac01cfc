/*
 * Builds RecyclerView rows from the rudder item layout and keeps each row's SeekBarRudderCustom in
 * its holder; no item data is bound or counted here.
 */
package org.britevel.android.newuiadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import app.util.CommonUtils;

import org.britevel.android.newuicustom.SeekBarRudderCustom;



public final class SeekBarRudderCustomAdapter extends RecyclerView.Adapter<SeekBarRudderCustomAdapter.MyViewHolder> {
    
    @Override
    public void onBindViewHolder(SeekBarRudderCustomAdapter.MyViewHolder holder, int position) {
        // This adapter has no items to bind.
        throw null;
    }
    
    @Override
    public SeekBarRudderCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row against the RecyclerView parent, then the holder constructor looks up
        // the custom view inside it.
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_rudder, parent, false);
        return new MyViewHolder(view);
    }
    
    @Override
    public int getItemCount() {
        // This adapter has no items to count.
        throw null;
    }
    
    
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SeekBarRudderCustom customView;
        
        public MyViewHolder(View itemView) {
            super(itemView);
            // The id lookup and cast run once per holder; a missing id leaves customView null, and
            // a view of another type throws ClassCastException.
            View findViewById = itemView.findViewById(R.id.SeekBarRudderCustom);
            this.customView = (SeekBarRudderCustom) findViewById;
        }
    }
}
