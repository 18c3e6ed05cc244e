/*
 * Shows icon images loaded by file name from the app's "expense/" assets folder, each tinted with
 * the divider colour over a circle background. A tap on a row passes that row's adapter position
 * to a ClickCallBack, if one has been set. Holders keep a reference to the adapter, so the
 * callback is looked up when the tap happens rather than when the holder is created.
 */
package com.selvevik.expenseincometracker.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdapterIconSelection extends RecyclerView.Adapter<AdapterIconSelection.MyViewHolder> {
    private Context mCtx;
    private ArrayList<String> mList;
    private String sSelected;
    /**
     * Null until setCallbacks is called; until then taps are ignored.
     */
    private ClickCallBack mClickCallBack;

    public interface ClickCallBack{
        void onIconClick(int position);
    }

    public AdapterIconSelection(ArrayList<String> mList, Context mCtx, String sSelected) {
        this.mList = mList;
        this.mCtx = mCtx;
        this.sSelected = sSelected;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Lets onClick read the adapter's current callback, so a callback set after the holders
         * were created still receives taps.
         */
        final AdapterIconSelection adapter;

        ImageView iconView;
        MyViewHolder(View itemView , AdapterIconSelection adapter) {
            super(itemView);

            iconView = itemView.findViewById(R.id.ivIcon);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(adapter.mClickCallBack == null)
                return;

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position, and that value is passed on unchanged.
            adapter.mClickCallBack.onIconClick(getAdapterPosition());
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_icon,viewGroup,false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // Try-with-resources closes the asset stream after decoding, even when decoding throws.
        try (InputStream stream = mCtx.getAssets().open("expense/"+mList.get(i))) {
            Drawable drawable = Drawable.createFromStream(stream,null);
            // MULTIPLY tints the icon with the divider colour and keeps its alpha shape.
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx,R.color.divider), PorterDuff.Mode.MULTIPLY));
            holder.iconView.setImageDrawable(drawable);
            holder.iconView.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.background_circle));
        }
        catch (IOException e){
            e.printStackTrace();
            Log.d("HHH",e.toString());
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces any earlier callback and can be called at any time; passing null turns taps off
     * again.
     */
    public void setCallbacks(ClickCallBack callbacks){
        this.mClickCallBack = callbacks;
    }

}
