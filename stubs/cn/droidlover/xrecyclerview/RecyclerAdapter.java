// Stand-in for XRecyclerView's RecyclerAdapter (cn.droidlover.xrecyclerview, not served): a list-backed RecyclerView adapter.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    protected Context context;
    protected List<T> data = new ArrayList<T>();
    private RecyclerItemCallback<T, F> recItemClick;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addElement(T element) {
        data.add(element);
        notifyItemInserted(data.size() - 1);
    }

    public void addElement(int position, T element) {
        data.add(position, element);
        notifyItemInserted(position);
    }

    public void updateElement(T element, int position) {
        if (position >= 0 && position < data.size()) {
            data.set(position, element);
            notifyItemChanged(position);
        }
    }

    public void removeElement(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeElement(T element) {
        int position = data.indexOf(element);
        if (position >= 0) {
            removeElement(position);
        }
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> recItemClick) {
        this.recItemClick = recItemClick;
    }

    public RecyclerItemCallback<T, F> getRecItemClick() {
        return recItemClick;
    }
}
