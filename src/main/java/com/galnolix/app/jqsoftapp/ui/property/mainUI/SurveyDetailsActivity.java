/*
 * Shows one survey record read-only: two free-text notes and seven multiple-choice categories,
 * each shown as a grid of options with the chosen ones checked. initView binds the views, creates
 * seven adapters, starts the survey request with the "actFlag" and "type" extras, then sets up the
 * grids. When the survey response arrives, its notes are written to the two text views. Each of
 * its seven comma-separated answer strings is split into an array and passed to a GetWordBook*
 * method. Each such method fetches the options for one category, checks the options whose value
 * appears in the array, and only then attaches the adapter to its grid.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.SurveyDetailAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.SurveyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every option list is loaded over the network and compared against the survey answers, so nothing
 * on screen can be edited.
 */
public class SurveyDetailsActivity  extends BaseActivity{
    /**
     * One grid per category, in the order known-via, residential area, location, floor, area, unit
     * price, use; each is paired with the adapter at the same position below.
     */
    private RecyclerView recycle_hztj,recycle_jzqy,recycle_yqwz,recycle_yqlc,recycle_yqmj,recycle_yxdj,recycle_yt;
    /**
     * Each adapter is filled by its own GetWordBook* callback and attached to its grid only after
     * the list is set.
     */
    private SurveyDetailAdapter learnAdapter,residentialAdapter,locationAdapter,floorAdapter,areaAdapter,priceAdapter,useAdapter;
    /**
     * Selected option values per category, split from the survey response; when the survey field
     * is empty they become empty arrays, so the marking loops simply check nothing.
     */
    private String[] learn,residential,location,floor,area,price,use;
    /**
     * Typed as TextView despite the et_ prefix; they only receive text from the survey response.
     */
    private TextView et_khbzsm,et_zygwsm;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_survey_detail;
    }

    @Override
    protected int getFragmentContentId() {
        // Zero is returned, so no fragment container id is given to BaseActivity for this screen.
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // Colours the status bar and keeps the layout inside the system windows so the title bar
        // is not drawn under the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();
        // The survey id arrives in the "actFlag" extra; both extras are forwarded unchanged as
        // query parameters to the survey request.
        String id = getIntent().getStringExtra("actFlag");
        String type = getIntent().getStringExtra("type");

        LinearLayout layout_back = (LinearLayout) getView(R.id.layout_back);
        TextView tv_center = (TextView) getView(R.id.tv_center);
        recycle_hztj = (RecyclerView) getView(R.id.recycle_hztj);
        recycle_jzqy = (RecyclerView) getView(R.id.recycle_jzqy);
        recycle_yqwz = (RecyclerView) getView(R.id.recycle_yqwz);
        recycle_yqlc = (RecyclerView) getView(R.id.recycle_yqlc);
        recycle_yqmj = (RecyclerView) getView(R.id.recycle_yqmj);
        recycle_yxdj = (RecyclerView) getView(R.id.recycle_yxdj);
        recycle_yt = (RecyclerView) getView(R.id.recycle_yt);
        et_khbzsm = (TextView) getView(R.id.et_khbzsm);
        et_zygwsm = (TextView) getView(R.id.et_zygwsm);
        tv_center.setText("问卷调查");
        new DialogUtils(this);
        // All seven adapters are created before GetSurvey is called, so the response callbacks
        // never meet an adapter that does not exist yet.
        learnAdapter=new SurveyDetailAdapter(this);
        residentialAdapter=new SurveyDetailAdapter(this);
        locationAdapter=new SurveyDetailAdapter(this);
        floorAdapter=new SurveyDetailAdapter(this);
        areaAdapter=new SurveyDetailAdapter(this);
        priceAdapter=new SurveyDetailAdapter(this);
        useAdapter=new SurveyDetailAdapter(this);
        // The request runs asynchronously, so the grid setup below continues in this same call.
        GetSurvey(id,type);
        // 知晓途径
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        // Three columns per row for the known-via options.
        recycle_hztj.setLayoutManager(gridLayoutManager);
        // The grid's own size does not change when its items change, so item updates can skip a
        // full relayout.
        recycle_hztj.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own and moves with the rest
        // of the page.
        recycle_hztj.setNestedScrollingEnabled(false);
        // Not focusable, so the grid cannot grab focus when its adapter is attached later and pull
        // the page's scroll position to it.
        recycle_hztj.setFocusable(false);
        // 居住区域
        GridLayoutManager gridLayoutManager2=new GridLayoutManager(this,3);
        // Same three-column, non-scrolling, non-focusable setup as the first grid, applied to
        // residential area.
        recycle_jzqy.setLayoutManager(gridLayoutManager2);
        recycle_jzqy.setHasFixedSize(true);
        recycle_jzqy.setNestedScrollingEnabled(false);
        recycle_jzqy.setFocusable(false);

        // 要求位置
        GridLayoutManager gridLayoutManager3=new GridLayoutManager(this,2);
        // Location options get two columns instead of three, giving each label more width.
        recycle_yqwz.setLayoutManager(gridLayoutManager3);
        recycle_yqwz.setHasFixedSize(true);
        recycle_yqwz.setNestedScrollingEnabled(false);
        recycle_yqwz.setFocusable(false);
        // 要求楼层
        GridLayoutManager gridLayoutManager4=new GridLayoutManager(this,3);
        // Floor options use three columns.
        recycle_yqlc.setLayoutManager(gridLayoutManager4);
        recycle_yqlc.setHasFixedSize(true);
        recycle_yqlc.setNestedScrollingEnabled(false);
        recycle_yqlc.setFocusable(false);


        // 要求面积
        GridLayoutManager gridLayoutManager5=new GridLayoutManager(this,3);
        // Area options use three columns.
        recycle_yqmj.setLayoutManager(gridLayoutManager5);
        recycle_yqmj.setHasFixedSize(true);
        recycle_yqmj.setNestedScrollingEnabled(false);
        recycle_yqmj.setFocusable(false);
        // 意向单价
        GridLayoutManager gridLayoutManager6=new GridLayoutManager(this,2);
        // Unit price options use two columns.
        recycle_yxdj.setLayoutManager(gridLayoutManager6);
        recycle_yxdj.setHasFixedSize(true);
        recycle_yxdj.setNestedScrollingEnabled(false);
        recycle_yxdj.setFocusable(false);


        // 用途
        GridLayoutManager gridLayoutManager7=new GridLayoutManager(this,2);
        // Use options use two columns.
        recycle_yt.setLayoutManager(gridLayoutManager7);
        recycle_yt.setHasFixedSize(true);
        recycle_yt.setNestedScrollingEnabled(false);
        recycle_yt.setFocusable(false);

        // 返回
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this activity; any requests still running are not cancelled here.
                finish();
            }
        });
    }

    /**
     * 获取知晓途径
     */
    private void GetWordBookLearn(String type,String[] learn) {
        // Loads the option list for the given type and checks each option whose value, turned into
        // a string, equals one of the selected strings. For example, learn = {"2","5"} against
        // options with values 1 to 6 checks the options with values 2 and 5. split(",") does not
        // trim, so an answer " 5" would not match the value 5. The array is the parameter captured
        // by the callback, not the field of the same name.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, so this grid never gets an adapter and stays
                    // empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed into a WordBookEntity; nothing is shown unless the
                        // server flags the result as successful.
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            // Nested comparison over options times selections. A selection that
                            // matches no option is ignored, and duplicate selections just set the
                            // same flag again.
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < learn.length; j++) {
                                    // The +"" turns the option value into its string form so it
                                    // can be compared with the split strings.
                                    if (learn[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            // The checked flags are set before the list is handed over, so the
                            // first bind already shows the survey answers.
                            learnAdapter.setList(entity.getData());
                            recycle_hztj.setAdapter(learnAdapter);
                        }
                    }
                });
    }
    /**
     * 居住区域
     */
    private void GetWordBookResidential(String type,String[] residential) {
        // Same fetch-and-mark pattern, for the residential-area options and the recycle_jzqy grid.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the residential grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < residential.length; j++) {
                                    // Value comparison as a string, exactly as for the known-via
                                    // options.
                                    if (residential[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            residentialAdapter.setList(entity.getData());
                            recycle_jzqy.setAdapter(residentialAdapter);
                        }
                    }
                });
    }
    /**
     * 要求位置
     */
    private void GetWordBookLocation(String type,String[] location) {
        // Same pattern for the location options; the result goes to the two-column recycle_yqwz
        // grid.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the location grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < location.length; j++) {
                                    if (location[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            locationAdapter.setList(entity.getData());
                            recycle_yqwz.setAdapter(locationAdapter);
                        }
                    }
                });
    }
    /**
     * 要求楼层
     */
    private void GetWordBookFloor(String type,String[] floor) {
        // Same pattern for the floor options, feeding recycle_yqlc.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the floor grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < floor.length; j++) {
                                    if (floor[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            floorAdapter.setList(entity.getData());
                            recycle_yqlc.setAdapter(floorAdapter);
                        }
                    }
                });
    }
    /**
     * 要求面积
     */
    private void GetWordBookArea(String type,String[] area) {
        // Same pattern for the area options, feeding recycle_yqmj.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the area grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < area.length; j++) {
                                    if (area[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            areaAdapter.setList(entity.getData());
                            recycle_yqmj.setAdapter(areaAdapter);
                        }
                    }
                });
    }
    /**
     * 意向单价
     */
    private void GetWordBookPrice(String type,String[] price) {
        // Same pattern for the unit-price options, feeding the two-column recycle_yxdj grid.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the unit-price grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < price.length; j++) {
                                    if (price[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            priceAdapter.setList(entity.getData());
                            recycle_yxdj.setAdapter(priceAdapter);
                        }
                    }
                });
    }
    /**
     * 用途
     */
    private void GetWordBookUse(String type,String[] use) {
        // Same pattern for the use options, feeding the two-column recycle_yt grid.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, which leaves the use grid empty.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity entity = JSON.parseObject(response, WordBookEntity.class);
                        if (entity.isSuccess()) {
                            for (int i = 0; i < entity.getData().size(); i++) {
                                for (int j = 0; j < use.length; j++) {
                                    if (use[j].equals(entity.getData().get(i).getValue()+"")){
                                        entity.getData().get(i).setChecked(true);
                                    }
                                }
                            }
                            useAdapter.setList(entity.getData());
                            recycle_yt.setAdapter(useAdapter);
                        }
                    }
                });
    }


    /**
     * 问卷调查详情
     */
    private void GetSurvey(String id,String type) {
        // Fetches the survey by id and type and starts the seven option requests only after it
        // succeeds. Those requests run independently, so the grids may fill in any order.
        OkHttpUtils
                .get()
                .url(getUrl()+"/api/LeaseApp/GetSurvey")
                .addParam("id", id)
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    // A failed survey request is ignored: the notes stay blank and no option list
                    // is ever requested.
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Only a response flagged successful is used; otherwise the screen keeps
                        // its empty layout.
                        SurveyDetailEntity entity = JSON.parseObject(response, SurveyDetailEntity.class);
                        if (entity.isSuccess()) {
                            // Null and empty text both take the else branch, so the view always
                            // receives a real string.
                            if (!TextUtils.isEmpty(entity.getData().getKhbzsm())) {
                                et_khbzsm.setText(entity.getData().getKhbzsm());
                            }else {
                                et_khbzsm.setText("");
                            }
                            if (!TextUtils.isEmpty(entity.getData().getZygwsm())){
                                et_zygwsm.setText(entity.getData().getZygwsm());
                            }else {
                                et_zygwsm.setText("");
                            }
                            // A filled answer such as "1,3" becomes {"1","3"}. Null or empty text
                            // gives an empty array instead, so the marking loops never call split
                            // on null.
                            if (!TextUtils.isEmpty(entity.getData().getHztj())) {
                                learn = entity.getData().getHztj().split(",");
                            } else {
                                learn = new String[]{};
                            }
                            // 获取知晓途径
                            GetWordBookLearn("获知途径",learn);

                            // Residential answers are split the same way before their option list
                            // is requested.
                            if (!TextUtils.isEmpty(entity.getData().getJzqy())) {
                                residential = entity.getData().getJzqy().split(",");
                            } else {
                                residential = new String[]{};
                            }
                            // 居住区域
                            GetWordBookResidential("居住区域",residential);
                            // Location answers go through the same split-or-empty step.
                            if (!TextUtils.isEmpty(entity.getData().getYqwz())) {
                                location = entity.getData().getYqwz().split(",");
                            } else {
                                location = new String[]{};
                            }
                            // 要求位置
                            GetWordBookLocation("要求位置",location);
                            // Floor answers go through the same split-or-empty step.
                            if (!TextUtils.isEmpty(entity.getData().getYqlc())) {
                                floor = entity.getData().getYqlc().split(",");
                            } else {
                                floor = new String[]{};
                            }
                            //楼层
                            GetWordBookFloor("要求楼层",floor);
                            // Area answers go through the same split-or-empty step.
                            if (!TextUtils.isEmpty(entity.getData().getYqmj())) {
                                area = entity.getData().getYqmj().split(",");
                            } else {
                                area = new String[]{};
                            }
                            //面积
                            GetWordBookArea("要求面积",area);
                            // Unit-price answers go through the same split-or-empty step.
                            if (!TextUtils.isEmpty(entity.getData().getYxdj())) {
                                price = entity.getData().getYxdj().split(",");
                            } else {
                                price = new String[]{};
                            }
                            // The string passed as type selects which option list the server
                            // returns for unit price.
                            GetWordBookPrice("意向单价",price);
                            // Use answers are handled last, with the same split-or-empty step.
                            if (!TextUtils.isEmpty(entity.getData().getYt())) {
                                use = entity.getData().getYt().split(",");
                            } else {
                                use = new String[]{};
                            }
                            // This starts the last of the seven option requests; each one fills
                            // only its own grid.
                            GetWordBookUse("用途",use);
                        }
                    }
                });
    }
}
