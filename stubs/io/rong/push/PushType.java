// Stand-in for Rong push's PushType: the vendor push channels.
package io.rong.push;

public enum PushType {
    HUAWEI, XIAOMI
}
