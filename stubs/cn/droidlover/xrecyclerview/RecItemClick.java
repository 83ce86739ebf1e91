// Stand-in for XRecyclerView's RecItemClick (cn.droidlover.xrecyclerview, not served): the older name of RecyclerItemCallback.
package cn.droidlover.xrecyclerview;

public abstract class RecItemClick<T, F> extends RecyclerItemCallback<T, F> {
}
