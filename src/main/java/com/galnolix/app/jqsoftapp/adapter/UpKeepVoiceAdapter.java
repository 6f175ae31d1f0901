/*
 * Lists upkeep voice recordings and leaves playback to the caller through OnItemCallBack. Each row
 * shows "语音-" plus its position. Tapping the icon switches it to button_play_animation and calls
 * onClick; tapping the name calls onStop. Both calls pass the full file address, built as url +
 * "/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + file name, along with the row's name
 * view, position and icon view. setUrl, setList and setCallBack must run before rows are bound or
 * tapped.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.UpkeepItemDetailsEntity;

import java.util.List;

public class UpKeepVoiceAdapter extends RecyclerView.Adapter<UpKeepVoiceAdapter.ExecuteFileViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list;

    private String url;
    private String path;

    private OnItemCallBack callBack;

    public UpKeepVoiceAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setList(List<UpkeepItemDetailsEntity.DataEntity.ItemFilelistEntity> list) {
        this.list = list;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ExecuteFileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_ins_file_voice, viewGroup, false);
        ExecuteFileViewHolder executeFileViewHolder = new ExecuteFileViewHolder(view);
        return executeFileViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ExecuteFileViewHolder executeFileViewHolder, final int i) {
        // Labels are zero-based, so the first recording reads "语音-0".
        executeFileViewHolder.tv_name.setText("语音-"+i);

        executeFileViewHolder.iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is switched before the callback runs, so the callback receives the view
                // already showing the animation drawable.
                executeFileViewHolder.iv_voice.setImageResource(R.drawable.button_play_animation);
                callBack.onClick(url+"/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(i).getFileName(),executeFileViewHolder.tv_name,i,executeFileViewHolder.iv_voice);
            }
        });
        executeFileViewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same address and arguments as the icon tap, but calls onStop instead.
                callBack.onStop(url+"/Upload/DeviceFile/UpkImpIement/Files/" + path + "/" + list.get(i).getFileName(),executeFileViewHolder.tv_name,i,executeFileViewHolder.iv_voice);
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must be non-null once the adapter is attached.
        return list.size();
    }

    public class ExecuteFileViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_voice;


        public ExecuteFileViewHolder(View view) {
            super(view);
            iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Both methods receive the row's own views, so the caller can change that row without going
     * back through the adapter.
     */
    public interface OnItemCallBack{
        void onClick(String url, TextView tv_name, int i, ImageView iv_voice);
        void onStop(String url, TextView tv_name, int i, ImageView iv_voice);
    }

}
