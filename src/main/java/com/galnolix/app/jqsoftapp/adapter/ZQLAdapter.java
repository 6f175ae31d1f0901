/*
 * A RecyclerView adapter that shows a list of ZqlListEntity rows, one item_zql layout per row with
 * four text fields. The caller hands over the list with setListEntity. getItemCount and
 * onBindViewHolder read that list directly, so it must be set to a non-null list before the
 * RecyclerView queries the adapter. Each ZQLViewHolder finds its four TextViews once when its view
 * is inflated, and onBindViewHolder fills them for whatever position the holder is reused at.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.BackFeeDetailEntity;

import java.util.List;

public class ZQLAdapter extends RecyclerView.Adapter<ZQLAdapter.ZQLViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up at the next
     * bind.
     */
    private List<BackFeeDetailEntity.DataEntity.ZqlListEntity> listEntity;
    private LayoutInflater inflater;

    public ZQLAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * notify call for visible rows to redraw.
     */
    public void setListEntity(List<BackFeeDetailEntity.DataEntity.ZqlListEntity> listEntity) {
        this.listEntity = listEntity;
    }

    @NonNull
    @Override
    public ZQLViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while leaving it to the RecyclerView to add the view.
        View view = inflater.inflate(R.layout.item_zql, viewGroup, false);
        return new ZQLViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZQLViewHolder viewHolder, int i) {
        // A null field clears the TextView, because holders are reused across
        // positions.
        if (listEntity.get(i).getFyxm() != null)
            viewHolder.tv_fyxm.setText(listEntity.get(i).getFyxm());
        else
            viewHolder.tv_fyxm.setText("");
        if (listEntity.get(i).getMonth() != null)
            viewHolder.tv_month.setText(listEntity.get(i).getMonth());
        else
            viewHolder.tv_month.setText("");
        if (listEntity.get(i).getBcst() != null)
            viewHolder.tv_bcst.setText(listEntity.get(i).getBcst());
        else
            viewHolder.tv_bcst.setText("");
        if (listEntity.get(i).getShhj() != null)
            viewHolder.tv_shje.setText(listEntity.get(i).getShhj());
        else
            viewHolder.tv_shje.setText("");
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setListEntity has not supplied a non-null list.
        return listEntity.size();
    }


    public class ZQLViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_month;
        private TextView tv_fyxm;
        private TextView tv_shje;
        private TextView tv_bcst;


        /**
         * Looks the four TextViews up once per inflated row, so rebinding a recycled holder costs
         * no findViewById calls.
         */
        public ZQLViewHolder(@NonNull View view) {
            super(view);
            tv_month = view.findViewById(R.id.tv_month);
            tv_fyxm = view.findViewById(R.id.tv_fyxm);
            tv_shje = view.findViewById(R.id.tv_shje);
            tv_bcst = view.findViewById(R.id.tv_bcst);
        }
    }
}
