/*
 * Delivers the receivable and exmptMoney amounts as strings, together with the ReceivableEntity
 * data rows.
 */
package com.galnolix.app.jqsoftapp.callback;

import com.galnolix.app.jqsoftapp.entity.ReceivableEntity;

import java.util.List;

public interface CallBackGetTheValue {

    void SendMessage(String receivable,String exmptMoney,List<ReceivableEntity.DataEntity> dataEntity);
}
