/*
 * Appends one record to the current cache file of a data category on its own thread. The current
 * file name and record counter are kept per type through AgentUtils. An existing file is reused
 * while its count, size and age stay within limits; otherwise a new file named by the current time
 * starts with a header from AgentState.writeHeader. On success the name is saved and the
 * SwitchGate level for the type is set to 1.
 */
package com.welterex.sdk.analytics.cache;

import android.content.Context;

import com.e.a.analytics.config.AgentConfig;
import com.e.a.analytics.config.AgentUtils;
import com.ixredor.sdk.gate.SwitchGate;
import com.welterex.sdk.analytics.data.AgentState;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheWriter extends Thread
{
    private String cacheDirPath;
    public Context context;
    public String type;//信息类型（错误、事件等）
    public String key;
    public byte[] data;//缓存数据

    public CacheWriter(Context ctx, String type, byte[] content)
    {
        this.context = ctx;
        this.type = type;
        this.data = content;
        this.key = key;
    }

    /**
     * The lock belongs to this instance, so two CacheWriter threads are not serialized against
     * each other.
     */
    private synchronized void writeToFile()
    {
        AgentUtils.logInfo("save to file", type + "  , current type :" + type + ": " + SwitchGate.getLevel(type));
        BufferedOutputStream bo = null;
        FileOutputStream fo = null;
        ByteArrayOutputStream os = null;
        try
        {
            // The name contains both the type and the app key, which is what
            // CacheFiles.listCacheFiles matches when the sender looks for files.
            String dirPath = CacheFiles.getCacheDir(context).getAbsolutePath() + "/." + context.getPackageName() + AgentState.appKey + type;
            File dir = new File(dirPath);
            if (dir.exists())//检测缓存目录是否存在
            {
                AgentUtils.logInfo("IO", dir.getAbsolutePath() + "dir exists");
            } else
            {//不存在新创建
                AgentUtils.logInfo("IO", "No dir, create " + dir.getAbsolutePath());
                // The mkdir result is not checked; if it fails, file creation below fails and the
                // error is only logged.
                dir.mkdir();
            }
            cacheDirPath = dirPath + "/";
            os = new ByteArrayOutputStream();
            String fileName = AgentUtils.getFileName(context, type);//当前写缓存的文件
            int counter = AgentUtils.getLineNumber(context, type);
            String fname = cacheDirPath + fileName;
            File f = new File(fname);
            if (f.exists())
            {
                AgentUtils.logInfo("IO", f.getAbsolutePath() + " exists");
                try
                {
                    boolean first = (counter + 1 <= AgentState.getThreshold(type));//检查数据条数
                    boolean second = f.length() + data.length < AgentConfig.maxFileSize;//检查文件大小
                    boolean third = System.currentTimeMillis() - Long.valueOf(fileName) < AgentConfig.dataRetentionMs;//检测是否已经到缓存存储周期的阈值
                    // With a threshold of 100, a saved counter of 99 still fits (100 <= 100),
                    // while 100 forces a new file. A file name that is not a number makes the age
                    // parse throw, and the catch also forces a new file.
                    if (!(first && second && third))
                    {
                        f = null;
                        fileName = "";
                    } else
                    {
                        // The counter advances only when the record goes into the existing file.
                        AgentUtils.saveLineNumber(context, type, counter + 1);
                    }
                } catch (Exception exception)
                {
                    f = null;
                    fileName = "";
                }
            }
            if (f == null || !f.exists())
            {//新建文件
                fileName = AgentUtils.currentTimeString();
                AgentUtils.saveLineNumber(context, type, 1);
                fname = cacheDirPath + fileName;
                f = new File(fname);
                try
                {
                    f.createNewFile();
                    AgentUtils.logInfo("IO", "No file, create" + f.getAbsolutePath());
                    // If the header cannot be built, the method returns before writing, leaving
                    // the new empty file on disk and its name unsaved; the finally block still
                    // closes the buffer.
                    if (!AgentState.writeHeader(os, type, null))
                        return;
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            fo = new FileOutputStream(f, true);
            bo = new BufferedOutputStream(fo);
            // os holds a header only when a new file was started, so header and record reach the
            // file in one append-mode write.
            os.write(data);
            bo.write(os.toByteArray());
            bo.flush();
            // Saving the name lets the next writer reuse this file until a limit is hit.
            AgentUtils.saveFileName(context, type, fileName);
            SwitchGate.setLevel(type, 1);
            AgentUtils.logInfo("save to file completed.", type + " " + fileName + " , current type :" + type + ": " + SwitchGate.getLevel(type));
        } catch (Exception ex)
        {
            AgentUtils.logInfo("IO", ex.getMessage());
        } finally
        {
            try
            {
                if (os != null)
                    os.close();
                if (bo != null)
                    bo.close();
                if (fo != null)
                    fo.close();
            } catch (Exception e)
            {
            }
        }
    }

    @Override
    public void run()
    {
        super.run();
        writeToFile();
    }
}
