/*
 * Loads one vehicle's registration details from the server and shows them read-only. initView
 * takes the car id from the "carId" extra, binds twelve detail text views, and calls GetCarInfo,
 * whose callback hands the parsed data to setView. No value comes from local state, so everything
 * on screen comes from that single response.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.CarInfoDetailEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class DrivingInfoDetailsActivity extends BaseActivity {

    private DialogUtils dialogUtils;
    /**
     * View names differ from the response fields: vehicle type shows carClassifyName, function
     * shows useNatureName, version shows cartype, plate shows carnum, VIN shows carRecNo, open
     * time shows cerDate and record time shows regDate.
     */
    private TextView tvOwner,tvVhicleType,tvCarColor,tvFunction,tvCarVersion,tvPlateNo,tvVin,tvEngineNo,tvOpenTime,
    tvRecordTime,tvAddress,tvRemark;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_driving_info_details;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        String carId=getIntent().getStringExtra("carId");
        LinearLayout layout_back=findViewById(R.id.layout_back);
        TextView tv_center=findViewById(R.id.tv_center);
        tvOwner=findViewById(R.id.tv_owner);
        tvVhicleType=findViewById(R.id.tv_vhicle_type);
        tvCarColor=findViewById(R.id.tv_car_color);
        tvFunction=findViewById(R.id.tv_function);
        tvCarVersion=findViewById(R.id.tv_car_version);
        tvPlateNo=findViewById(R.id.tv_plate_no);
        tvVin=findViewById(R.id.tv_vin);
        tvEngineNo=findViewById(R.id.tv_engine_no);
        tvOpenTime=findViewById(R.id.tv_open_time);
        tvRecordTime=findViewById(R.id.tv_record_time);
        tvAddress=findViewById(R.id.tv_address);
        tvRemark=findViewById(R.id.tv_remark);

        tv_center.setText("车辆基本信息");
        dialogUtils=new DialogUtils(this);
        // The request is asynchronous, so the back button already works while the data loads.
        GetCarInfo(carId);
        layout_back.setOnClickListener(v -> finish());
    }

    //设置赋值
    private void setView(CarInfoDetailEntity.DataEntity data) {
        tvOwner.setText(data.getOwner());
        tvVhicleType.setText(data.getCarClassifyName());
        tvCarColor.setText(data.getColour());
        tvFunction.setText(data.getUseNatureName());
        tvCarVersion.setText(data.getCartype());
        tvPlateNo.setText(data.getCarnum());
        tvVin.setText(data.getCarRecNo());
        tvEngineNo.setText(data.getEngineNo());
        tvOpenTime.setText(data.getCerDate());
        tvRecordTime.setText(data.getRegDate());
        tvRemark.setText(data.getRemark());
        tvAddress.setText(data.getAddress());
    }

    //根据车辆id获取车辆信息
    private void GetCarInfo(String carId) {
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetCarInfo")
                .addParam("carId", carId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A transport error replaces the progress dialog with the message built by
                        // validateError, unlike a server-side failure below.
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CarInfoDetailEntity entity = JSON.parseObject(response, CarInfoDetailEntity.class);
                        // A failed result and a success without data are handled alike: the
                        // progress dialog closes with no warning and the views keep their layout
                        // text, unlike DisposeDetailsActivity, which shows a warning when the
                        // server reports failure.
                        if(entity.isSuccess() && entity.getData() != null){
                            dialogUtils.dismiss();
                            setView(entity.getData());
                        }else{
                            dialogUtils.dismiss();
                        }

                    }
                });

    }
}
