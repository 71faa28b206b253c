package com.p97.mfp.data.repo

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The anonymous TypeToken subclass keeps the full generic type, such as List<Order>, for Gson.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type
