package com.galnolix.app.jqsoftapp.entity;

/**
 * Answer of Feedback and Dispose: data is the server's message text. It has the plain
 * success/msg/data shape of ResultDataEntity.
 */
public class FeedBackEntity extends ResultDataEntity {
}
