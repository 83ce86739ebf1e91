/*
 * Shows a list of CityModel rows, each with a name, a selection icon and a divider, and keeps
 * track of one selected row. A click stores the row's position in selectedPosition and reports it
 * through getRecItemClick().onItemClick. It then calls notifyDataSetChanged, so onBindViewHolder
 * redraws every row and gives the selected image only to the row whose position matches. Because
 * selectedPosition starts at -1, which matches no row, every row shows the plain image until the
 * first click.
 */
package com.belvelor.android.us.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.utils.CityModel;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class CityAdapter extends RecyclerAdapter<CityModel,RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only by the click listener and read only in onBindViewHolder; -1 means no row is
     * selected yet.
     */
    private int selectedPosition = -1;
    public CityAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.more_citys_list_layout,parent,false);
        final CityHolder holder = new CityHolder(view);

        // The listener is attached once per holder. The position is therefore read from holder.getAdapterPosition()
        // at click time, not captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // Shows the icon on the clicked holder straight away; the full redraw below then
                // sets its image.
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // R.id.isSelected is passed as the third argument, so the receiver is given the id
                // of the icon view, not a position.
                getRecItemClick().onItemClick(selectedPosition,data.get(selectedPosition),R.id.isSelected,holder);
                // Redrawing all rows moves the marker. Example: with row 2 selected, a click on
                // row 5 sets selectedPosition to 5, and row 2 rebinds with right_back_icon.
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CityHolder holder = (CityHolder)viewHolder;
        CityModel city = data.get(position);
        // When the name is empty, the row keeps whatever text its view already holds.
        if (!city.cityName.isEmpty()){
            holder.nameView.setText(city.cityName);
        }
        if (position == selectedPosition){
            holder.selectedIcon.setImageResource(R.mipmap.selecte_icon);
        }else {
            holder.selectedIcon.setImageResource(R.mipmap.right_back_icon);
        }
        // The divider is hidden only on the last row. With 4 items, only position 3 hides it;
        // INVISIBLE still keeps its space in the layout.
        if (position == data.size()-1){
            holder.lineView.setVisibility(View.INVISIBLE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public class CityHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;
        public View lineView;
        public CityHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.provinceName);
            selectedIcon = (ImageView) view.findViewById(R.id.isSelected);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
