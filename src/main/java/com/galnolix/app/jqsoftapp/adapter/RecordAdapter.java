/*
 * Lists archive records with a name and a coloured signing state, or a single placeholder row when
 * no records are set, and reports taps on a record to the host. getItemCount and getItemViewType
 * use the same null-or-empty test to choose between one EMPTY_VIEW row and one NOT_EMPTY_VIEW row
 * per record. onBindViewHolder reads the type again to pick the holder. The state colour depends
 * on the state text, while whether that text is shown depends on the two sign flags, so the colour
 * and the text are set separately.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.ArchivesForYZEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ArchivesForYZEntity.DataEntity> list;
    private final LayoutInflater inflater;
    private final int EMPTY_VIEW = 0;//空布局
    private final int NOT_EMPTY_VIEW = 1;//非空布局
    /**
     * Used at bind time to load the state colours from resources.
     */
    private final Context context;
    private OnClickCallBack callBack;


    public RecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ArchivesForYZEntity.DataEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            default:
                return new RecordViewHolder(inflater.inflate(R.layout.item_record, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType only ever returns these two types, so one of the two branches below
        // always runs.
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setText("暂无数据");
        } else if (NOT_EMPTY_VIEW == type) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            recordHolder.tv_name.setText(list.get(position).getName());
            // A switch on a String throws NullPointerException when getState returns null, so each
            // record needs a state. A state other than the three listed leaves the colour the view
            // already had, which for a recycled row is the previous record's colour.
            switch (list.get(position).getState()) {
                case "未签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_1));
                    break;
                case "业主已签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_3));
                    break;
                case "物业已签字":
                    recordHolder.tv_state.setTextColor(context.getResources().getColor(R.color.apply_color_6));
                    break;
            }
            // The owner flag is checked before the property flag, and both branches show the same
            // state text. When neither flag is 是, the text is cleared.
            if (list.get(position).getIsSignYZ().equals("是")) {
                recordHolder.tv_state.setText(list.get(position).getState());
            } else if (list.get(position).getIsSignWY().equals("是")) {
                recordHolder.tv_state.setText(list.get(position).getState());
            } else {
                recordHolder.tv_state.setText("");
            }
            // The lambda looks up the record when the click happens, using the position fixed at
            // bind time, and needs callBack to have been set first.
            recordHolder.card_view.setOnClickListener(view -> {
                callBack.click(list.get(position));
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is 1 for a null or empty list, which makes room for the placeholder row.
        return (list != null && list.size() > 0) ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests size() != 0 where getItemCount tests size() > 0. For a list these agree, so the
        // count and the type always describe the same layout.
        return (list != null && list.size() != 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_state;
        private final CardView card_view;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);

        }
    }

    /**
     * Implemented by the host to open the tapped archive record.
     */
    public interface OnClickCallBack {
        void click(ArchivesForYZEntity.DataEntity entity);
    }
}
