package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of UpdatePwd. It has the plain success/msg/data shape of ResultDataEntity.
 */
public class ChangePwdEntity extends ResultDataEntity {
}
