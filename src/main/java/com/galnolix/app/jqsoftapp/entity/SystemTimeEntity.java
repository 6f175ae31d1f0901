package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetSystemTime: success and the server's time as data.
 */
public class SystemTimeEntity extends ResultEntity {
}
