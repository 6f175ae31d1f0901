package com.galnolix.app.jqsoftapp.constant;

import com.galnolix.app.jqsoftapp.R;

/**
 * 全部应用中各功能的图标，按功能分组；MyGridViewAdapter 按功能名取各组的固定下标
 */
public class ImgRes {

    //收房验收、房屋交接
    public static final int[] fun_img_check = {R.drawable.icon_room_check, R.drawable.icon_handover};

    //智慧停车、抄表管理、押金管理
    public static final int[] fun_img_enter = {R.drawable.icon_fun_parking, R.drawable.icon_fun_meter, R.drawable.icon_fun_deposit};

    //设备扫描、设备保养、设备巡检、数据分析
    public static final int[] fun_img_device = {R.drawable.icon_fun_device_scan, R.drawable.icon_keep_device,
            R.drawable.icon_fun_inspection, R.drawable.icon_fun_report};

    //情况调查、派工维修、维修验收、回访记录、报修归档、综合查询、报修申请
    public static final int[] fun_img_report_repair = {R.drawable.icon_fun_repair_survey, R.drawable.icon_fun_repair_dispatch,
            R.drawable.icon_fun_repair_check, R.drawable.icon_fun_repair_callback, R.drawable.icon_fun_repair_archive,
            R.drawable.icon_fun_repair_query, R.drawable.icon_fun_repair_apply};

    //缴费信息、费用减免、费用退款、收费解锁、电子档案、房屋闲置
    public static final int[] fun_img_cost = {R.drawable.icon_pay_infos, R.drawable.icon_fun_derate, R.drawable.icon_fun_backfee,
            R.drawable.icon_fun_unlock, R.drawable.icon_fun_archives, R.drawable.icon_fun_idle_room};

    //信息审核、已审核、全部信息
    public static final int[] fun_img_merchant = {R.drawable.icon_fun_info_audit, R.drawable.icon_fun_info_audited,
            R.drawable.icon_fun_info_all};

    //装修申请、装修许可、人员登记、装修延期、装修抽查、装修验收
    public static final int[] fun_img_repair = {R.drawable.icon_fun_dec_apply, R.drawable.icon_fun_dec_permit,
            R.drawable.icon_fun_dec_person, R.drawable.icon_fun_dec_extension, R.drawable.icon_fun_dec_spot_check,
            R.drawable.icon_fun_dec_accept};

    //投诉管理、来访管理、通行证扫描、满意度调查
    public static final int[] fun_img_service = {R.drawable.icon_complain_wy, R.drawable.icon_visit, R.drawable.icon_fun_pass_scan,
            R.drawable.icon_fun_satisfaction};

    //建筑面积比例、空置房费用统计、房源统计分析、实收费用统计
    public static final int[] property_center = {R.drawable.icon_fun_area_ratio, R.drawable.icon_fun_idle_fee,
            R.drawable.icon_fun_room_stats, R.drawable.icon_fun_fee_stats};

    //招商客户、来电来访、意向客户、定金客户、租赁合同、退租合同、变更合同
    public static final int[] LeaseApp = {R.drawable.icon_fun_lease_client, R.drawable.icon_fun_lease_call,
            R.drawable.icon_fun_intention, R.drawable.icon_fun_down_payment, R.drawable.icon_fun_lease_contract,
            R.drawable.icon_fun_contract_end, R.drawable.icon_fun_contract_change};
}
