// Stand-in for RongCloud IM's receive listener: gets each message delivered to the connected user.
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {

    public abstract boolean onReceived(Message message, ReceivedProfile profile);
}
