// Stand-in for RongCloud calls' IRongReceivedCallListener: told of an incoming call.
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
