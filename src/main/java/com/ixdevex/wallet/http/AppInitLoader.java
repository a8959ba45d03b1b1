/*
 * Holds region data (provinces to cities, cities to areas) and two id/value lists (questions and
 * sex), parsed from JSON kept in ACache, and refreshes that cache from the server. config reads
 * the last update times from the cache and starts a parse of what is cached. It then posts a
 * request carrying those times, and on a reply stores the returned JSON under cache keys and
 * parses again. Each parse runs in ParserConfigTask: doInBackground fills a separate loader from
 * the cache, and onPostExecute clears this instance's collections and copies the parsed entries
 * into them. A getter starts a parse when its collection is empty, but it returns at once, so the
 * first result may still be empty.
 */
package com.ixdevex.wallet.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.frame.common.ACache;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化缓存或读取对象
 *
 */
public class AppInitLoader {
    /**
     * 上下文
     */
    private static Context mContext;
    /**
     * 单例
     */
    private static AppInitLoader appInitLoader;
    /**
     * 锁对象
     */
    private static Object lock = new Object();
    /**
     * 常用列表
     */
    private List<StringKey> qustionList = new ArrayList<>();
    /**
     * Filled from the "common"/"sex" array of the cached datalib JSON, in array order.
     */
    private List<StringKey> sexList = new ArrayList<>();
    /**
     * Keys are provinces and values their cities. The LinkedHashMap keeps the order of the cached
     * array, so pickers list provinces as the server sent them.
     */
    private Map<PlaceEntity, List<PlaceEntity>> provinceCityMap = new LinkedHashMap<>();
    /**
     * Keyed by city across all provinces, so an area list is found from a city alone, without its
     * province.
     */
    private Map<PlaceEntity, List<PlaceEntity>> cityAreaMap = new LinkedHashMap<>();

    /**
     * mContext is static, so every constructor call overwrites it, including the one
     * ParserConfigTask makes with mContext itself.
     */
    private AppInitLoader(Context context) {
        mContext = context;
    }

    /**
     * 获取单例方法
     *
     * @return 单例
     */
    public static AppInitLoader getInstance(Context context) {
        // Only the first call, while appInitLoader is null, builds the loader; a context passed on
        // any later call is ignored.
        Object obj = new Object();
        synchronized (obj) {
            if (appInitLoader == null) {
                synchronized (lock) {
                    appInitLoader = new AppInitLoader(context);
                }
            }
        }
        return appInitLoader;
    }

    /**
     * initData runs asynchronously, so this returns the still-empty list. onPostExecute later
     * fills that same list object, so a caller holding the reference sees the entries once the
     * task ends. If the cache holds no data, the list stays empty and every call starts another
     * task.
     */
    public List<StringKey> getQustionList() {
        if (qustionList.size() == 0) {
            initData();
        }
        return qustionList;
    }

    /**
     * The next initData clears and refills whatever list was set here, because each parse's
     * entries are appended to this field.
     */
    public void setQustionList(List<StringKey> qustionList) {
        this.qustionList = qustionList;
    }

    /**
     * Same lazy rule as getQustionList: the parse is started, not awaited.
     */
    public List<StringKey> getSexList() {
        if (sexList.size() == 0) {
            initData();
        }
        return sexList;
    }

    public void setSexList(List<StringKey> sexList) {
        this.sexList = sexList;
    }

    /**
     * Filled in place by onPostExecute, so the returned map gains entries after the task finishes.
     */
    public Map<PlaceEntity, List<PlaceEntity>> getProvinceCityMap() {
        if (provinceCityMap.size() == 0) {
            initData();
        }
        return provinceCityMap;
    }

    public void setProvinceCityMap(Map<PlaceEntity, List<PlaceEntity>> provinceCityMap) {
        this.provinceCityMap = provinceCityMap;
    }

    public Map<PlaceEntity, List<PlaceEntity>> getCityAreaMap() {
        if (cityAreaMap.size() == 0) {
            initData();
        }
        return cityAreaMap;
    }

    public void setCityAreaMap(Map<PlaceEntity, List<PlaceEntity>> cityAreaMap) {
        this.cityAreaMap = cityAreaMap;
    }

    /**
     * 下载地区列表和常用列表
     *
     * @param activity
     */
    public void config(Activity activity) {
        // 从缓存中读取上一次文件信息获取时间
        // 地区时间和常用时间
        String config_updatetime = ACache.get(mContext).getAsString("config_updatetime");
        // 初始化省市区和常用信息
        initData();
        //参数
        String type = "config";
        // The request type "config" goes into the common parameters; the fields added below are
        // the only extra ones.
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        // With no cached times, getConfigTime gives "0" for both, so the first request after
        // install sends "0" for each time.
        postParams.addNotEmptyParams("datalib_time", getConfigTime(config_updatetime, "datalib_time"));
        postParams.addNotEmptyParams("area_time", getConfigTime(config_updatetime, "area_time"));
        // Asks for both the area and the datalib parts in one reply.
        postParams.addNotEmptyParams("flag", "area,datalib");
        String url = Api.getSystemUrl(postParams.toJSONString());

        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, postParams,
                new RequestCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        JSONObject configObject = null;
                        try {
                            configObject = new JSONObject(responseString);
                            int responseCode = configObject.getInt("msgcode");
                            // Only msgcode 1 saves anything. On any other code the cache is left
                            // as it was, but the finally block still reparses it.
                            if (responseCode == 1) {
                                JSONObject infoObject = configObject.getJSONObject("info");
                                // 保存时间
                                JSONObject time_Object = infoObject.getJSONObject("updatetime");
                                if (time_Object != null && StringUtils.isNotEmpty(time_Object.toString())) {
                                    // This string is what the next config call passes to
                                    // getConfigTime to get datalib_time and area_time.
                                    ACache.get(mContext).put("config_updatetime", time_Object.toString());
                                }
                                // 保存常用列表
                                JSONObject datalib_Object = infoObject.getJSONObject("datalib");
                                if (datalib_Object != null && StringUtils.isNotEmpty(datalib_Object.toString())) {
                                    ACache.get(mContext).put("config_datalib", datalib_Object.toString());
                                }
                                // 保存省列表
                                JSONArray provinceAry = infoObject.getJSONArray("province");
                                if (provinceAry != null && StringUtils.isNotEmpty(provinceAry.toString())) {
                                    // Stored as the full nested array, with each province's
                                    // "child" cities and their "child" areas, which is the shape
                                    // parserPlaceData expects.
                                    ACache.get(mContext).put("config_province", provinceAry.toString());
                                }
                                // 保存地区列表
                                JSONArray areaAry = infoObject.getJSONArray("area");
                                if (areaAry != null && StringUtils.isNotEmpty(areaAry.toString())) {
                                    ACache.get(mContext).put("config_area", areaAry.toString());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            initData();
                        } finally {
                            // finally starts a parse after every reply, so the data just saved is
                            // loaded into the collections.
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged. The collections keep whatever the initData at
                        // the start of config loads from the existing cache.
                        Log.d("throwable", ex.toString());
                    }

                });
    }

    /**
     * 组装好地区和常用列表
     */
    public void initData() {
        // Each call starts a new task and returns without waiting for it.
        new ParserConfigTask().execute();
    }

    /**
     * 解析地区json
     *
     * @param jsonString
     */
    private void parserPlaceData(String jsonString) {
        // An empty or null string leaves the maps untouched. Example input:
        // [{…,"child":[{…,"child":[{…},{…}]}]}] gives one province mapped to a one-city list, and
        // that city mapped to a two-area list.
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                JSONArray provinceAry = new JSONArray(jsonString);
                for (int i = 0; i < provinceAry.length(); i++) {
                    // 省
                    PlaceEntity provincepentity = new PlaceEntity();
                    provincepentity = (PlaceEntity) ToolsUtil.fromJsonToJava(provinceAry.getJSONObject(i), provincepentity.getClass());
                    // 市
                    JSONArray cityAry = provinceAry.getJSONObject(i).getJSONArray("child");
                    List<PlaceEntity> citylist = new ArrayList<>();
                    for (int j = 0; j < cityAry.length(); j++) {
                        // 市
                        PlaceEntity cityentity = new PlaceEntity();
                        cityentity = (PlaceEntity) ToolsUtil.fromJsonToJava(cityAry.getJSONObject(j), cityentity.getClass());
                        citylist.add(cityentity);
                        //区
                        JSONArray areaAry = cityAry.getJSONObject(j).getJSONArray("child");
                        List<PlaceEntity> arealist = new ArrayList<>();
                        for (int k = 0; k < areaAry.length(); k++) {
                            // 区
                            PlaceEntity areaentity = new PlaceEntity();
                            areaentity = (PlaceEntity) ToolsUtil.fromJsonToJava(areaAry.getJSONObject(k), areaentity.getClass());
                            arealist.add(areaentity);
                        }
                        // Each city's areas are put before its province is added, so cityAreaMap
                        // fills even when a later province fails.
                        cityAreaMap.put(cityentity, arealist);
                    }
                    provinceCityMap.put(provincepentity, citylist);
                }
            } catch (Exception e) {
                // Partial results stay in the maps; nothing is rolled back.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析常用列表json
     *
     * @param jsonString
     */
    private void parserCommonData(String jsonString) {
        // Expects {"qb":{"question":[{"id":…,"value":…}]},"common":{"sex":[…]}}; each element's
        // "id" becomes the key and "value" the values field.
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                JSONObject infoObject = new JSONObject(jsonString);
                JSONArray qustionAry = infoObject.getJSONObject("qb").getJSONArray("question");
                for (int i = 0; i < qustionAry.length(); i++) {
                    StringKey keyobj = new StringKey();
                    keyobj.setValues(qustionAry.getJSONObject(i).getString("value"));
                    keyobj.setKey(qustionAry.getJSONObject(i).getString("id"));
                    qustionList.add(keyobj);
                }
                // Runs only if the question array parsed, so an error there also leaves sexList
                // empty.
                JSONArray sexAry = infoObject.getJSONObject("common").getJSONArray("sex");
                for (int i = 0; i < sexAry.length(); i++) {
                    StringKey keyobj = new StringKey();
                    keyobj.setValues(sexAry.getJSONObject(i).getString("value"));
                    keyobj.setKey(sexAry.getJSONObject(i).getString("id"));
                    sexList.add(keyobj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取时间
     *
     * @param jsonString
     * @param name
     * @return
     */
    public String getConfigTime(String jsonString, String name) {
        // Returns "0" when the cached string is empty, is not JSON, or lacks the field. For
        // '{"area_time":"123"}' with name "area_time" it returns "123"; with "datalib_time" it
        // returns "0".
        String time = "0";
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                time = object.getString(name);
            } catch (Exception e) {
                time = "0";
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Clears the collections in place rather than replacing them, so the references handed out by
     * the getters stay valid.
     */
    private void clearAllList() {
        provinceCityMap.clear();
        cityAreaMap.clear();
        sexList.clear();
        qustionList.clear();
    }

    /**
     * 加载地区和常用列表
     */
    public class ParserConfigTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The lists the screens hold are refilled here, on the main thread where they read
            // them. Clearing first stops repeated runs from appending duplicate entries.
            AppInitLoader parsed = (AppInitLoader) o;
            clearAllList();
            provinceCityMap.putAll(parsed.provinceCityMap);
            cityAreaMap.putAll(parsed.cityAreaMap);
            sexList.addAll(parsed.sexList);
            qustionList.addAll(parsed.qustionList);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Parsed into a loader of its own, off the main thread; onPostExecute copies it over.
            AppInitLoader parsed = new AppInitLoader(mContext);
            //解析地区列表
            String place = ACache.get(mContext).getAsString("config_province");
            // The fresh instance starts with empty collections, so these parses append to nothing
            // and no duplicates arise.
            parsed.parserPlaceData(place);

            //解析常用列表
            String common = ACache.get(mContext).getAsString("config_datalib");
            parsed.parserCommonData(common);
            // Returned through the raw AsyncTask as Object; onPostExecute casts it back.
            return parsed;
        }

    }
}
