/*
 * Wraps a native domain as a Domain; createFromInternal builds a new wrapper on each non-null call
 * and returns null for null.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreDomain;

/**
 * Represents an inherited domain.
 */
public final class InheritedDomain extends Domain {

    private InheritedDomain(CoreDomain coreDomain) {
        super(coreDomain);
    }

    public static InheritedDomain createFromInternal(CoreDomain coreDomain) {
        return coreDomain != null ? new InheritedDomain(coreDomain) : null;
    }
}
