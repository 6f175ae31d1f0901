package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetDeviceParamsById: the parameters of one device, as name and value rows like the
 * organizations.
 */
public class DeviceParamsByIdEntity extends OrganizationForCBOEntity {
}
