package com.galnolix.app.jqsoftapp.entity;

/**
 * The handover items still to sign, built from the GetJJXMList answer in the same shape.
 */
public class HandProEntity extends HandProjectEntity {
}
