/*
 * RecyclerView adapter for picking a country currency, with a text search filter. It keeps two
 * lists: the full source list and the list currently shown, and both start as the same object.
 * Counting and binding read only the shown list, so adapter positions refer to filtered entries. A
 * filter run builds a new list, or reuses the full list for an empty query, then swaps it in and
 * redraws everything. Card and text colours follow IS_DEFAULT_THEME.
 */
package com.selvevik.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataCountryCurrency;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

public class AdapterCountryCurrencySelection extends RecyclerView.Adapter<AdapterCountryCurrencySelection.MyViewHolder> {
    private ArrayList<DataCountryCurrency> mArrayList;
    /**
     * Stays the same object as mArrayList until a filter publishes a different list.
     */
    private ArrayList<DataCountryCurrency> dataFilteredList;
    private Context ctx;

    public AdapterCountryCurrencySelection(ArrayList<DataCountryCurrency> mArrayList, Context ctx) {
        this.mArrayList = mArrayList;
        dataFilteredList = mArrayList;
        this.ctx = ctx;
    }

    /**
     * Returns a new Filter on every call. An empty query restores the full list. Otherwise an
     * entry is kept when its lowercased country or currency name contains the lowercased query.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing uses the default locale and is applied to both the query and the
                // names, so matching ignores case. For example, "DOLL" matches any entry whose
                // currency name contains "dollar".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<DataCountryCurrency> filteredList;
                if (charString.isEmpty()) {
                    // An empty query hands back the original list object itself, not a copy.
                    filteredList = mArrayList;
                } else {
                    filteredList = new ArrayList<>();
                    for (DataCountryCurrency data : mArrayList) {
                        if (data.getCountryName().toLowerCase().contains(charString)||data.getCurrencyName().toLowerCase().contains(charString)) {
                            filteredList.add(data);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores an ArrayList of
                // entries.
                dataFilteredList = (ArrayList<DataCountryCurrency>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        return dataFilteredList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_country_currency, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataCountryCurrency data = dataFilteredList.get(position);
        if(!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME"))    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.darkBgLight));
        else{
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
        }
        // The country and symbol colours switch with the theme, while the currency name uses
        // secondaryText in both branches.
        holder.countryNameView.setTextColor(!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")? ContextCompat.getColor(ctx, R.color.ghostWhite) : ContextCompat.getColor(ctx, R.color.colorAccent));
        holder.currencyNameView.setTextColor(PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")? ContextCompat.getColor(ctx, R.color.secondaryText) : ContextCompat.getColor(ctx, R.color.secondaryText));
        holder.currencySymbolView.setTextColor(!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")? ContextCompat.getColor(ctx, R.color.white) : ContextCompat.getColor(ctx, R.color.colorAccent));

        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing.
        holder.countryNameView.setText(""+ data.getCountryName());
        holder.currencyNameView.setText(""+data.getCurrencyName());
        holder.currencySymbolView.setText(""+data.getCurrencySymbol());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView countryNameView, currencyNameView, currencySymbolView;
        CardView cardView;
        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            countryNameView = view.findViewById(R.id.tvCountryName);
            currencyNameView = view.findViewById(R.id.tvCurrencyName);
            currencySymbolView = view.findViewById(R.id.tvCurrencySymbol);
        }

    }
}
