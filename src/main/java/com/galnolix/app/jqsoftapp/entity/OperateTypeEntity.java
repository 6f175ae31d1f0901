package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetOperateType: the business types as word-book entries (name shown, value sent).
 */
public class OperateTypeEntity extends WordBookEntity {
}
