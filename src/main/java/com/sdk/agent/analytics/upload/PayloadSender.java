/*
 * Frames an already built byte payload and posts it to the report URL. The bytes may be deflated,
 * then prefixed with AgentState.writeFlags output built from a PayloadOptions whose encryptMode
 * comes from AgentState.getTypeId and whose compressed flag records the size check. The result is
 * sent under the type's request parameter. A payload that is too large after compression is
 * replaced by an error report. Successful sends are added to the daily totals through
 * RecordUploader.accumulateDayTotal.
 */
package com.sdk.agent.analytics.upload;

import android.content.Context;

import com.e.a.analytics.config.AgentConfig;
import com.e.a.analytics.config.AgentUtils;
import com.e.a.analytics.config.PayloadOptions;
import com.welterex.sdk.analytics.data.AgentState;
import com.e.a.security.DeflateCompressor;
import com.e.a.security.HttpPoster;

import java.io.ByteArrayOutputStream;

public class PayloadSender {
    /**
     * Returns true when there is nothing to send, when an oversize report replaces the payload, or
     * when sendCount suppresses the post. Returns false only on a null compression result, a write
     * exception or a non-200 HTTP status.
     */
    public static boolean uploadBytes(Context context, byte[] bytes, String typeKey) {
        if (bytes == null) {
            return true;
        }
        PayloadOptions payloadOptions = new PayloadOptions();
        payloadOptions.setEncryptMode(AgentState.getTypeId(typeKey));
        payloadOptions.setCompressed(false);
        // Keeps the size before compression so the oversize message can show both sizes.
        int length = bytes.length;
        // Everything but meta records is compressed once it exceeds 150 bytes
        if (!typeKey.equals("meta") && bytes.length > 150) {
            bytes = DeflateCompressor.compress(bytes);
            payloadOptions.setCompressed(true);
        }
        if (bytes == null) {
            return false;
        }
        if (bytes.length > AgentConfig.maxFileSize) {
            String errorParam = AgentConfig.errorTypeParam;
            String message = typeKey + "length is too big " + bytes.length + "actual is" + length;
            HttpPoster.post(AgentConfig.reportUrl, AgentState.deviceId, errorParam, message.getBytes());
            return true;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        AgentState.writeFlags(byteArrayOutputStream, payloadOptions, typeKey);
        try {
            byteArrayOutputStream.write(bytes);
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (AgentConfig.sendCount == 0) {
            String paramKey = null;
            // An unknown type key leaves paramKey null.
            if (typeKey.equals("operate")) {
                paramKey = AgentConfig.operateTypeParam;
            } else if (typeKey.equals("ad")) {
                paramKey = AgentConfig.adTypeParam;
            } else if (typeKey.equals("meta")) {
                paramKey = AgentConfig.metaTypeParam;
            } else if (typeKey.equals("error")) {
                paramKey = AgentConfig.errorTypeParam;
            }
            if (HttpPoster.post(AgentConfig.reportUrl, AgentState.deviceId, paramKey, bytes) != 200) {
                AgentUtils.logError("Http", "recv not ok");
                return false;
            }
            // The total grows by the framed size, flags included.
            RecordUploader.accumulateDayTotal(context, bytes.length, typeKey);
        }
        return true;
    }
}
