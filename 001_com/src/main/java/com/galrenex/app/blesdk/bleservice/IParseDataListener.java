/*
 * Receives a ParseResultData result, or text describing progress while parsing runs.
 */
package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ttlv.ParseResultData;

public interface IParseDataListener {
    void onSuccess(ParseResultData data);

    void onProcessing(String process);
}
