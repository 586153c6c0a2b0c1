/*
 * Turns JSON records of the operate, ad, meta and error types into framed byte payloads and posts
 * them, or passes them to AgentUtils.postDataTask with a Handler. A payload is built in two
 * passes. The first pass is AgentState.writeHeader followed by the AgentState.wrapData output,
 * optionally deflated. The second pass prefixes that block with AgentState.writeFlags using the
 * same PayloadOptions, so the flags match the final compression choice. sendRecord posts only when
 * AgentState.isUploadAllowed passes and AgentConfig.sendCount is 0; it records the outcome in
 * SwitchGate and adds successful byte counts to the persisted daily totals.
 */
package com.sdk.agent.analytics.upload;

import android.content.Context;
import android.os.Handler;

import com.ixredor.sdk.gate.SwitchGate;
import com.e.a.analytics.config.AgentConfig;
import com.e.a.analytics.config.AgentUtils;
import com.e.a.analytics.config.PayloadOptions;
import com.welterex.sdk.analytics.data.AgentState;
import com.e.a.security.DeflateCompressor;
import com.e.a.security.HttpPoster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecordUploader {
    /**
     * Maps a type key to the request parameter configured in AgentConfig; any key outside the four
     * known ones yields null.
     */
    private static String typeParam(String typeKey) {
        String result = null;
        switch (typeKey) {
            case "operate":
                result = AgentConfig.operateTypeParam;
                break;
            case "ad":
                result = AgentConfig.adTypeParam;
                break;
            case "meta":
                result = AgentConfig.metaTypeParam;
                break;
            case "error":
                result = AgentConfig.errorTypeParam;
                break;
        }
        return result;
    }

    /**
     * Adds a sent byte count to the daily totals and persists each total right away. Operate
     * payloads count toward both the event total and the overall total; other types count only
     * toward the overall total. For example, a 300-byte operate payload raises both totals by 300,
     * while a 300-byte ad payload raises only the overall total.
     */
    public static void accumulateDayTotal(Context context, int byteCount, String typeKey) {
        if (typeKey.equals("operate")) {
            AgentState.dayEventTotal += byteCount;
            AgentUtils.saveInt(context, AgentState.dayEventTotal, "DAY_EVENT_DATA_TOTAL");
        }
        AgentState.dayDataTotal += byteCount;
        AgentUtils.saveInt(context, AgentState.dayDataTotal, "DAY_DATA_TOTAL");
    }

    /**
     * Wraps one JSON record and either posts it at once or queues the wrapped bytes through
     * postDataTask. A null json or a null wrapData result drops the record without queuing it.
     */
    public static void sendRecord(Context context, String typeKey, String json, Handler handler) {
        if (json == null) {
            return;
        }
        PayloadOptions payloadOptions = new PayloadOptions();
        payloadOptions.setCompressed(false);
        byte[] packedData = AgentState.wrapData(typeKey, json, payloadOptions);
        if (packedData == null) {
            return;
        }
        if (AgentState.isUploadAllowed(context, typeKey)) {
            // Works on a copy so that packedData stays the plain wrapped record that the failure
            // branches queue.
            byte[] packedCopy = packedData.clone();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (AgentState.writeHeader(stream, typeKey, null)) {
                try {
                    stream.write(packedCopy);
                    packedCopy = stream.toByteArray();
                    // Everything but meta records is compressed once it exceeds 150 bytes
                    if (!typeKey.equals("meta") && packedCopy.length > 150) {
                        packedCopy = DeflateCompressor.compress(packedCopy);
                        payloadOptions.setCompressed(true);
                    }
                    // A null result from compression drops the record without queuing it.
                    if (packedCopy == null) {
                        return;
                    }
                    // A fresh stream lets the flags, written after the size check has set the
                    // compressed option, come before the compressed block.
                    stream = new ByteArrayOutputStream();
                    if (AgentState.writeFlags(stream, payloadOptions, typeKey)) {
                        stream.write(packedCopy);
                    } else {
                        // If the flags cannot be written, nothing is sent or queued.
                        return;
                    }
                } catch (IOException e) {
                    // On a write error, the plain wrapped record is queued instead of the framed
                    // one.
                    AgentUtils.logError("realtime io write 2 ", "error");
                    AgentUtils.postDataTask(handler, typeKey, packedData, context);
                    return;
                }
            } else {
                // A failed header write ends here, with nothing sent or queued.
                return;
            }
            byte[] finalPayload = stream.toByteArray();
            // With a nonzero sendCount nothing is posted, no totals change, SwitchGate is
            // untouched and the record is not queued.
            if (AgentConfig.sendCount == 0) {
                String paramKey = typeParam(typeKey);
                // Any status other than 200 marks the category disabled in SwitchGate and queues
                // the wrapped record rather than the framed payload.
                if (HttpPoster.post(AgentConfig.reportUrl, AgentState.deviceId, paramKey, finalPayload) != 200) {
                    AgentUtils.logError("Http", "recv not ok");
                    AgentUtils.logInfo("controller", "------------ send fail, save to file . setFileSendStatus " + typeKey + " false");
                    SwitchGate.setCategoryEnabled(typeKey, false);
                    AgentUtils.postDataTask(handler, typeKey, packedData, context);
                    return;
                }
                SwitchGate.setCategoryEnabled(typeKey, true);
                AgentUtils.logInfo("controller", "------------  send completed. setFileSendStatus " + typeKey + " true ");
                // The count added is the framed size, including header, flags and any compression.
                accumulateDayTotal(context, finalPayload.length, typeKey);
            }
        } else {
            // When isUploadAllowed refuses, the category is disabled and the record is queued
            // without a send attempt.
            SwitchGate.setCategoryEnabled(typeKey, false);
            AgentUtils.logInfo("controller", "------------ no net, save to file. setFileSendStatus " + typeKey + " false");
            AgentUtils.postDataTask(handler, typeKey, packedData, context);
        }
    }

    /**
     * Builds a payload for the given type and posts it to a fixed debug endpoint, regardless of
     * sendCount, isUploadAllowed or SwitchGate state. An unknown type key leaves uploadData null,
     * and it is passed to the post as is. Any exception from building or posting is only logged.
     */
    public static void postDebugMode(Context context, String typeKey, String json, byte[] bytes, Handler handler) {
        AgentUtils.logInfo("debugMode", "http://192.168.100.13/api.php\t" + typeKey + "\t" + json);
        if (json == null) {
            return;
        }
        try {
            byte[] uploadData = null;
            switch (typeKey) {
                case "operate":
                    uploadData = buildOperatePayload(typeKey, json);
                    break;
                case "ad":
                    uploadData = buildAdPayload(typeKey, json);
                    break;
                case "meta":
                    uploadData = buildMetaPayload(typeKey, json);
                    break;
                case "error":
                    uploadData = buildErrorPayload(typeKey, json);
                    break;
            }
            String paramKey = typeParam(typeKey);
            HttpPoster.post("http://192.168.100.13/api.php", AgentState.deviceId, paramKey, uploadData);
        } catch (Exception e) {
            AgentUtils.logError("debugMode post  error", e.getMessage());
        }
    }

    /**
     * Unlike the other builders, this one sets compressed before calling wrapData and deflates the
     * header plus wrapped record whatever its size. It returns null when compression yields null;
     * otherwise the layout is the flags followed by the compressed block.
     */
    private static byte[] buildOperatePayload(String typeKey, String json) throws IOException {
        PayloadOptions options = new PayloadOptions();
        options.setCompressed(true);
        byte[] packed = AgentState.wrapData(typeKey, json, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        AgentState.writeHeader(stream, typeKey, null);
        stream.write(packed);
        packed = stream.toByteArray();
        byte[] compressed = DeflateCompressor.compress(packed);
        if (compressed != null) {
            stream = new ByteArrayOutputStream();
            AgentState.writeFlags(stream, options, typeKey);
            stream.write(compressed);
            return stream.toByteArray();
        }
        return null;
    }

    /**
     * Wraps the record without compression and queues it via postDataTask without any send
     * attempt; a null json or a null wrap result is dropped.
     */
    public static void enqueueRecord(Context context, String typeKey, String json, Handler handler) {
        if (json == null) {
            return;
        }
        PayloadOptions options = new PayloadOptions();
        options.setCompressed(false);
        byte[] packed = AgentState.wrapData(typeKey, json, options);
        if (packed == null) {
            return;
        }
        AgentUtils.postDataTask(handler, typeKey, packed, context);
    }

    /**
     * Builds the flags, then the header, then the wrapped record, all uncompressed even past 150
     * bytes; returns null when wrapData does.
     */
    private static byte[] buildAdPayload(String typeKey, String json) throws IOException {
        PayloadOptions options = new PayloadOptions();
        options.setCompressed(false);
        byte[] packed = AgentState.wrapData(typeKey, json, options);
        if (packed != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            AgentState.writeHeader(stream, typeKey, null);
            stream.write(packed);
            packed = stream.toByteArray();
            stream = new ByteArrayOutputStream();
            AgentState.writeFlags(stream, options, typeKey);
            stream.write(packed);
            return stream.toByteArray();
        }
        return null;
    }

    /**
     * Same uncompressed flags, header and wrapped-record layout as buildAdPayload, here for meta
     * records.
     */
    private static byte[] buildMetaPayload(String typeKey, String json) throws IOException {
        PayloadOptions options = new PayloadOptions();
        options.setCompressed(false);
        byte[] packed = AgentState.wrapData(typeKey, json, options);
        if (packed != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            AgentState.writeHeader(stream, typeKey, null);
            stream.write(packed);
            packed = stream.toByteArray();
            stream = new ByteArrayOutputStream();
            AgentState.writeFlags(stream, options, typeKey);
            stream.write(packed);
            return stream.toByteArray();
        }
        return null;
    }

    /**
     * Same uncompressed layout as buildAdPayload, and it also logs the compression and encryption
     * flag values it used.
     */
    private static byte[] buildErrorPayload(String typeKey, String json) throws IOException {
        PayloadOptions options = new PayloadOptions();
        options.setCompressed(false);
        byte[] packed = AgentState.wrapData(typeKey, json, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        AgentState.writeHeader(stream, typeKey, null);
        stream.write(packed);
        packed = stream.toByteArray();
        stream = new ByteArrayOutputStream();
        AgentState.writeFlags(stream, options, typeKey);
        stream.write(packed);
        AgentUtils.logInfo("ERROR BYTES", "compress:" + options.compressed + " encrypt:" + options.encryptMode);
        return stream.toByteArray();
    }
}
