package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetUserImg: success, msg and the picture's address as data.
 */
public class UserImgEntity extends ResultDataEntity {
}
