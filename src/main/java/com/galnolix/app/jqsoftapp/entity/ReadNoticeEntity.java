package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of LoadNotice and LoadRemind (mark as read). It has the plain success/msg/data shape of
 * ResultDataEntity.
 */
public class ReadNoticeEntity extends ResultDataEntity {
}
