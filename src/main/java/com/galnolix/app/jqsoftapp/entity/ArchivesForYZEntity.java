package com.galnolix.app.jqsoftapp.entity;

/**
 * 业主的入伙电子文档列表（GetArchivesForYZ）。字段与物业端的 ArchivesForWYEntity 相同，
 * ArchivesForYZEntity.DataEntity 即 ArchivesForWYEntity.DataEntity。
 */
public class ArchivesForYZEntity extends ArchivesForWYEntity {
}
