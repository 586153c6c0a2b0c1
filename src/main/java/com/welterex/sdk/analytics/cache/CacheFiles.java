/*
 * Finds the app's internal files directory to use as the cache root. It then gathers the files
 * inside those subdirectories whose names contain both a data category and the app key.
 * getCacheDir supplies the root that listCacheFiles scans.
 */
package com.welterex.sdk.analytics.cache;

import android.content.Context;

import com.welterex.sdk.analytics.data.AgentState;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 负责统一提供cache文件目录的管理类
 */

public class CacheFiles
{
    /**
     * 获取本地缓存目录
     */
    public static File getCacheDir(Context ctx)
    {
        File dir = ctx.getFilesDir();
        if (!dir.exists())
        {
            // A failed mkdir is not reported; the path is fetched again from the context and
            // returned either way.
            if (!dir.mkdir())
            {
                dir = ctx.getFilesDir();
            }
        }
        return dir;
    }

    /**
     * 返回存储在本地的分类的cache文件
     */
    public static Set listCacheFiles(Context ctx, String category)
    {
        Set<File> cacheSet = new HashSet<>();
        File dir = getCacheDir(ctx);
        if (dir == null)
            return cacheSet;
        File[] lst = dir.listFiles();
        File[] subList;
        if (lst == null)
            return cacheSet;
        for (File f : lst)
        {
            String name = f.getName();
            // Matching is by substring, so a directory named ".com.example.appK1ad" matches
            // category "ad" with key "K1". Only direct children are collected, and getAppKey must
            // not return null, since String.contains throws on a null argument.
            if (f.isDirectory() && name.contains(category) && name.contains(AgentState.getAppKey(ctx)))
            {
                subList = f.listFiles();
                if (subList != null)
                {
                    Collections.addAll(cacheSet, subList);
                }
            }
        }
        return cacheSet;
    }
}
