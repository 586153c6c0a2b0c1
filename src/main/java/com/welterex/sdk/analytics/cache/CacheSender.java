/*
 * Uploads the cached files of one data category on its own thread. Each listed file is aged by the
 * millisecond timestamp after the last underscore in its name, and it is deleted once past
 * AgentConfig.dataRetentionMs. Otherwise, when AgentState.isUploadAllowed passes, the whole file
 * is read into memory and handed to PayloadSender.uploadBytes, and a successful upload deletes it.
 * After the loop the upload state and times are saved, a fully successful pass zeroes the category
 * count, and SwitchGate is updated according to whether any files remain.
 */
package com.welterex.sdk.analytics.cache;

import android.content.Context;

import com.ixredor.sdk.gate.SwitchGate;
import com.e.a.analytics.config.AgentConfig;
import com.e.a.analytics.config.AgentUtils;
import com.sdk.agent.analytics.upload.PayloadSender;
import com.welterex.sdk.analytics.data.AgentState;
import com.ixredor.sdk.settings.DataConfig;
import com.ixredor.sdk.settings.EventConfig;
import com.welterex.sdk.event.OverflowReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheSender extends Thread
{
    public Context context;
    public String type;

    public CacheSender(Context context, String type)
    {
        this.context = context;
        this.type = type;
    }

    /**
     * 删除缓存文件
     */
    public void removeFile(File f)
    {
        // If a plain delete fails, the file is renamed to the current millisecond time in the same
        // directory and that name is deleted instead; if the rename also fails, the file stays.
        if (!f.delete())
        {
            // delete file fail, rename it and delete the renamed file
            String newName = f.getParent() + File.separator + System.currentTimeMillis();
            File nf = new File(newName);
            if (f.renameTo(nf))
                nf.delete();
        }
    }

    /**
     * 从缓存中上传数据到servcer端
     */
    @Override
    public void run()
    {
        // Thread.run does nothing here because the thread is built without a Runnable.
        super.run();
        //发送缓存数据
        boolean sendsuccess;
        // Starts true so an empty category, or one whose files all expired, counts as a full
        // success.
        boolean allsuccess = true;//是否全部成功
        BufferedInputStream bi = null;
        Map<String, String> event = new HashMap<String, String>();
        // Any exception in this block, such as a non-numeric file name or a read error, abandons
        // the remaining files and skips every state update after the loop.
        try
        {
            Set<File> files = CacheFiles.listCacheFiles(context, type);
            for (File f : files)
            {
                if (f.exists())
                {
                    // With no underscore, idx is -1 and the whole name is parsed; for "x_12345"
                    // the timestamp is 12345.
                    int idx = f.getName().lastIndexOf("_");
                    long fdate = Long.valueOf(f.getName().substring(idx + 1));
                    //过期文件删除
                    if (System.currentTimeMillis() - fdate > AgentConfig.dataRetentionMs)
                    {
                        long len = f.length();
                        boolean deleted = f.delete();
                        if (type.equals("operate") && DataConfig.getInstance().configId != 1)
                            event.put("expire_" + (System.currentTimeMillis() - fdate), len + "  " + deleted);
                        continue;
                    }
                    // 上传当前类型的缓存数据
                    if (AgentState.isUploadAllowed(context, type))
                    {
                        // Operate data is dropped without upload when events are disabled;
                        // the overflow is still reported first when eventSwitch is on.
                        if (type.equals("operate") && !EventConfig.getInstance().isEventEnabled(context))
                        {
                            if (EventConfig.getInstance().eventSwitch)
                                OverflowReporter.reportOverflow(type, context);
                            removeFile(f);
                            continue;
                        }
                        bi = new BufferedInputStream(new FileInputStream(f));
                        // The buffer is sized to the whole file. For an empty file its length is
                        // 0, the zero-length read returns 0, and the empty buffer is still
                        // uploaded.
                        byte[] buffer = new byte[(int) f.length()];
                        int i = 0;
                        int remaining = buffer.length;
                        boolean bufferFilled = false;
                        // 读满缓冲区后立即上传，提前读到文件末尾则放弃该文件
                        while (true)
                        {
                            int count = bi.read(buffer, i, remaining);
                            if (count != -1)
                            {
                                i += count;
                                remaining = remaining - count;
                                // Reads repeat until the buffer is full, e.g. a 10-byte file read
                                // as 6 then 4 bytes. If the stream ends first, bufferFilled stays
                                // false and the file is kept without upload.
                                if (remaining != 0 || i != buffer.length)
                                    continue;
                                bufferFilled = true;
                            }
                            if (bufferFilled)
                            {
                                sendsuccess = PayloadSender.uploadBytes(context, buffer, type);
                                if (type.equals("operate") && DataConfig.getInstance().configId != 1)
                                    event.put("send_" + String.valueOf(fdate), f.length() + "  " + sendsuccess);
                                // One failed upload makes the whole pass unsuccessful, which
                                // withholds the post time and count reset below.
                                allsuccess = allsuccess && sendsuccess;
                                if (sendsuccess)
                                {
                                    // 删除上传成功的缓存文件
                                    removeFile(f);
                                }
                            }
                            break;
                        }
                        bi.close();
                    }
                }
            }
            // 保存上传状态和上传时间
            AgentUtils.saveUploadState(context, allsuccess, type);
            AgentUtils.saveUploadTime(context, System.currentTimeMillis(), type);
            AgentUtils.saveLong(context, System.currentTimeMillis(), type);
            if (allsuccess)
            {
                AgentUtils.savePostTime(context, type, System.currentTimeMillis());
                AgentState.setCount(type, 0);
            }
            // Listed again after the deletions so the gate reflects what actually stayed on disk.
            Set<File> remainingFiles = CacheFiles.listCacheFiles(context, type);
            // 所有的缓存文件上传完毕
            if (remainingFiles.isEmpty())
            {
                SwitchGate.resetLevel(type);
            }
            //还有缓存文件的话该类别上传开关关闭
            SwitchGate.setCategoryEnabled(type, remainingFiles.isEmpty());
        } catch (Exception e)
        {
        } finally
        {
            // Only the stream of the last file opened can still be open here, since earlier ones
            // were closed after their upload.
            if (bi != null)
            {
                try
                {
                    bi.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
