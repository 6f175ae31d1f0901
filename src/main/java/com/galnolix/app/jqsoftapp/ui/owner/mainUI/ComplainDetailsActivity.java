/*
 * Shows the details of one complaint. The complaint number arrives in the "actFlag" intent extra
 * and is sent to GetComplainDetails, and the parsed reply fills the text views. When the record
 * lists attachment file names, each one becomes a URL in a three-column image grid, and tapping a
 * cell opens a full-screen pager at that picture. initView must find every view and create
 * dialogUtils before the request starts, because the callbacks write to them.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ComplainDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ComplainDetailsEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ComplainDetailsActivity extends BaseActivity {
    private Context context;
    private DialogUtils dialogUtils;
    private TextView tvComplainNo,tvComplainUser,tvComplainDate,tvComplainType,
            tvComplainPhone,tvUrgencyType,tvDz,tvReasons;
    private RecyclerView recycleImg;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_complain_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        context=this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Here "actFlag" carries a complaint number; the other screens use the same key for a room
        // id or a project id.
        String complainNo=getIntent().getStringExtra("actFlag");

        LinearLayout layoutBack=findViewById(R.id.layout_back);
        TextView tvCenter=findViewById(R.id.tv_center);

        tvComplainNo=findViewById(R.id.tv_complainNo);
        tvComplainUser=findViewById(R.id.tv_complainUser);
        tvComplainDate=findViewById(R.id.tv_complainDate);
        tvComplainType=findViewById(R.id.tv_complainType);
        tvComplainPhone=findViewById(R.id.tv_complainPhone);
        tvUrgencyType=findViewById(R.id.tv_urgencyType);
        tvDz=findViewById(R.id.tv_dz);
        tvReasons=findViewById(R.id.tv_reasons);
        recycleImg=findViewById(R.id.recycle_img);

        tvCenter.setText("投诉详细信息");
        dialogUtils=new DialogUtils(context);
        // Called last in setup so that every field the callbacks touch is already assigned.
        GetComplainDetails(complainNo);
        layoutBack.setOnClickListener(v->finish());
    }
    private void GetComplainDetails(String complainNo){
        dialogUtils.showProgressDialog();
        OkHttpUtils.get()
                .url(getUrl()+ "/api/ComplainApp/GetComplainDetails")
                .addParam("complainNo",complainNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        // Network or HTTP failure: the message built by validateError from the
                        // exception and response is shown through the dialog helper.
                        dialogUtils.showError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The whole body is mapped onto ComplainDetailsEntity; the success flag
                        // decides between filling the screen and showing a warning.
                        ComplainDetailsEntity entity=JSON.parseObject(response,ComplainDetailsEntity.class);
                        if (entity.isSuccess()){
                            dialogUtils.dismiss();
                            // A successful reply with null data only dismisses the progress dialog
                            // and leaves every field blank.
                            if (entity.getData()!=null){
                                setData(entity.getData());
                            }
                        }else {
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    private void setData(ComplainDetailsEntity.DataEntity data){
        tvComplainNo.setText(data.getComplaintNo());
        tvComplainUser.setText(data.getComplaintUser());
        tvComplainDate.setText(data.getComplaintDate());

        tvComplainType.setText(data.getType());
        tvComplainPhone.setText(data.getPhone());
        tvUrgencyType.setText(data.getUrgencyType());
        tvDz.setText(data.getDz());
        tvReasons.setText(data.getReasons());

        // FileNames is a comma-separated list of attachment paths; with no attachments the grid is
        // never configured and stays empty.
        if (data.getFileNames()!=null){
            String[] str=null;
            if ((data.getFileNames().split(","))!=null){
                str=data.getFileNames().split(",");
            }
            List< String> list=new ArrayList<>();
            // Base URL and segment are joined as they are, with no separator added, so
            // "a.jpg,b.jpg" becomes getUrl()+"a.jpg" and getUrl()+"b.jpg".
            for (String s:str){
                list.add(getUrl()+s);
            }

            // Three pictures per row, separated by a white divider.
            recycleImg.setLayoutManager(new GridLayoutManager(context,3));
            Divider decoration = AlbumUtils.getDivider(Color.WHITE);
            recycleImg.addItemDecoration(decoration);
            // Nested scrolling, fixed size and no focus keep the grid from scrolling on its own or
            // taking focus inside the page.
            recycleImg.setNestedScrollingEnabled(false);
            recycleImg.setHasFixedSize(true);
            recycleImg.setFocusable(false);

            // The click callback gets the tapped index, and the pager receives the whole list
            // starting at that index, so its order matches the grid. The cast holds because list
            // was created as an ArrayList.
            ComplainDetailAdapter adapter=new ComplainDetailAdapter(context, position -> {
                PictureConfig pictureConfig = new PictureConfig.Builder()
                        .setListData((ArrayList<String>) list) //图片数据List<String> list
                        .setPosition(position) //图片下标（从第position张图片开始浏览）
                        .setDownloadPath("pictureviewer")  //图片下载地址
                        .needDownload(true) //是否支持图片下载
                        .setPlacrHolder(R.drawable.icon_default)  //占位图片
                        .build();
                ImagePagerActivity.startActivity(context, pictureConfig);
            });
            recycleImg.setAdapter(adapter);
            // The URL list is handed to the adapter only after it is attached to the RecyclerView.
            adapter.notifyDataSetChanged((ArrayList<String>) list);
        }

    }
}
