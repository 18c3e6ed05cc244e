/*
 * Callbacks for moving, dismissing, picking up and releasing list rows; the selection hooks take
 * AdapterExpenseType holders.
 */
package com.selvevik.expenseincometracker.adapter;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);

    void onRowMoved(int fromPosition, int toPosition);
    void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder);
    void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder);
}
