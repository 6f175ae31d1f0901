package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetRemindNum: success and the number of reminders as data.
 */
public class RemindNumEntity extends ResultEntity {
}
