package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of Like (like or unlike the property company). It has the plain success/msg/data shape of ResultDataEntity.
 */
public class LikeEntity extends ResultDataEntity {
}
