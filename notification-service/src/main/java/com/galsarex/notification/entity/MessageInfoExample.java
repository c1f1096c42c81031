package com.galsarex.notification.entity;

/**
 * No criteria are called for this table: an empty example matches every row.
 */
public class MessageInfoExample extends AbstractExample {
}
