/*
 * Runs a shake-to-open door screen that unlocks a door over Bluetooth LE. On start it posts the
 * community and room codes to a server for an unlock code, kept in the code field, and starts a
 * BLE scan through UnlockHelper. A shake stops shake listening, plays a sound and starts the
 * hand-line animation. The mhHandler messages then move through the steps: the hand-line end tries
 * the unlock with the stored code, and the end of the result fade-in restarts shake listening. The
 * unlock listener maps the status to a label and shows a dialog whose confirm closes the screen.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.opendoor.UnlockHelper;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.BluetoothCodeEntity;
import com.galnolix.app.jqsoftapp.entity.BluetoothParmEntity;
import com.galnolix.app.jqsoftapp.http.OkHttpClientUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.shake.NeedForAnim;
import com.galnolix.app.jqsoftapp.utils.shake.NeedForSound;
import com.galnolix.app.jqsoftapp.utils.shake.ShakeListener;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorActivity extends BaseActivity {
    private Context context;
    private LinearLayout mShakeLoading;
    private LinearLayout mImgDnLine;
    private LinearLayout mImgUpLine;
    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;
    private RelativeLayout mResultayout;
    private ImageView mResulImg;
    private TextView mResulName;
    private TextView mResulValue;
    private DialogUtils dialogUtils;
    /**
     * Unlock code from the server; it stays null until a successful reply arrives, and it is read
     * when the hand-line animation ends.
     */
    private String code;




    /**
     * 摇晃监听
     */
    private ShakeListener mShakeListener = null;

    /**
     * 结果显示动画结束
     */
    public static final int RESULT_ANIM_VISIBLE_END = 100;

    /**
     * 结果隐藏动画结束
     */
    public static final int RESULT_ANIM_GONE_END = 101;

    /**
     * 手势线动画开始
     */
    public static final int HAND_ANIM_START = 102;

    /**
     * 手势线动画结束
     */
    public static final int HAND_ANIM_END = 103;

    /**
     * 显示结果View
     */
    public static final int SET_IMG_SUC = 104;


    /**
     * Stopping the listener here keeps a second shake from restarting the animations; listening
     * only resumes when the handler gets RESULT_ANIM_VISIBLE_END.
     */
    ShakeListener.OnShakeListenerCallBack shakeListener = () -> {
        /*
         * 向上的手势线动画
         */
        startShakeAnim();
        /*
         *  暂停摇晃监听
         */
        mShakeListener.stop();
        /*
         *  播放启动的声音
         */
        NeedForSound.getInstance().playStartSound();
    };

    /**
     * Handler 主要用来实现:
     * 动画开始结束的监听
     * 手机振动后的处理
     */
    private final Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case is one step of the shake sequence: line shown, then line hidden plus
            // unlock attempt, then result shown, after which shaking is enabled again.
            switch (msg.what) {
                case RESULT_ANIM_VISIBLE_END:
                    mShakeListener.start();
                    break;
                case RESULT_ANIM_GONE_END:
                    setResultVisible(false);
                    break;
                case HAND_ANIM_START:
                    setHandLineVisible(true);
                    break;
                case HAND_ANIM_END:
                    setHandLineVisible(false);
                    // This is the point where the unlock is actually attempted, after the
                    // hand-line animation has finished.
                    setResultView();
                    break;
                case SET_IMG_SUC:
                    showShakeResultView(true);

                    break;
                default:
                    break;
            }

        }
    };


    UnlockHelper unlockHelper;
    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // Without BLE support the screen closes before any view, listener or UnlockHelper is set
        // up, so later code must not assume those fields exist.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "蓝牙版本过低", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String actFlag       = getIntent().getStringExtra("actFlag");
        String houseNo       = getIntent().getStringExtra("houseNo");
        String communitycode = getIntent().getStringExtra("communitycode");
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        mImgUpLine = (LinearLayout) findViewById(R.id.shakeImgUp_line);
        mImgDnLine = (LinearLayout) findViewById(R.id.shakeImgDown_line);
        mShakeLoading = (LinearLayout) findViewById(R.id.shake_loading);
        mResultayout = (RelativeLayout) findViewById(R.id.shake_result_layout);
        mResulImg = (ImageView) findViewById(R.id.shake_result_img);
        mResulName = (TextView) findViewById(R.id.shake_result_txt_name);
        mResulValue = (TextView) findViewById(R.id.shake_result_txt_value);
        tvCenter.setText("蓝牙开门(" + actFlag + ")");
        dialogUtils = new DialogUtils(context);
        // The request is asynchronous, so code may still be null if the user shakes before the
        // reply arrives.
        generateBluetoothCode(getjsonParm(communitycode, houseNo));
        // All three overlays start hidden; the result layout only becomes visible when its fade-in
        // animation starts.
        setHandLineVisible(false);
        setResultVisible(false);
        showShakeLoading(false);
        initShake();
        unlockHelper = new UnlockHelper(this);
        unlockHelper.setOnUnlockListener((status) -> {
            dialogUtils.dismiss();
            // Start value kept for STATUS_NOT_FOUND, whose case only sets the label and leaves
            // this text as the dialog message.
            String desc = "未找到指定门禁蓝牙";

            switch (status) {
                case 0://开锁码错误
                    desc = "开锁码错";
                    mResulName.setText("开锁码错");
                    break;
                case 1://成功
                    desc = "开锁成功";
                    mResulName.setText("开锁成功");
                    break;
                case 2://开锁码过期
                    desc = "开锁码过期";
                    mResulName.setText("开锁码过期");
                    break;
                case UnlockHelper.STATUS_NO_CODE://无开锁码
                    desc = "无开锁码,未扫描到门禁蓝牙";
                    mResulName.setText("无开锁码,未扫描到门禁蓝牙");
                    break;
                case 6://发送超时
                    desc = "数据发送超时";
                    mResulName.setText("数据发送超时");
                    break;
                case 7://未收到门禁蓝牙回应但蓝牙连接已断开
                    desc = "数据发送成功，未收到门禁蓝牙回应但蓝牙连接已断开";
                    mResulName.setText("数据发送成功，未收到门禁蓝牙回应但蓝牙连接已断开");
                    break;
                case UnlockHelper.STATUS_NOT_FOUND://未找到指定门禁蓝牙
                    mResulName.setText("未找到指定门禁蓝牙");
                    break;
                // For unlisted statuses the label keeps its previous text and the dialog shows an
                // empty message.
                default://其他状态不提示内容
                    desc = "";
                    break;
            }
            // Any status opens this dialog; only a true result from its button closes the
            // activity.
            new CustomeDialog(context, desc,(opType) -> {
                if(true==opType){
                    finish();
                }
            }).setTitle("开门提示").setPositiveButton("知道了").show();

        });
        // init must run before startBleScan, and both run after the listener is set so no status
        // is missed.
        unlockHelper.init();//初始化操作
        unlockHelper.startBleScan();//开始扫描操作

        layoutBack.setOnClickListener((v) -> {
            finish();
        });
    }
    /**
     * Shows the progress dialog, which the unlock listener dismisses when a status arrives.
     */
    private void unlockCode(String code){
        dialogUtils.showProgressDialog();
        // A null or empty code sends an empty array, so the helper runs with no code, as when the
        // server request failed or has not finished.
        if(code!=null&&code.length()>0)
        unlockHelper.unLock(new String[]{code});
        else
        unlockHelper.unLock(new String[0]);
    }
    /**
     * Builds a body holding one data entry, with the first argument as community_code and the
     * second as room_code, serialized by fastjson.
     */
    private String getjsonParm(String code,String house_code){
        BluetoothParmEntity bluetoothParmEntity = new BluetoothParmEntity();
        List<BluetoothParmEntity.DataEntity> data = new ArrayList<>();
        BluetoothParmEntity.DataEntity dataEntity = new BluetoothParmEntity.DataEntity();
        dataEntity.setCommunity_code(code);
        dataEntity.setRoom_code(house_code);
        data.add(dataEntity);
        bluetoothParmEntity.setData(data);
        return JSON.toJSONString(bluetoothParmEntity);
    };
    private void generateBluetoothCode(String data){
        // The base URL is read from the door.url system property, with a fixed fallback when it is
        // not set.
        OkHttpClientUtils.submitFormBody(System.getProperty("door.url", "http://203.0.113.10:1003") + "/smarthome/bluetooth/generateBluetoothCode", data, new OkHttpClientUtils.UPLoadIMGCallBack() {
            @Override
            public void OnSuccess(String result) {
                LogE("蓝牙开门锁:"+result);
                BluetoothCodeEntity bluetoothCodeEntity =  JSON.parseObject(result,BluetoothCodeEntity.class);
                // A result of 0 is treated as success, and only the first entry's bluetooth_code
                // is kept; any other result leaves code unchanged.
                if(bluetoothCodeEntity.getResult()==0){
                    code=bluetoothCodeEntity.getData().get(0).getBluetooth_code();
                }
            }
            @Override
            public void OnFail(String msg) {

            }
        });
    }

    /**
     * 摇晃相关初始化
     */
    private void initShake() {
        /**
         * 声音初始化
         */
        NeedForSound.getInstance().addSound(this);
        /**
         * 摇晃的监听回调类
         */
        mShakeListener = new ShakeListener(this);

        // The callback field is set here so the onResume start call begins delivering shakes.
        mShakeListener.setOnShakeListener(shakeListener);

    }


    /**
     * setResultView 手势线动画结束后，设置结果图标并尝试开锁
     */
    private void setResultView() {
        // The sad icon is set first and stays unless something else changes it; the status text
        // arrives later through the unlock listener.
        try {
            mResulImg.setImageResource(R.drawable.icon_sad_black);
            unlockCode(code);
            mResulValue.setVisibility(View.GONE);
            // false plays the no-result sound rather than the end sound, then fades the result in.
            showShakeResultView(false);
        } catch (NullPointerException ex) {
            // 忽略空指针
        }
    }

    /**
     * 动画结束后的处理
     */
    private void showShakeResultView(boolean isShake) {

        // Hides the loading indicator, picks a sound by whether a shake produced the result, and
        // starts the fade-in.
        showShakeLoading(false);

        if (isShake) {
            NeedForSound.getInstance().playEndSound();
        } else {
            NeedForSound.getInstance().playNothingSound();
        }

        //显示结果动画
        startResultVisibleAnim();

    }

    /**
     * 开始手势线动画
     */
    private void startShakeAnim() {

        // Only the up animation receives mhHandler, so it is the one able to post the hand-line
        // messages; the down animation has no handler.
        mImgUp.startAnimation(NeedForAnim.getInstance().getUpAnim(mhHandler));

        mImgDn.startAnimation(NeedForAnim.getInstance().getDownAnim());

        // A result left over from an earlier shake is faded out while the new hand-line animation
        // runs.
        if (mResultayout.getVisibility() == View.VISIBLE) {
            startResultGoneAnim();
        }

    }

    /**
     * 开始结果显示动画
     */
    public void startResultVisibleAnim() {

        // The layout is made visible before the animation starts so the fade-in can be seen.
        setResultVisible(true);

        mResultayout.startAnimation(NeedForAnim.getInstance().getResultVisibleAnim(mhHandler));

    }

    /**
     * 开始结果隐藏动画
     */
    public void startResultGoneAnim() {

        // The layout is only hidden when RESULT_ANIM_GONE_END reaches the handler, not here.
        mResultayout.startAnimation(NeedForAnim.getInstance().getResultGoneAnim(mhHandler));

    }

    /**
     * 设置手势线是否显示
     *
     * @param flag 是否显示
     */
    private void setHandLineVisible(boolean flag) {
        try {
            if (flag) {
                mImgUpLine.setVisibility(View.VISIBLE);
                mImgDnLine.setVisibility(View.VISIBLE);
            } else {
                mImgUpLine.setVisibility(View.GONE);
                mImgDnLine.setVisibility(View.GONE);
            }
        } catch (NullPointerException ex) {
            // 忽略空指针
        }
    }

    /**
     * 设置结果View是否显示
     *
     * @param flag 是否显示
     */
    private void setResultVisible(boolean flag) {
        if (flag) {
            mResultayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the result area's space, so the layout does not
            // shift when it reappears.
            mResultayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示摇一摇的 小图标
     *
     * @param flag 是否显示
     */
    private void showShakeLoading(boolean flag) {
        if (flag) {
            mShakeLoading.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the loading indicator from the layout entirely, unlike the result area.
            mShakeLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.shake_root;
    }

    @Override
    protected int getFragmentContentId() {
        // 0 tells the base class this screen has no fragment container.
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Shake listening runs only while the activity is in the foreground.
        mShakeListener.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so no shake callback runs while the screen is leaving.
        mShakeListener.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stopped again in onStop; a second stop call follows the pause.
        mShakeListener.stop();
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 设备不支持BLE时initView提前结束，unlockHelper未创建
        if (unlockHelper != null) {
            unlockHelper.release();
        }
    }
}
