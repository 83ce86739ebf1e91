// Stand-in for x
package com.google.zxing.client.android.model;

public class MNScanConfig {
}
