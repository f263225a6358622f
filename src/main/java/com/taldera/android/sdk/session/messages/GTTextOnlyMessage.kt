package com.taldera.android.sdk.session.messages

import com.taldera.android.sdk.transport.responses.GTMessageData

/**
 * A received message whose payload is text only (sent with [GTMessageMetaData.isTextOnly]).
 *
 * @property message the payload as text
 */
class GTTextOnlyMessage internal constructor(messageData: GTMessageData, val message: String) : GTMessage(messageData)
