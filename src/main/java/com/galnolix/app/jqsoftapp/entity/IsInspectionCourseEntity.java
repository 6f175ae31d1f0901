package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of GetIsInspectionCourse: data is "是" when the scanned device lies on the route. It has
 * the plain success/msg/data shape of ResultDataEntity.
 */
public class IsInspectionCourseEntity extends ResultDataEntity {
}
