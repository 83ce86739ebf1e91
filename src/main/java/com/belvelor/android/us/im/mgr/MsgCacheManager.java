/*
 * Keeps, per signed-in account, a map from conversation target id to an RCCacheMessage holding
 * cached message ids, stored as Gson JSON in preferences. getInstance hands out one shared manager
 * and rebuilds it when the stored login uid changes, and the constructor loads and parses the
 * saved JSON. Each mutating call (put, both remove overloads and removes) edits the in-memory map,
 * serializes the whole map, writes it through save and returns that JSON, so after each call the
 * stored copy matches memory.
 */
package com.belvelor.android.us.im.mgr;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.us.im.logic.entity.RCCacheMessage;
import com.belvelor.android.us.im.main.IMApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *      desc   : 消息缓存管理
 * </pre>
 */
public class MsgCacheManager {
    private static  MsgCacheManager manager;
    /**
     * Fixed at construction; getInstance compares it with a fresh key() to notice an account
     * switch.
     */
    private final String cachedIMMessage=key();
    /**
     * ConcurrentHashMap keyed by message target id; the constructor always leaves it non-null.
     */
    private Map<String, RCCacheMessage> cacheMessageMap;
    private final Gson gson = new Gson();

    /**
     * The cache key of the account signed in now. A manager built under another account's key is
     * replaced, so each account loads and saves its own cached messages.
     */
    private static String key(){
        return "cached_im_message" + PreferenceHelper.getInstance(IMApplication.getInstance().getIMApplication()).getString("user_login_uid", "");
    }

    public static MsgCacheManager getInstance(){
        // The first check skips locking in the common case; the second, inside the lock, stops two
        // threads that both saw a stale manager from each building one.
        if (manager==null || !manager.cachedIMMessage.equals(key())){
            synchronized (MsgCacheManager.class){
                if (manager==null || !manager.cachedIMMessage.equals(key())){
                    manager=new MsgCacheManager();
                }
            }
        }
        return manager;
    }

    private MsgCacheManager(){
        // When no JSON comes back (null), parsing is skipped and an empty map is created below.
        final String cacheJsong = PreferenceHelper.getInstance(IMApplication.getInstance().getIMApplication()).getString(cachedIMMessage);
        if (cacheJsong != null){
            try{
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // builds a ConcurrentHashMap with RCCacheMessage values instead of a map of raw
                // objects.
                Type type = new TypeToken<ConcurrentHashMap<String, RCCacheMessage>>(){}.getType();
                cacheMessageMap = gson.fromJson(cacheJsong, type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if ( cacheMessageMap == null){
            cacheMessageMap = new ConcurrentHashMap<>();
        }
    }

    public Map<String, RCCacheMessage> getCacheMessageMap() {
        return cacheMessageMap;
    }

    /**
     * 缓存消息
     */
    public String put(Message message){
        if (cacheMessageMap == null){
            return "";
        }
        // Example: a private message with target id u1 and message id 42 creates an entry with
        // type 1 and ids [42]; a second message to u1 appends to that same entry.
        RCCacheMessage cache = cacheMessageMap.get(message.getTargetId());
        if (cache == null){
            cache = new RCCacheMessage(message.getTargetId(), message.getConversationType() == Conversation.ConversationType.PRIVATE ? 1 : 2);
            cacheMessageMap.put(message.getTargetId(), cache);
        }
        cache.getIds().add(message.getMessageId());
        final String json = gson.toJson(cacheMessageMap);
        save(json);
        return json;
    }

    public String remove(final String key){
        if (cacheMessageMap == null){
            return "";
        }
        cacheMessageMap.remove(key);
        final String json = gson.toJson(cacheMessageMap);
        save(json);
        return json;
    }

    public String removes( Map<String,List<Integer>> removes){
        if (cacheMessageMap == null){
            return "";
        }
        for (Map.Entry<String ,List<Integer>>  remove : removes.entrySet()) {
            RCCacheMessage cache = cacheMessageMap.get(remove.getKey());
            if (cache != null){
                final List<Integer> ids = remove.getValue();
                for(int i = 0; i<ids.size();  i++){
                    cache.getIds().remove(ids.get(i));
                }
                if (cache.getIds().size() == 0){
                    cacheMessageMap.remove(remove.getKey());
                }
            }
        }
        final String json = gson.toJson(cacheMessageMap);
        save(json);
        return json;
    }

    public void save(final String json){
        PreferenceHelper.getInstance(IMApplication.getInstance().getIMApplication()).putString(cachedIMMessage, json);
    }

    public String remove(final String key,final Integer value){
        if (cacheMessageMap == null){
            return "";
        }
        RCCacheMessage cache = cacheMessageMap.get(key);
        if (cache != null){
            // value is a boxed Integer, so on a java.util.List this removes the first equal id,
            // not the element at that index; an entry whose ids become empty is dropped.
            cache.getIds().remove(value);
            if (cache.getIds().size() == 0){
                cacheMessageMap.remove(key);
            }
        }
        final String json = gson.toJson(cacheMessageMap);
        save(json);
        return json;
    }

}
