/*
 * Declares an empty singleton object in the SDK package, with no members.
 */
package com.taldera.sdk

object GtVersionStrVal {

}
