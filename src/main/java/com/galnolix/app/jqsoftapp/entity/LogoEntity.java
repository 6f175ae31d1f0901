package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetLogo: success and the logo's address as data.
 */
public class LogoEntity extends ResultEntity {
}
