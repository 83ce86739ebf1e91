/*
 * Pairs an IM library Message with an optional JSONObject. The one-argument constructor leaves
 * json null, and neither field is reassigned after construction.
 */
package com.belvelor.android.us.receiver.bean;

import io.rong.imlib.model.Message;

import org.json.JSONObject;

public class MessageBean {

     private Message message;

     private JSONObject json;

     public MessageBean(Message message){
          this.message = message;
     }

     public Message getMessage() {
          return message;
     }

     public JSONObject getJson() {
          return json;
     }

     public MessageBean(Message message, JSONObject json){
          this.message = message;
          this.json = json;
     }
}
