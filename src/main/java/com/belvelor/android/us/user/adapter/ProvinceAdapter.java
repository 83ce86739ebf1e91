/*
 * Shows a list of ProvinceModel rows with a name, a text selection marker and a divider, and keeps
 * one selected position. The selection logic mirrors CityAdapter: a click stores the position, and
 * a full redraw shows the marker only on the matching row. Here the marker is a TextView set to
 * VISIBLE or INVISIBLE rather than an image that is swapped. selectedPosition starts at -1, so no
 * row shows the marker before the first click.
 */
package com.belvelor.android.us.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.utils.ProvinceModel;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class ProvinceAdapter extends RecyclerAdapter<ProvinceModel,RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only by the click listener; -1 matches no position, so it means no selection.
     */
    private int selectedPosition = -1;
    public ProvinceAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.more_province_list_layout,parent,false);
        final ProvinceHolder holder = new ProvinceHolder(view);

        // Attached once per holder, so the position is read from holder.getAdapterPosition() at click time. Here
        // notifyDataSetChanged() is called before getRecItemClick().onItemClick, the reverse of the order in CityAdapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // Shows the marker on the clicked row at once; the redraw then hides it on the row
                // that was selected before.
                holder.selectedView.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                // Unlike CityAdapter, the third argument is the selected position itself rather
                // than a view id.
                getRecItemClick().onItemClick(selectedPosition, data.get(selectedPosition),selectedPosition,holder);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProvinceHolder holder = (ProvinceHolder)viewHolder;
        ProvinceModel provinceModel = data.get(position);
        // An empty province name leaves the view's current text in place.
        if (!provinceModel.provinceName.isEmpty()){
            holder.nameView.setText(provinceModel.provinceName);
        }
        if (position == selectedPosition){
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift when the selection moves.
            holder.selectedView.setVisibility(View.VISIBLE);
        }else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }
        // Only the last row hides its divider; with 10 items, that is position 9.
        if (position == data.size()-1){
            holder.lineView.setVisibility(View.INVISIBLE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public class ProvinceHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView selectedView;
        public View lineView;
        public ProvinceHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.provinceName);
            selectedView = (TextView) view.findViewById(R.id.isSelected);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
