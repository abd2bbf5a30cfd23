@file:JvmName("a_2")

package f.d

import app.collections.d_2
import f.f.c_2

/**
 * Primitive classes such as int map to their boxed wrapper classes, so the result can describe
 * boxed values; any other class is returned unchanged.
 */
@Suppress("UNCHECKED_CAST")
public val <T> c_2<T>.javaObjectType: Class<T>
    @JvmName("a")
    get() = (this as d_2).a().let { clazz ->
        if (!clazz.isPrimitive) clazz as Class<T>
        else when (clazz.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "char" -> java.lang.Character::class.java
            "void" -> java.lang.Void::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            else -> clazz
        } as Class<T>
    }
