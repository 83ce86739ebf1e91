package com.belvelor.android.us.utils;

/**
 * Common parent of the gateway's response envelopes. Each envelope declares its own code, message
 * and data fields.
 */
public class BaseModel {
}
