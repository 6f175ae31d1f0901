package com.galnolix.app.jqsoftapp.entity;

/**
 * 描述：实收费用明细（按费用项目），与按月统计同样的 season、total 行
 */
public class FeePaySolItemsEntity extends FeePayCountEntity {
}
