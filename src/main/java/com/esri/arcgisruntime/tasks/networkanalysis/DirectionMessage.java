package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.internal.jni.CoreDirectionMessage;

/**
 * Holds no cached state. Text and type are read from the core object on each call.
 */
public final class DirectionMessage
{
    private final CoreDirectionMessage mCoreDirectionMessage;

    private DirectionMessage(CoreDirectionMessage coreDirectionMessage)
    {
        this.mCoreDirectionMessage = coreDirectionMessage;
    }

    /**
     * Null in gives null out rather than a wrapper around nothing.
     */
    public static DirectionMessage createFromInternal(CoreDirectionMessage coreDirectionMessage)
    {
        return coreDirectionMessage != null? new DirectionMessage(coreDirectionMessage) : null;
    }

    public CoreDirectionMessage getInternal()
    {
        return mCoreDirectionMessage;
    }

    public String getText()
    {
        return mCoreDirectionMessage.c();
    }

    public DirectionMessageType getType()
    {
        return EnumConverter.convert(mCoreDirectionMessage.d());
    }
}
