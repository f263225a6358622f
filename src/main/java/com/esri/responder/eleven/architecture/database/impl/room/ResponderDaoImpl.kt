package com.esri.responder.eleven.architecture.database.impl.room

/**
 * The reified T supplies the class object that the ResponderDaoImpl constructor needs at runtime.
 */
inline fun <reified T> createResponderDaoImpl(db: AppDatabase) = ResponderDaoImpl<T>(
    db,
    T::class.java
)
