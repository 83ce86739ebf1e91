/*
 * Feeds a file picker from three sources and converts each into BaseFileBean subclasses that carry
 * name, paths, size, time, a FileTypeHandler and a year flag. Chat files come page by page from
 * the Room chat-record DAO, parsed out of each message's JSON content. Collected files come from a
 * paged server request. Local files come from listing one directory on an io thread. Results reach
 * the view on the main thread, through showFileList for browsing and through showSearchResult or
 * showSearchFail for the two database and in-memory searches. The year formatter and the
 * excluded-type handlers are fields shared by all these flows.
 */
package com.belvelor.android.us.message.present;

import android.text.TextUtils;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.observer.BaseDisposableObserver;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.FileChoiceActivity;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.BaseFileBeanList;
import com.belvelor.android.us.message.bean.ChatingFileBean;
import com.belvelor.android.us.message.bean.CollectionFileBean;
import com.belvelor.android.us.message.bean.LocalFileBean;
import com.belvelor.android.us.message.config.ImageFileType;
import com.belvelor.android.us.message.config.Mp4FileType;
import com.belvelor.android.us.message.config.filetype.FileTypeHandler;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.bean.UserSessionBean;
import com.belvelor.android.us.user.bean.BaseCollectionModel;
import com.belvelor.android.us.user.bean.CollectionModel;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.utils.image.BitmapUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.net.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FileChoicePresent extends BasePresenter2<FileChoiceActivity> {

    private final static String TAG = "FileChoicePresent";

    /**
     * Formats a message or file time as a four-digit year string. Each loader stores it as the
     * bean's flag.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    /**
     * Any name that one of these handlers' verify accepts is left out of local directory listings
     * and of the child counts for subdirectories.
     */
    private FileTypeHandler[] unIncludeFileTypes = new FileTypeHandler[]{
            new Mp4FileType(),
            new ImageFileType()
    };

    /**
     * 根据消息id查询聊天记录
     */
    public void getByMIdMessage(final BaseFileBean model) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }
        // Works the same as the chat-record lookup on the record screen: a found record, or null
        // on any error, goes to openOrDownloadFile together with the original bean.
        DatabaseManager.getInstance().getChatRecordDao().findFirstByConversation(uid, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<ChatRecordEntity>() {
                    @Override
                    public void onSuccess(ChatRecordEntity value) {
                        getV().openOrDownloadFile(value, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().openOrDownloadFile(null, model);
                    }
                });
    }

    public String getUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }

    /**
     * 从聊天里加载分页数据
     *
     * @param startMsgTime 起始消息时间
     * @param isClear      是否清空
     */
    public void loadChatingFile(final long startMsgTime, final int limit, final boolean isClear, final int count) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }

        DatabaseManager.getInstance().getChatRecordDao().findRecentPage(uid, startMsgTime, limit)
                .map(new Function<List<UserSessionBean>, BaseFileBeanList>() {
                    @Override
                    public BaseFileBeanList apply(List<UserSessionBean> userSessionBeans) throws Exception {
                        BaseFileBeanList beanList = new BaseFileBeanList();
                        // For a first page, more pages are assumed when the page is full; for
                        // example, limit 20 with 20 rows gives true and 19 rows gives false. For
                        // later pages the size must exceed count, so count 20 with 21 rows gives
                        // true. The check uses the raw row count, before the boundary row below is
                        // dropped.
                        beanList.setShowRefresh(isClear ? userSessionBeans.size() >= limit : userSessionBeans.size() > count);
                        List<BaseFileBean> list = new ArrayList<>();
                        for (int i = 0; i < userSessionBeans.size(); i++) {
                            // A row whose msgTime equals startMsgTime is skipped, so the message
                            // the page starts from is not added to the list again.
                            if (startMsgTime != userSessionBeans.get(i).getMsgTime()) {
                                // Path, URL, size and name are all read from the message's JSON
                                // content string, using the key constants from MsgJsonUtils.
                                String fileLocalPath = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileLocalPathKey);
                                String fileUrl = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.urlPathKey);
                                long size = MsgJsonUtils.getJsonLong(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileSizeKey);
                                String name = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileNameKey);
                                ChatingFileBean fileBean = new ChatingFileBean();
                                fileBean.setId(userSessionBeans.get(i).getMsgId());
                                fileBean.setFileName(name);
                                fileBean.setFileLocalPath(fileLocalPath);
                                fileBean.setFileNetPath(fileUrl);
                                fileBean.setFileSize(size);
                                // The source label is the first non-empty value among remark,
                                // group name and nickname, falling back to the session id.
                                fileBean.setFileSource(!TextUtils.isEmpty(userSessionBeans.get(i).getRemark()) ? userSessionBeans.get(i).getRemark() :
                                        !TextUtils.isEmpty(userSessionBeans.get(i).getGroupName()) ? userSessionBeans.get(i).getGroupName() :
                                                !TextUtils.isEmpty(userSessionBeans.get(i).getNickName()) ? userSessionBeans.get(i).getNickName() :
                                                        userSessionBeans.get(i).getSessionId());
                                fileBean.setFileTime(userSessionBeans.get(i).getMsgTime());
                                fileBean.setFileType(FileUtils.getFileType(fileBean.getFileName()));
                                fileBean.setFlag(simpleDateFormat.format(new Date(fileBean.getFileTime())));
                                list.add(fileBean);
                            }
                        }
                        beanList.setList(list);
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<BaseFileBeanList>() {
                    @Override
                    public void onSuccess(BaseFileBeanList value) {
                        getV().showFileList(value.getList(), isClear, value.isShowRefresh());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the view gets no callback, so the list keeps
                        // its previous contents.
                        Logger.error(TAG, "loadChatingFile class = " + e.getClass() + ", message = " + e.getMessage());
                    }
                });
    }

    /**
     * 加载收藏的文件
     *
     * @param isRefresh 是否刷新
     */
    public void loadCollectionFile(final int page, final int limit, final boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", limit);
            // The type and order values are fixed, so every page requests the same kind of
            // collection items in the same order.
            object.put("type", 3);
            object.put("order", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        XApiManagers.getxApiServices().userColloctionInfoData(body)
                .compose(RxSchedulers.getApiTransformer())
                .map(new Function<BaseCollectionModel, BaseFileBeanList>() {
                    @Override
                    public BaseFileBeanList apply(BaseCollectionModel collectionModel) throws Exception {
                        BaseFileBeanList beanList = new BaseFileBeanList();
                        List<BaseFileBean> list = new ArrayList<>();
                        // A missing or empty list yields an empty result and leaves showRefresh at
                        // BaseFileBeanList's default value.
                        if (collectionModel.collectionModels != null && collectionModel.collectionModels.collectionModelList != null && collectionModel.collectionModels.collectionModelList.size() > 0) {
                            List<CollectionModel> models = collectionModel.collectionModels.collectionModelList;
                            // While loading more, any non-empty page keeps the refresh indicator
                            // on. A refresh keeps it on only for a full page; for example, limit
                            // 10 with 7 items gives false.
                            beanList.setShowRefresh(!isRefresh || models.size() >= limit);
                            for (int i = 0; i < models.size(); i++) {
                                CollectionFileBean fileBean = new CollectionFileBean();
                                fileBean.setId(models.get(i).msgId);
                                fileBean.setFileName(models.get(i).name);
                                // For collected files, the item's content field serves as the
                                // network path; no local path is set.
                                fileBean.setFileNetPath(models.get(i).content);
                                fileBean.setFileSize(models.get(i).dataSize);
                                fileBean.setFileSource(models.get(i).origin);
                                fileBean.setFileTime(models.get(i).markTime);
                                fileBean.setFileType(FileUtils.getFileType(fileBean.getFileName()));
                                fileBean.setFlag(simpleDateFormat.format(new Date(fileBean.getFileTime())));
                                list.add(fileBean);
                            }
                        }
                        beanList.setList(list);
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseDisposableObserver<BaseFileBeanList>() {
                    @Override
                    public void onNext(BaseFileBeanList value) {
                        getV().showFileList(value.getList(), isRefresh, value.isShowRefresh());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "loadCollectionFile class = " + e.getClass() + ", message = " + e.getMessage());
                    }
                });
    }

    /**
     * 加载本地文件
     *
     * @param rootFile  根目录
     * @param isSearch  是否查询文件
     * @param isRefresh 是否刷新
     */
    public void loadLocalFile(final File rootFile, final boolean isSearch, final boolean isRefresh) {
        // Directory listing and the per-file metadata reads run inside Single.create, so they
        // happen on the io scheduler set below rather than on the caller's thread.
        Single.create(new SingleOnSubscribe<List<BaseFileBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<BaseFileBean>> emitter) throws Exception {
                List<BaseFileBean> fileBeans = new ArrayList<>();
                File[] files = rootFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean isInclude = false;
                        for (int i = 0; i < unIncludeFileTypes.length; i++) {
                            if (unIncludeFileTypes[i].verify(file.getName())) {
                                isInclude = true;
                                break;
                            }
                        }
                        // Hidden files are dropped as well as names accepted by the excluded-type
                        // handlers.
                        return !file.isHidden() && !isInclude;
                    }
                });
                // listFiles returns null when rootFile is not a readable directory; the list then
                // stays empty and an empty result is still emitted.
                if (files != null) {
                    for (File file : files) {
                        if (file.exists()) {
                            LocalFileBean fileBean = new LocalFileBean();
                            // The absolute path serves as the bean id, so ids are unique within a
                            // listing.
                            fileBean.setId(file.getAbsolutePath());
                            fileBean.setFileName(file.getName());
                            fileBean.setFileLocalPath(file.getAbsolutePath());
                            fileBean.setFileTime(file.lastModified());
                            fileBean.setFileSize(file.length());
                            fileBean.setDir(file.isDirectory());
                            FileTypeHandler fileType = FileUtils.getFileType(fileBean.getFileName());
                            fileBean.setFileType(fileType);
                            if (fileType instanceof Mp4FileType) {
                                int w = BitmapUtils.getVideoDimension(fileBean.getFileLocalPath(), 1);
                                int h = BitmapUtils.getVideoDimension(fileBean.getFileLocalPath(), 2);
                                int duration = BitmapUtils.getVideoDuration(fileBean.getFileLocalPath());
                                fileBean.setWidth(w);
                                fileBean.setHeight(h);
                                fileBean.setDuration(duration);
                            }
                            // For a directory, the entries it directly contains are counted with
                            // the same hidden and type filter. If that listing returns null, the
                            // count is left unset.
                            if (fileBean.isDir()) {
                                File nextDirs = new File(fileBean.getFileLocalPath());
                                File[] nextFiles = nextDirs.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File file) {
                                        boolean isInclude = false;
                                        for (int i = 0; i < unIncludeFileTypes.length; i++) {
                                            if (unIncludeFileTypes[i].verify(file.getName())) {
                                                isInclude = true;
                                                break;
                                            }
                                        }
                                        return !file.isHidden() && !isInclude;
                                    }
                                });
                                if (nextFiles != null) {
                                    fileBean.setNextDirFileCount(nextFiles.length);
                                }
                            }
                            fileBeans.add(fileBean);
                        }
                    }

                    // 目录在前，再以文件名顺序进行排序
                    Collections.sort(fileBeans, new Comparator<BaseFileBean>() {
                        @Override
                        public int compare(BaseFileBean b1, BaseFileBean b2) {
                            LocalFileBean o1 = (LocalFileBean) b1;
                            LocalFileBean o2 = (LocalFileBean) b2;
                            if (o1.isDir() && !o2.isDir()) {
                                return -1;
                            } else if (!o1.isDir() && o2.isDir()) {
                                return 1;
                            } else {
                                return o1.getFileName().compareToIgnoreCase(o2.getFileName());
                            }
                        }
                    });
                }
                emitter.onSuccess(fileBeans);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<List<BaseFileBean>>() {
                    @Override
                    public void onSuccess(List<BaseFileBean> value) {
                        // The same listing feeds either search results or the normal list. The
                        // normal list always passes false for showRefresh because a directory is
                        // read in one go.
                        if (isSearch) {
                            getV().showSearchResult(value);
                        } else {
                            getV().showFileList(value, isRefresh, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "loadLocalFile class = " + e.getClass() + ", message = " + e.getMessage());
                        // A listing error surfaces only in search mode; in browse mode it is just
                        // logged.
                        if (isSearch) {
                            getV().showSearchFail();
                        }
                    }
                });
    }

    public void searchChatRecordFile(final String keyword) {
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(TAG, "error uid is null ");
            return;
        }
        // The keyword is wrapped in % signs for a LIKE-style pattern. Any % or _ inside the
        // keyword therefore also acts as a wildcard in the query.
        DatabaseManager.getInstance().getChatRecordDao().findLatestPerPeer(uid, "%" + keyword + "%")
                .map(new Function<List<UserSessionBean>, List<BaseFileBean>>() {
                    @Override
                    public List<BaseFileBean> apply(List<UserSessionBean> userSessionBeans) throws Exception {
                        List<BaseFileBean> list = new ArrayList<>();
                        for (int i = 0; i < userSessionBeans.size(); i++) {
                            String fileLocalPath = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileLocalPathKey);
                            String fileUrl = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.urlPathKey);
                            long size = MsgJsonUtils.getJsonLong(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileSizeKey);
                            String name = MsgJsonUtils.optJsonString(userSessionBeans.get(i).getContent(), MsgJsonUtils.fileNameKey);
                            // Rows are filtered again on the parsed file name using case-sensitive
                            // String.contains, so only files whose name holds the exact keyword
                            // are kept.
                            if (name.contains(keyword)) {
                                ChatingFileBean fileBean = new ChatingFileBean();
                                fileBean.setId(userSessionBeans.get(i).getMsgId());
                                fileBean.setFileName(name);
                                fileBean.setFileLocalPath(fileLocalPath);
                                fileBean.setFileNetPath(fileUrl);
                                fileBean.setFileSize(size);
                                fileBean.setFileSource(!TextUtils.isEmpty(userSessionBeans.get(i).getRemark()) ? userSessionBeans.get(i).getRemark() :
                                        !TextUtils.isEmpty(userSessionBeans.get(i).getGroupName()) ? userSessionBeans.get(i).getGroupName() :
                                                !TextUtils.isEmpty(userSessionBeans.get(i).getNickName()) ? userSessionBeans.get(i).getNickName() :
                                                        userSessionBeans.get(i).getSessionId());
                                fileBean.setFileTime(userSessionBeans.get(i).getMsgTime());
                                fileBean.setFileType(FileUtils.getFileType(fileBean.getFileName()));
                                fileBean.setFlag(simpleDateFormat.format(new Date(fileBean.getFileTime())));
                                list.add(fileBean);
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(new BaseObserver<List<BaseFileBean>>() {
                    @Override
                    public void onSuccess(List<BaseFileBean> value) {
                        // An empty match list is reported as a failed search rather than as an
                        // empty result.
                        if (value.size() > 0) {
                            getV().showSearchResult(value);
                        } else {
                            getV().showSearchFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "loadChatingFile class = " + e.getClass() + ", message = " + e.getMessage());
                        getV().showSearchFail();
                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread over a list that is already loaded, with no
     * database or file access. The match is case-sensitive, and an empty keyword matches every
     * bean because contains("") is always true.
     */
    public void searchLocalFile(List<BaseFileBean> fileBeans, String keyword) {
        List<BaseFileBean> list = new ArrayList<>();
        for (int i = 0; i < fileBeans.size(); i++) {
            if (fileBeans.get(i).getFileName().contains(keyword)) {
                list.add(fileBeans.get(i));
            }
        }
        if (list.size() > 0) {
            getV().showSearchResult(list);
        } else {
            getV().showSearchFail();
        }
    }
}
