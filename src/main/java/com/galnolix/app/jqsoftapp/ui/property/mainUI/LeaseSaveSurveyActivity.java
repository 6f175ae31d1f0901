/*
 * Shows a lease survey form, loads any saved answers for the record given by the "actFlag" and
 * "type" extras, and posts the edited answers back to the server. initView wires the views and
 * calls GetSurvey. Only when that request succeeds does GetSurvey split each saved answer into an
 * array and start one word-book request per category. Each word-book callback fills a multi-select
 * grid or a Spinner and marks the saved values. Grid toggles update per-category maps that
 * listToString joins into comma strings, and the submit button sends them, with both Spinner
 * values and the two notes, through SaveSurvey.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.BookMultipleAdapter;
import com.galnolix.app.jqsoftapp.adapter.WordBookAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SurveyDetailEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The String fields hztj, jzqy, yqlc, yqmj and yxdj are written only by the grid callbacks, and
 * yqwz and yt only by the Spinner listeners. Submit reads all seven when it builds the request.
 */
public class LeaseSaveSurveyActivity extends BaseActivity {


    private EditText etKhbzsm, etZygwsm;
    private Spinner spYt;
    private BookMultipleAdapter learnAdapter, residentialAdapter, floorAdapter, areaAdapter, priceAdapter;
    private RecyclerView recycleHztj, recycleJzqy, recycleYqlc, recycleYqmj, recycleYxdj;
    /**
     * These stay null until their callback or listener first runs. The submit handler turns null
     * or empty grid values into "" but refuses to post when yqwz or yt is empty.
     */
    private String hztj, jzqy, yt,yqwz,yqlc,yqmj,yxdj;
    /**
     * Saved answers from GetSurvey, split on commas. An empty saved field becomes a zero-length
     * array, never null, so the word-book loops can run over it without a check.
     */
    private String[] learn, residential, location, floor, area, price, use;
    private Spinner spYqwz;
    private Button btnAddSubmit;
    /**
     * Record id taken from the "actFlag" extra. It is sent as "id" to both GetSurvey and
     * SaveSurvey.
     */
    private String id;
    private String type;
    private DialogUtils dialogUtils;
    private Context context;
    /**
     * Each map is used as a set of checked option values: key and value are the same string, so
     * checking the same option twice keeps one entry. For example, checking 2 and then 5 gives
     * {"2":"2","5":"5"}.
     */
    private final Map<String, String> hztjs = new HashMap<>();
    private final Map<String, String> jzqys = new HashMap<>();
    private final Map<String, String> yqlcs = new HashMap<>();
    private final Map<String, String> yqmjs = new HashMap<>();
    private final Map<String, String> yxdjs = new HashMap<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_lease_save_survey;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Creates the adapters and registers their callbacks in this same call that starts GetSurvey.
     * The grids receive their adapters only later, inside the word-book callbacks.
     */
    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.recommendTitleColor)
                .fitsSystemWindows(true)
                .init();

        // Kept in a field so the anonymous callbacks below can build adapters and dialogs with
        // this activity.
        context=this;
        // The intent carries the record id under the "actFlag" key, not under "id".
        id = getIntent().getStringExtra("actFlag");
        type = getIntent().getStringExtra("type");
        LinearLayout layoutBack = (LinearLayout)findViewById(R.id.layout_back);
        TextView tvCenter = (TextView)findViewById(R.id.tv_center);
        TextView tvRight = (TextView)findViewById(R.id.tv_right);
        recycleHztj =(RecyclerView)findViewById(R.id.recycle_hztj);
        recycleJzqy = (RecyclerView)findViewById(R.id.recycle_jzqy);
        spYqwz =(Spinner) findViewById(R.id.sp_yqwz);
        recycleYqlc = (RecyclerView)findViewById(R.id.recycle_yqlc);
        recycleYqmj = (RecyclerView)findViewById(R.id.recycle_yqmj);
        recycleYxdj = (RecyclerView)findViewById(R.id.recycle_yxdj);
        spYt = (Spinner) findViewById(R.id.sp_yt);
        etKhbzsm = (EditText)findViewById(R.id.et_khbzsm);
        etZygwsm =(EditText) findViewById(R.id.et_zygwsm);
        btnAddSubmit =(Button)findViewById(R.id.btn_add_submit);

        tvCenter.setText("问卷调查");
        dialogUtils = new DialogUtils(context);

        // One adapter per grid category. Each is created empty here and gets its list from the
        // matching GetWordBook method.
        learnAdapter = new BookMultipleAdapter(context);
        residentialAdapter = new BookMultipleAdapter(context);
        floorAdapter = new BookMultipleAdapter(context);
        areaAdapter = new BookMultipleAdapter(context);
        priceAdapter = new BookMultipleAdapter(context);

        // Starts the load chain: the survey response triggers the seven word-book requests, so
        // options appear only after two round trips.
        GetSurvey(id,type);

        // Three columns per row; the price grid below uses two.
        GridLayoutManager learnLayoutManager = new GridLayoutManager(context, 3);
        recycleHztj.setLayoutManager(learnLayoutManager);
        recycleHztj.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page,
        // and it is made non-focusable.
        recycleHztj.setNestedScrollingEnabled(false);
        recycleHztj.setFocusable(false);
        // Called with an option and its new checked state. Unchecking removes the value and
        // checking adds it, then the whole comma string is rebuilt from the map.
        learnAdapter.setCallBack((bookDetailEntity, b) -> {
            // The option value is used as both key and value, so the map holds each selected value
            // once.
            String key = bookDetailEntity.getValue() + "";
            String value = bookDetailEntity.getValue() + "";
            if (!b) {
                hztjs.remove(key);
            } else {
                hztjs.put(key, value);
            }
            // Rebuilt from the map on every toggle. HashMap order is not insertion order, so "2,5"
            // may come out as "5,2". When the last option is unchecked the field becomes "".
            hztj = listToString(hztjs);
        });

        // Same pattern as the first grid, writing into jzqys and jzqy.
        GridLayoutManager residentialLayoutManager = new GridLayoutManager(context, 3);
        recycleJzqy.setLayoutManager(residentialLayoutManager);
        recycleJzqy.setHasFixedSize(true);
        recycleJzqy.setNestedScrollingEnabled(false);
        recycleJzqy.setFocusable(false);
        residentialAdapter.setCallBack((bookDetailEntity, b) -> {
            String key = bookDetailEntity.getValue() + "";
            String value = bookDetailEntity.getValue() + "";
            if (!b) {
                jzqys.remove(key);
            } else {
                jzqys.put(key, value);
            }
            jzqy = listToString(jzqys);
        });

        // Same pattern, writing into yqlcs and yqlc.
        GridLayoutManager floorLayoutManager = new GridLayoutManager(context, 3);
        recycleYqlc.setLayoutManager(floorLayoutManager);
        recycleYqlc.setHasFixedSize(true);
        recycleYqlc.setNestedScrollingEnabled(false);
        recycleYqlc.setFocusable(false);
        floorAdapter.setCallBack((bookDetailEntity, b) -> {
            String key = bookDetailEntity.getValue() + "";
            String value = bookDetailEntity.getValue() + "";
            if (!b) {
                yqlcs.remove(key);
            } else {
                yqlcs.put(key, value);
            }
            yqlc = listToString(yqlcs);
        });

        // Same pattern, writing into yqmjs and yqmj.
        GridLayoutManager areaLayoutManager = new GridLayoutManager(context, 3);
        recycleYqmj.setLayoutManager(areaLayoutManager);
        recycleYqmj.setHasFixedSize(true);
        recycleYqmj.setNestedScrollingEnabled(false);
        recycleYqmj.setFocusable(false);
        areaAdapter.setCallBack((bookDetailEntity, b) -> {
            String key = bookDetailEntity.getValue() + "";
            String value = bookDetailEntity.getValue() + "";
            if (!b) {
                yqmjs.remove(key);
            } else {
                yqmjs.put(key, value);
            }
            yqmj = listToString(yqmjs);
        });
        // Two columns here. Otherwise it follows the same pattern, writing into yxdjs and yxdj.
        GridLayoutManager priceLayoutManager = new GridLayoutManager(context, 2);
        recycleYxdj.setLayoutManager(priceLayoutManager);
        recycleYxdj.setHasFixedSize(true);
        recycleYxdj.setNestedScrollingEnabled(false);
        recycleYxdj.setFocusable(false);
        priceAdapter.setCallBack((bookDetailEntity, b) -> {
            String key = bookDetailEntity.getValue() + "";
            String value = bookDetailEntity.getValue() + "";
            if (!b) {
                yxdjs.remove(key);
            } else {
                yxdjs.put(key, value);
            }
            yxdj = listToString(yxdjs);
        });

        // Validates and posts the form. The five grid categories are optional and are sent as ""
        // when empty. The two Spinner categories are required, and the handler returns after a
        // toast if either is empty.
        btnAddSubmit.setOnClickListener(view -> {
            // TextUtils.isEmpty is true for both null and "", so a field the callback never set is
            // sent as "", not as the text "null".
            if (TextUtils.isEmpty(hztj)){
                hztj="";
            }
            if (TextUtils.isEmpty(jzqy)){
                jzqy="";
            }
            // yqwz is set only by the location Spinner listener. It stays empty when GetSurvey or
            // the location word-book request did not succeed, or when that list was empty.
            if (TextUtils.isEmpty(yqwz)){
                showToast("请选择要求位置");
                return;

            }
            if (TextUtils.isEmpty(yqlc)){
                yqlc="";
            }
            if (TextUtils.isEmpty(yqmj)){
                yqmj="";
            }
            if (TextUtils.isEmpty(yxdj)){
                yxdj="";
            }
            // The use Spinner is checked after location, so when both are missing only the
            // location toast appears.
            if(TextUtils.isEmpty(yt)){
                showToast("请选择用途");
                return;
            }

            // The note fields are read at click time and passed as typed. They may be empty
            // strings.
            SaveSurvey(id,type,hztj,jzqy,yqwz,yqlc,yqmj,yxdj,yt,etKhbzsm.getText().toString(),etZygwsm.getText().toString());

        });
        // Closes without setting a result. Only showDialogTip sets result 105.
        layoutBack.setOnClickListener(view -> {
            finish();
        });
    }


    /**
     * Fetches the option list for the given word-book type and marks each option whose value
     * appears in the saved array, then gives the list to the first grid. Matching compares
     * strings, so a saved "3" matches an option whose getValue()+"" is "3".
     */
    private void GetWordBookLearn(String type,final String[] learn){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // No null check follows, so the code assumes the body parses into a
                        // WordBookEntity. On isSuccess false nothing is shown and the grid has no
                        // adapter.
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            // Compares every option with every saved value. A saved value that
                            // matches no option is ignored, and split does not trim, so " 7" would
                            // not match "7".
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<learn.length;pos++){
                                    if(learn[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        wordBookEntity.getData().get(position).setChecked(true);
                                    }
                                }
                            }
                            // The checked flags are set on the entities before setList, so the
                            // grid shows them from its first draw. The hztjs map is not filled
                            // here; it changes only through the adapter callback.
                            learnAdapter.setList(wordBookEntity.getData());
                            recycleHztj.setAdapter(learnAdapter);
                        }
                    }
                });
    }

    /**
     * Same as GetWordBookLearn, but for the second grid and the residential array.
     */
    private void GetWordBookResidential(String type,final String[] residential){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<residential.length;pos++){
                                    if(residential[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        wordBookEntity.getData().get(position).setChecked(true);
                                    }
                                }
                            }
                            residentialAdapter.setList(wordBookEntity.getData());
                            recycleJzqy.setAdapter(residentialAdapter);
                        }
                    }
                });
    }

    /**
     * Fills a single-choice Spinner with the options. The listener writes the chosen value into
     * the yqwz field, and the Spinner starts on the saved value when one matches.
     */
    private void GetWordBookLocation(String type, final String[] location,Spinner spLocation){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw response through the base activity's LogE.
                        LogE("要求位置:"+response);
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            // A new WordBookAdapter is built on each response. The listener below
                            // reads items back from this same instance.
                            WordBookAdapter adapter = new WordBookAdapter(context,wordBookEntity.getData());
                            spLocation.setAdapter(adapter);
                            // The listener is registered before setSelection, so a selection made
                            // below is reported through it and updates yqwz.
                            spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The value is stored as a string, the same form the submit
                                    // check and the saved arrays use.
                                    yqwz = adapter.getItem(i).getValue()+"";
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // When several saved values match, the option that comes latest in the
                            // server list wins, since each match calls setSelection again. With no
                            // match the Spinner keeps its default position.
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<location.length;pos++){
                                    if(location[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        spLocation.setSelection(position);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same pattern for the floor grid, writing checked flags before setList.
     */
    private void GetWordBookFloor(String type,final String[] floor){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<floor.length;pos++){
                                    if(floor[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        wordBookEntity.getData().get(position).setChecked(true);
                                    }
                                }
                            }
                            floorAdapter.setList(wordBookEntity.getData());
                            recycleYqlc.setAdapter(floorAdapter);
                        }
                    }
                });
    }

    /**
     * Same pattern for the area grid.
     */
    private void GetWordBookArea(String type,final String[] area){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<area.length;pos++){
                                    if(area[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        wordBookEntity.getData().get(position).setChecked(true);
                                    }
                                }
                            }
                            areaAdapter.setList(wordBookEntity.getData());
                            recycleYqmj.setAdapter(areaAdapter);
                        }
                    }
                });
    }

    /**
     * Same pattern for the two-column price grid.
     */
    private void GetWordBookPrice(String type,final String[] price){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<price.length;pos++){
                                    if(price[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        wordBookEntity.getData().get(position).setChecked(true);
                                    }
                                }
                            }
                            priceAdapter.setList(wordBookEntity.getData());
                            recycleYxdj.setAdapter(priceAdapter);
                        }
                    }
                });
    }

    /**
     * Spinner twin of GetWordBookLocation for the use category. Its listener writes yt, which the
     * submit handler requires.
     */
    private void GetWordBookUse(String type, final String[] use,Spinner spYt){
        OkHttpUtils.get().url(getUrl()+"/api/CustomerApp/GetWordBook")
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Processed the same way as the location response: adapter, then listener,
                        // then preselection.
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if(wordBookEntity.isSuccess()){
                            WordBookAdapter adapter = new WordBookAdapter(context,wordBookEntity.getData());
                            spYt.setAdapter(adapter);
                            spYt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    yt = adapter.getItem(i).getValue()+"";
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            for (int position=0;position<wordBookEntity.getData().size();position++){
                                for (int pos=0;pos<use.length;pos++){
                                    if(use[pos].equals(wordBookEntity.getData().get(position).getValue()+"")){
                                        spYt.setSelection(position);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the saved survey. On success it sets each category array from the comma string or an
     * empty array, starts that category's word-book request, and fills the two notes. On failure
     * or error none of the word-book requests start, so yqwz and yt stay empty and submit is
     * blocked.
     */
    private void GetSurvey(String actFlag,String type){
        OkHttpUtils.get().url(getUrl()+"/api/LeaseApp/GetSurvey")
                .addParam("id",actFlag)
                .addParam("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("获取问卷调查信息:"+response);
                        SurveyDetailEntity surveyDetailEntity = JSON.parseObject(response, SurveyDetailEntity.class);
                        if(surveyDetailEntity.isSuccess()){
                            // Any non-empty saved field relabels the submit button to "修改".
                            // Setting it again for each later field has no further effect.
                            if (!TextUtils.isEmpty(surveyDetailEntity.getData().getHztj())){
                                btnAddSubmit.setText("修改");
                                // For example, "1,4" becomes ["1","4"], which GetWordBookLearn
                                // matches against option values.
                                learn=surveyDetailEntity.getData().getHztj().split(",");
                            }else{
                                // A zero-length array keeps the matching loops valid and leaves
                                // every option unchecked.
                                learn = new String[0];
                            }
                            // The word-book type strings are sent as the request's "type"
                            // parameter. They are distinct from the activity's type field.
                            GetWordBookLearn("获知途径",learn);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getJzqy())){
                                residential=surveyDetailEntity.getData().getJzqy().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                residential = new String[0];
                            }
                            GetWordBookResidential("居住区域",residential);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getYqwz())){
                                location=surveyDetailEntity.getData().getYqwz().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                location = new String[0];
                            }
                            GetWordBookLocation("要求位置",location,spYqwz);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getYqlc())){
                                floor=surveyDetailEntity.getData().getYqlc().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                floor = new String[0];
                            }
                            GetWordBookFloor("要求楼层",floor);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getYqmj())){
                                area=surveyDetailEntity.getData().getYqmj().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                area = new String[0];
                            }
                            GetWordBookArea("要求面积",area);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getYxdj())){
                                price=surveyDetailEntity.getData().getYxdj().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                price = new String[0];
                            }
                            GetWordBookPrice("意向单价",price);
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getYt())){
                                use=surveyDetailEntity.getData().getYt().split(",");
                                btnAddSubmit.setText("修改");
                            }else{
                                use = new String[0];
                            }
                            GetWordBookUse("用途",use,spYt);
                            // Each note field is reset to "" when the saved value is empty, so no
                            // earlier text remains.
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getKhbzsm())){
                                btnAddSubmit.setText("修改");
                                etKhbzsm.setText(surveyDetailEntity.getData().getKhbzsm());
                            }else{
                                etKhbzsm.setText("");
                            }
                            if(!TextUtils.isEmpty(surveyDetailEntity.getData().getZygwsm())){
                                btnAddSubmit.setText("修改");
                                etZygwsm.setText(surveyDetailEntity.getData().getZygwsm());
                            }else{
                                etZygwsm.setText("");
                            }
                        }
                    }
                });
    }

    /**
     * Posts every field as a form parameter. id and type come from the intent, and the others from
     * the form. The response is always closed through showDialogTip, so the screen ends once the
     * user confirms.
     */
    private void SaveSurvey(String id,String type,String hztj,String jzqy,String yqwz,String yqlc,String yqmj,String yxdj,String yt,String khbzsm,String zygwsm){
        // Shown before the request and dismissed on every callback path below, so it does not stay
        // up.
        dialogUtils.showProgressDialog();
        OkHttpUtils.post().url(getUrl()+"/api/LeaseApp/SaveSurvey")
                .addParam("id",id)
                .addParam("type",type)
                .addParam("hztj",hztj)
                .addParam("jzqy",jzqy)
                .addParam("yqmj",yqmj)
                .addParam("yxdj",yxdj)
                .addParam("yt",yt)
                .addParam("khbzsm",khbzsm)
                .addParam("yqwz",yqwz)
                .addParam("yqlc",yqlc)
                .addParam("zygwsm",zygwsm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A network error only hides the progress dialog; no message is shown and
                        // the form stays open for another try.
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // ResultDataEntity carries a success flag and a data string. On success
                        // that string is shown as the message.
                        ResultDataEntity addSurveyEntity = JSON.parseObject(response, ResultDataEntity.class);
                        if(addSurveyEntity.isSuccess()){
                            dialogUtils.dismiss();
                            // The server-supplied text is shown as is.
                            showDialogTip(addSurveyEntity.getData());
                        }else{
                            // A failed save also goes through showDialogTip, so confirming it
                            // still sets result 105 and closes the screen.
                            showDialogTip("保存问卷调查信息失败");
                            dialogUtils.dismiss();
                        }
                    }
                });

    }

    /**
     * Confirming the dialog sets result 105 and finishes in both the success and failure cases, so
     * the caller cannot tell them apart from the result code.
     */
    private void showDialogTip(String msg){
        MessageDialog.show(context, "消息提示", msg, "知道了", (DialogInterface.OnClickListener) (v, which) -> {
            setResult(105, new Intent());
            finish();
        });
    }

    /**
     * 将map中的值以逗号拼接成字符串
     */
    public static String listToString(Map<String, String> sourceMap) {
        // A null map gives "", and so does an empty map, since the loop then appends nothing.
        if (sourceMap == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The flag is true only before the first value, so commas go between values and never
        // lead: {"2","5"} gives "2,5", not ",2,5".
        boolean temp = true;
        for (String temp1 : sourceMap.values()) {
            if (temp) {
                temp = false;
            } else {
                sb.append(",");
            }
            sb.append(temp1);
        }
        // The order follows the map's values() iteration, which for a HashMap is not the order the
        // options were checked.
        return sb.toString();
    }
}
