/*
 * Builds one report as a JSON string with fixed keys oid, cl, pl, aid and ttp, an optional nested
 * extra object copied from the map, and a ts timestamp from AgentUtils.now. A JSONException yields
 * null.
 */
package com.welterex.sdk.analytics.data;

import com.e.a.analytics.config.AgentUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表数据JSON序列化类
 */
public class ReportJson
{
    /**
     * 上报数据json数据的生成方法
     */
    public static String buildReportJson(String oid, String aid, String cl, String pl, String ttp, Map extra)
    {
        String data = null;
        try
        {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes the key for a null value, so null arguments are simply absent
            // from the output.
            jsonObject.put("oid", oid);
            jsonObject.put("cl", cl);
            jsonObject.put("pl", pl);
            jsonObject.put("aid", aid);
            jsonObject.put("ttp", ttp);
            if (extra != null)
            {
                JSONObject params = new JSONObject();
                Set<Map.Entry> set = extra.entrySet();
                for (Map.Entry entry : set)
                {
                    // Map keys are cast to String; a non-String key throws ClassCastException,
                    // which the JSONException catch does not handle.
                    params.put((String) entry.getKey(), entry.getValue());
                }
                jsonObject.put("extra", params);
            }
            jsonObject.put("ts", AgentUtils.now());//当前时间
            data = jsonObject.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }
}
