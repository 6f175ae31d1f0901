/*
 * Lists voice recordings as rows with a label and a play icon, and hands playback to the owner
 * through OnItemCallBack. setUrl, setList and setCallBack must be called before rows are bound or
 * tapped, since getItemCount reads list and both click handlers call callBack directly. Tapping
 * the icon switches it to the play animation and reports onClick, and tapping the label reports
 * onStop. Both pass the full file URL, the row position, and the row's label and icon views.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.InspectionExecuteDetailsEntity;

import java.util.List;

public class ExecuteFileVoiceAdapter extends RecyclerView.Adapter<ExecuteFileVoiceAdapter.ExecuteFileViewHolder> {

    private OnItemCallBack callBack;
    private Context context;
    private LayoutInflater inflater;
    private List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list;
    private String url;

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the row's views as well as its data, so the implementer can update the label and
     * icon itself.
     */
    public interface OnItemCallBack {
        void onClick(String url, TextView tv_name, int position, ImageView iv_voice);

        void onStop(String url, TextView tv_name, int position, ImageView iv_voice);
    }


    public ExecuteFileVoiceAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<InspectionExecuteDetailsEntity.DataEntity.FileListEntity> list) {
        this.list = list;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ExecuteFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ins_file_voice, parent, false);
        ExecuteFileViewHolder holder = new ExecuteFileViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ExecuteFileViewHolder holder, int position) {
        // Listeners are replaced on every bind, so each one captures the position of its latest
        // bind.
        final int mPosition = position;
        holder.tv_name.setText("语音-" + position);
        holder.iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.iv_voice.setImageResource(R.drawable.button_play_animation);  //切换为播放动画图片
                // The URL is base + /Upload/Files/ + file name, so base B and v.amr give
                // B/Upload/Files/v.amr.
                callBack.onClick(url + "/Upload/Files/" + list.get(mPosition).getFileName(), holder.tv_name, mPosition, holder.iv_voice);
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onStop(url + "/Upload/Files/" + list.get(mPosition).getFileName(), holder.tv_name, mPosition, holder.iv_voice);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ExecuteFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_voice;
        private TextView tv_name;

        public ExecuteFileViewHolder(View view) {
            super(view);
            iv_voice = view.findViewById(R.id.iv_voice);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }


}
