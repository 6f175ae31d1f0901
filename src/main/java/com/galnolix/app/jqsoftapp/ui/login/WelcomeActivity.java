/*
 * Launch screen that decides where the app opens. A first launch goes to GuidesActivity. Otherwise
 * startMainActivity inflates the layout, sets up full-screen notch handling, deletes leftover
 * files from three folders under the public Pictures directory and shows a random image. After 100
 * ms, startAnim zooms that image for two seconds. When the zoom ends, the saved role and url pick
 * PropertyActivity, ProprietorActivity or LoginActivity, and the screen finishes. The views exist
 * only on the startMainActivity path, so code touching ivEntry or imgBack depends on that call
 * having run.
 */
package com.galnolix.app.jqsoftapp.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.base.activity.BaseFullScreenActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ProprietorActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PropertyActivity;
import com.galnolix.app.jqsoftapp.utils.FileUtil;
import com.galnolix.app.jqsoftapp.utils.JumpUtil;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SharedPreferencesUtil;
import com.galnolix.app.jqsoftapp.utils.notchtools.NotchTools;
import com.galnolix.app.jqsoftapp.utils.notchtools.core.NotchProperty;
import com.galnolix.app.jqsoftapp.utils.notchtools.core.OnNotchCallBack;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class WelcomeActivity extends BaseFullScreenActivity
    implements OnNotchCallBack {

    /**
     * 动画持续时间
     */
    private final static int ANIM_TIME = 2000;
    /**
     * 动画结束时相对于原图的缩放大小，1.15f表示缩放到115%
     */
    private final static float SCALE_END = 1.15F;
    /**
     * Candidate splash images; the random pick spans images.length, so adding or removing an entry
     * needs no other change.
     */
    private final static int[] images = new int[]{
        R.drawable.guide_one,
        R.drawable.guide_two,
        R.drawable.guide_three,
        R.drawable.guide_four,
        R.drawable.icon_lunch,
    };

    private ImageView ivEntry;
    private Context context;
    private SPUtil spUtil;
    /**
     * Saved server address, read once at startup; if it is empty the user goes to the login screen
     * whatever the role.
     */
    private String url;
    private ImageView imgBack;

    @Override
    public void initView() {
        super.initView();
        setTheme(R.style.AppThemes);

        context=WelcomeActivity.this;
        //若第一次启动则进入引导页
        if (SharedPreferencesUtil.getBoolean(context, "first_open", true)) {
            startActivity(new Intent(context,GuidesActivity.class));
            finish();
        }else {
            // When this activity is not its task's root and was started by a launcher MAIN intent,
            // it finishes at once instead of showing the splash over the activities already in
            // that task.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
            startMainActivity();
        }

    }

    private void startMainActivity() {
        // The layout is inflated here rather than in initView, so the guide and early-finish paths
        // never create these views.
        setContentView(getContentViewId());

        ivEntry = findViewById(R.id.iv_entry);
        imgBack = findViewById(R.id.img_back);

        spUtil=new SPUtil(context);
        url=spUtil.getString("url","");

        // Runs after findViewById, so imgBack already exists when onNotchPropertyCallback adjusts
        // it.
        NotchTools.getFullScreenTools()
            .fullScreenUseStatusForActivityOnCreate(WelcomeActivity.this, this);

        //清理图片文件夹
        cleanPicture();
        //清理word文件夹中的文件
        cleanWord();
        //清理apk文件夹中的apk文件
        cleanAPK();

        // 产生一个随机数，来选取上面图片中的一种，用于启动页图片的随机性
        Random random = new Random(SystemClock.elapsedRealtime());
        // The seed is elapsedRealtime, so it varies between launches; nextInt(5) gives 0 to 4, one
        // index per drawable.
        ivEntry.setImageResource(images[random.nextInt(images.length)]);

        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong ->
                        startAnim()
                );
    }

    /**
     * 清理图片文件夹
     */
    private void cleanPicture() {
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/TianJuBao/Signature/Img/");

        // A missing folder fails isDirectory and is skipped, as is a null from listFiles; only
        // names ending in .png are deleted.
        if (file.isDirectory()&&file.listFiles()!=null){
            File[] files = file.listFiles();
            for (File f:files) {
                String s = f.getAbsolutePath();
                if (s.endsWith(".png")){
                    FileUtil.deleteSingleFile(s,context);
                }
            }
        }
    }

    /**
     * 清理word文件夹中的文件
     */
    private void cleanWord() {
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/TianJuBao/Signature/word/");
        if (file.isDirectory()&&file.listFiles()!=null){
            File[] files = file.listFiles();
            for (File f:files) {
                String s = f.getAbsolutePath();
                // The folder path itself contains Signature, so every entry listed here matches
                // and is passed to deleteSingleFile.
                if (s.contains("Signature")){
                    FileUtil.deleteSingleFile(s,context);
                }
            }
        }
    }

    /**
     * 清理apk文件夹中的apk
     */
    private void cleanAPK() {
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/TianJuBao/apk/");
        if (file.isDirectory()&&file.listFiles()!=null){
            File[] files = file.listFiles();
            for (File f:files) {
                String s = f.getAbsolutePath();
                if (s.endsWith(".apk")){
                    FileUtil.deleteSingleFile(s,context);
                }
            }
        }
    }

    /**
     * 启动动画
     */
    private void startAnim() {
        // Both axes go from 1.0 to SCALE_END over ANIM_TIME, so the image reaches 115% of its size
        // after 2000 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivEntry, "scaleX", 1.0F, SCALE_END);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivEntry, "scaleY", 1.0F, SCALE_END);
        AnimatorSet animatorSet = new AnimatorSet();
        // 两个动画同时执行
        animatorSet.setDuration(ANIM_TIME).play(animatorX).with(animatorY);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //判断身份，如果是物业人员
                if (spUtil.getString("role","").equals("物业") && !TextUtils.isEmpty(url)){
                    //跳转到物业页
                    JumpUtil.startAct(context,PropertyActivity.class);
                }else if (spUtil.getString("role","").equals("业主") && !TextUtils.isEmpty(url)){//业主身份判断
                    JumpUtil.startAct(context,ProprietorActivity.class);
                }else {//否则跳转到登陆页
                    JumpUtil.startAct(context,LoginActivity.class);
                }

                // Finishing removes the splash from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 刘海屏回调
     */
    @Override
    public void onNotchPropertyCallback(NotchProperty property) {
        // 刘海的高度
        int marginTop = property.getMarginTop();
        //在回调方法中将需要避开刘海的顶部间距增加一个刘海的高度即可
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgBack.getLayoutParams();
        // The notch height is added to the layout's existing margin; for example, a 20 px margin
        // plus an 80 px notch gives 100 px.
        layoutParams.topMargin = layoutParams.topMargin + marginTop;
        imgBack.setLayoutParams(layoutParams);

    }

    /**
     * 刘海屏相关
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen setup is reapplied only when the window gains focus; losing focus just
        // passes through to super.
        if (hasFocus){
            NotchTools.getFullScreenTools()
                .fullScreenUseStatusForOnWindowFocusChanged(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * 在欢迎界面禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes Back, so the user cannot leave during the animation; every
            // other key gets default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
