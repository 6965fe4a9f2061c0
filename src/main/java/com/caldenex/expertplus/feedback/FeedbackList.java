/*
 * Holds the device's feedback thread as a paged list fetched with requestPage. refresh and
 * reloadFromCache load page 1 and replace the list; loadNextPage and loadNextPageFromCache load
 * the page after pageNum and put its items in front of those already held. Each fetched reply is
 * written to a per-page file through FileCache, and the cache-first methods read that file before
 * asking the server. pageNum and totalCount are taken from every parsed reply and decide which
 * page comes next and when paging stops.
 */
package com.caldenex.expertplus.feedback;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.entity.FeedbackItem;
import com.caldenex.expertplus.request.ReplyListRequest;
import com.caldenex.util.cache.FileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackList extends ReplyListRequest {
    List feedbackItems = new ArrayList();
    /**
     * Scratch buffer used only while a page is appended; it is empty again once parseList returns.
     */
    List tempItems = new ArrayList();

    /**
     * Last page number parsed; the next-page methods request pageNum + 1.
     */
    protected long pageNum = 1;
    /**
     * The reply's "total", compared with page numbers; -1 until a reply is parsed.
     */
    protected long totalCount = -1;
    /**
     * Number of items the latest appended page added; a full replace leaves it as it was.
     */
    private int newItemCount = 0;
    private Context context;

    public FeedbackList(Context context) {
        super(context);
        this.context = context;
        totalCount = -1;
        pageNum = 1;
    }

    /**
     * With clearBeforeAdd true this page replaces the list; with false its items go ahead of the
     * existing ones. pageNum and totalCount are updated even when "list" is missing and false is
     * returned.
     */
    private boolean parseList(JSONObject jsonInfo, boolean clearBeforeAdd) {
        boolean result = true;
        if (clearBeforeAdd)
            feedbackItems.clear();

        long total = jsonInfo.optLong("total");
        long pageNumber = jsonInfo.optLong("pagenum");
        this.pageNum = pageNumber;
        this.totalCount = total;
        JSONArray jsonList = jsonInfo.optJSONArray("list");
        if (jsonList == null) {
            this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
            result = false;
        } else {
            for (int i = 0; i < jsonList.length(); ++i) {
                JSONObject jsonFbk = jsonList.optJSONObject(i);
                if (jsonFbk != null) {
                    FeedbackItem fbkItem = new FeedbackItem();
                    String content = jsonFbk.optString("f_feedback");
                    long id = jsonFbk.optLong("f_id", 0);
                    String time = jsonFbk.optString("addtime");
                    int type = jsonFbk.optInt("type", 2);
                    fbkItem.setId(id);
                    fbkItem.setTime(time);
                    fbkItem.setContent(content);
                    fbkItem.setType(type);
                    if (clearBeforeAdd)
                        feedbackItems.add(fbkItem);
                    else
                        tempItems.add(fbkItem);// 加载下页的Feedback先放到临时中
                }
            }

            // Example: 10 items are held and a page of 3 arrives; newItemCount becomes 3, and the
            // list becomes the 3 new items followed by the 10 older ones.
            if (!clearBeforeAdd) {
                newItemCount = tempItems.size();
                tempItems.addAll(feedbackItems);// 原有的放到后面去
                feedbackItems.clear();
                feedbackItems.addAll(tempItems);
                tempItems.clear();
            }
        }
        return result;
    }

    public final String getContent(int row) {
        String result = "";
        if (row >= 0 && row < feedbackItems.size()) {
            FeedbackItem item = (FeedbackItem) feedbackItems.get(row);
            result = item.getContent();
        }
        return result;
    }

    public final long getId(int row) {
        long result = 0;
        if (row >= 0 && row < feedbackItems.size()) {
            FeedbackItem item = (FeedbackItem) feedbackItems.get(row);
            result = item.getId();
        }
        return result;
    }

    public final String getTime(int row) {
        String result = "";
        if (row >= 0 && row < feedbackItems.size()) {
            FeedbackItem item = (FeedbackItem) feedbackItems.get(row);
            result = item.getTime();
        }
        return result;
    }

    /**
     * Unlike the string getters, an out-of-range row returns null here.
     */
    public final FeedbackItem getItem(int row) {
        FeedbackItem result = null;
        if (row >= 0 && row < feedbackItems.size()) {
            result = (FeedbackItem) feedbackItems.get(row);
        }
        return result;
    }

    /**
     * Compares the current page number with "total", so "total" acts as a page count: pageNum 3
     * with total 3 means there are no more pages.
     */
    public final boolean isLastPage() {
        if (!(this.pageNum >= this.totalCount))
            return false;// 还有下一页
        else
            return true;// 木有下一页了
    }

    public final boolean loadNextPage() {
        boolean result = false;

        long page = pageNum + 1;// 翻页; pageNum follows the page only once it is parsed

        String _filename = "FeadBack_p_" + page;
        FileCache fileCache = new FileCache(context, _filename);

        // A page past the total is blocked only when a total is known (greater than 0); with -1 or
        // 0 the request is sent anyway.
        if ((totalCount > 0) && (page > totalCount)) {
        } else {
            if (requestPage(page)) {
                Object replyObj = getResult();
                // 将json存进文件
                fileCache.saveToFile(replyObj.toString());
                if (!replyObj.getClass().equals(JSONObject.class))
                    this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
                else
                    result = parseList((JSONObject) replyObj, false);
            }
        }
        return result;
    }

    public final boolean loadNextPageFromCache() {
        boolean result = false;

        long page = pageNum + 1;// 翻页; pageNum follows the page only once it is parsed

        String _filename = "FeadBack_p_" + page;
        FileCache fileCache = new FileCache(context, _filename);

        if ((totalCount > 0) && (page > totalCount)) {
        } else {
            JSONObject jsonInfo = null;
            if (fileCache.getCachedFilePath() != null) {
                try {
                    jsonInfo = new JSONObject(fileCache.readCache());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonInfo == null) {// no cached page, or one that is not JSON
                if (requestPage(page)) {
                    Object replyObj = getResult();
                    // 将json存进文件
                    fileCache.saveToFile(replyObj.toString());
                    if (!replyObj.getClass().equals(JSONObject.class)) {
                        this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
                        return false;
                    } else
                        jsonInfo = (JSONObject) replyObj;
                } else
                    return false;
            }
            result = parseList(jsonInfo, false);
        }
        return result;
    }

    public final int size() {
        return feedbackItems.size();
    }

    public final int getNewItemCount() {
        return newItemCount;
    }

    /**
     * Deletes every file in the cache directory, not just page 1, so later next-page loads cannot
     * reuse pages cached before the refresh.
     */
    public final boolean refresh() {
        boolean result = false;

        String _filename = "FeadBack_p_1";
        FileCache fileCache = new FileCache(context, _filename);

        // 删除缓存的文件，因为是刷新
        File cacheFile = new File(fileCache.getCacheDirPath());
        File[] files = cacheFile.listFiles();
        if ((cacheFile.exists()) && files.length != 0) {
            for (int i = 0; i < files.length; ++i) {
                files[i].delete();
            }
        }

        if (requestPage(1)) {
            Object replyObj = getResult();
            // 将json存进文件
            fileCache.saveToFile(replyObj.toString());
            if (!replyObj.getClass().equals(JSONObject.class))
                this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
            else
                result = parseList((JSONObject) replyObj, true);
        }
        return result;
    }

    /**
     * Unlike refresh it keeps the cached files and asks the server only when page 1 is not cached
     * or is not valid JSON; either way the list is replaced. Returns false when the request fails
     * or the reply is not a JSONObject.
     */
    public final boolean reloadFromCache() {

        String _filename = "FeadBack_p_1";
        FileCache fileCache = new FileCache(context, _filename);

        JSONObject jsonInfo = null;
        if (fileCache.getCachedFilePath() != null) {
            try {
                jsonInfo = new JSONObject(fileCache.readCache());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonInfo == null) {// no cached page, or one that is not JSON
            if (requestPage(1)) {
                Object replyObj = getResult();
                // 将json存进文件
                fileCache.saveToFile(replyObj.toString());
                if (!replyObj.getClass().equals(JSONObject.class)) {
                    this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
                    return false;
                } else
                    jsonInfo = (JSONObject) replyObj;
            } else
                return false;
        }
        return parseList(jsonInfo, true);
    }

}
