/*
 * Shows repair users as RecyclerView cards with a photo, name, sex and phone from
 * item_repair_user. A photo URL is built from the base url given to setUrl, a fixed upload path
 * and the entity's photo file name, then loaded through ImgGlidleUtils. Tapping the photo passes
 * that full URL to OnItemCallBack.onClick, and tapping the card passes the user's id as a string
 * to onClickDtails. The list, url and callback are all set through setters before binding, since
 * binds and getItemCount read them without null checks.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.entity.RepairUserEntity;
import com.galnolix.app.jqsoftapp.utils.ImgGlidleUtils;

import java.util.List;

public class RepairUserAdapter extends RecyclerView.Adapter<RepairUserAdapter.RepairUserViewHolder> {
    private List<RepairUserEntity.DataEntity> dataEntities;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Base prefix for photo URLs: url "X" and photo "a.jpg" give
     * "X/Upload/Images/Decoration/a.jpg".
     */
    private String url;
    private OnItemCallBack callBack;

    public RepairUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataEntities(List<RepairUserEntity.DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallBack(OnItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RepairUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_repair_user, parent, false);
        return new RepairUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepairUserViewHolder holder, final int position) {
        // With no photo path the default icon is shown and the click listener removed and
        // clickability turned off, so a recycled holder does not keep the previous user's photo
        // tap.
        if (TextUtils.isEmpty(dataEntities.get(position).getPhotoPath())) {
            holder.iv_user.setImageResource(R.drawable.icon_header_default);
            holder.iv_user.setOnClickListener(null);
            holder.iv_user.setClickable(false);
        } else {
            String path = url + "/Upload/Images/Decoration/" + dataEntities.get(position).getPhotoPath();
            ImgGlidleUtils.getInstance().showImg(context, path, holder.iv_user);
            holder.iv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilt at click time from the current url and list, so a later setUrl
                    // changes the URL reported by rows already on screen.
                    String path = url + "/Upload/Images/Decoration/" + dataEntities.get(position).getPhotoPath();
                    callBack.onClick(path);
                }
            });
        }
        holder.tv_phone.setText(dataEntities.get(position).getPhone());
        holder.tv_userName.setText(dataEntities.get(position).getUserName());
        holder.tv_userSex.setText(dataEntities.get(position).getUserSex());
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is turned into a string with + "" before it is passed on.
                callBack.onClickDtails(dataEntities.get(position).getId() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    /**
     * Holds the card's views, looked up once when the holder is created.
     */
    public class RepairUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_user;
        private TextView tv_userName, tv_userSex, tv_phone;
        private CardView card_view;

        public RepairUserViewHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_userSex = itemView.findViewById(R.id.tv_userSex);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }

    /**
     * onClick gets a full photo URL and onClickDtails gets a user id string.
     */
    public interface OnItemCallBack {
        void onClick(String url);

        void onClickDtails(String id);
    }
}
