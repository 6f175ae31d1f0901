/*
 * Receives two kinds of prepayment results, a PrepayMoneyEntity list or a CarPrePayMoneyEntity
 * list, each sent with a code string.
 */
package com.galnolix.app.jqsoftapp.callback;

import com.galnolix.app.jqsoftapp.entity.CarPrePayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayMoneyEntity;

import java.util.List;

public interface CallBackGetPreValue {
    void SendMessagePreValue(List<PrepayMoneyEntity.DataEntity> entityList,String code);
    void SendMessageCarPreValue(List<CarPrePayMoneyEntity.DataBean> entityList,String code);
}
